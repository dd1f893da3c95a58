/*
 * Plays four djembe samples from on-screen buttons while a banner area rotates between two ad
 * networks. A background Looper thread handles REFRESH_AD messages by asking MobFox for the next
 * ad. When MobFox loads an ad, the first flipper child is shown; when MobFox fails or has no ad, a
 * Mobclix ad is requested, and its success shows the second child. Each load outcome posts another
 * REFRESH_AD after REFRESH_INTERVAL, so the cycle keeps itself going. onResume triggers an
 * immediate refresh, onPause cancels pending ones and onDestroy ends the thread.
 */
package com.elmeren.djembe;

import android.app.Activity;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import com.mobclix.android.sdk.MobclixAdView;
import com.mobclix.android.sdk.MobclixAdViewListener;
import com.mobclix.android.sdk.MobclixMMABannerXLAdView;
import com.mobfox.sdk.BannerListener;
import com.mobfox.sdk.MobFoxView;
import com.mobfox.sdk.Mode;
import com.mobfox.sdk.RequestException;

public class djembe extends Activity implements BannerListener, MobclixAdViewListener {
    private static final String TAG = "Log";
	private static final String MOBFOX_PUBLISHER_ID = "YOUR_MOBFOX_PUBLISHER_ID";


	private LinearLayout layout;
	private MobFoxView mobfoxView;
	private static final int REFRESH_AD = 101;
	/**
	 * 1 * 60 * 3 * 1000 = 180000 ms, so three minutes pass between an ad result and the next
	 * MobFox request.
	 */
	private static final long REFRESH_INTERVAL = 1 * 60 * 3 * 1000;
	private ViewFlipper viewFlipper;
	/**
	 * Both are written on the refresh thread and read on the UI thread; volatile lets the spin
	 * loop in onCreate see refreshHandler once it is assigned.
	 */
	private volatile Looper refreshLooper;
	private volatile Handler refreshHandler;
	MobclixMMABannerXLAdView mobclix_view_banner; 
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.main);
		// Ad refreshes run on this background thread's own Looper. onCreate waits until the thread
		// has prepared refreshHandler; onDestroy sets it back to null, so every caller checks for
		// null first.
		Thread refreshThread = new Thread()
		{
			public void run()
			{
				Log.v(TAG, "Refresh Thread started");
				// prepare must run before myLooper and the Handler, since the Handler binds to
				// this thread's Looper.
				Looper.prepare();
				refreshLooper = Looper.myLooper();
				refreshHandler = new Handler(refreshLooper) 
				{
					public void handleMessage(Message msg)
					{
						switch (msg.what)
						{
						case REFRESH_AD:
							Log.v(TAG, "Refresh Ad message received. Requesting ad from MobFox");
							mobfoxView.loadNextAd();
							break;
						}
					}
				};
				// Blocks here dispatching REFRESH_AD messages until onDestroy calls quit; only
				// then is the stop message logged.
				Looper.loop();
				Log.i(TAG, "Refresh Thread stopped");
			}
		};
	
	refreshThread.start();
	// Spins on the UI thread, yielding each pass, until refreshHandler is assigned.
	while (refreshHandler == null)
		Thread.yield();

	layout = findViewById (R.id.main_layout);

	boolean includeLocation = true;
	boolean useAnimation=true;
	// includeLocation and useAnimation are passed to MobFox; useAnimation also decides below
	// whether the flipper gets slide animations.
	mobfoxView = new MobFoxView(this, MOBFOX_PUBLISHER_ID, Mode.LIVE, includeLocation, useAnimation);
	mobfoxView.setBannerListener(this);
	
	//Adding mobclix
	mobclix_view_banner = new MobclixMMABannerXLAdView(this);
	mobclix_view_banner.addMobclixAdViewListener(this);

	viewFlipper = new ViewFlipper(this)
	{
	    @Override
	    protected void onDetachedFromWindow()
	    {
	        try
	        {
	            // If the superclass detach throws IllegalArgumentException, the exception is
	            // swallowed and the flipper only stops flipping.
	            super.onDetachedFromWindow();
	        }
	        catch (IllegalArgumentException e)
	        {
	            stopFlipping();
	        }
	    }
	};              
	
	// Child order matters: index 0 is the MobFox view and index 1 the Mobclix banner, the indexes
	// the two success callbacks switch to.
	viewFlipper.addView(mobfoxView);
	viewFlipper.addView(mobclix_view_banner);    
	if (useAnimation)
	{
		// Y goes from 1.0 to 0.0 of the view's own height, so the incoming ad slides up from
		// below; the outgoing one goes from 0.0 to -1.0 and leaves upward, both over 1000 ms.
		Animation slideInAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,  Animation.RELATIVE_TO_SELF,1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
		slideInAnimation.setDuration( 1000 );                
		Animation slideOutAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,  Animation.RELATIVE_TO_SELF,0.0f, Animation.RELATIVE_TO_SELF, -1.0f);
		slideOutAnimation.setDuration( 1000 );

		viewFlipper.setInAnimation( slideInAnimation );
		viewFlipper.setOutAnimation( slideOutAnimation );
		viewFlipper.setAnimateFirstView( true );
	}

	viewFlipper.setDisplayedChild(0);
	layout.addView(viewFlipper);   
	// Stays GONE, taking no layout space, until a network reports a successful load.
	viewFlipper.setVisibility(View.GONE);
	    
		 // Up to 16 streams can play at once, so quick overlapping hits all sound; each load
		 // returns the id later passed to play.
		 sp = new SoundPool(16, AudioManager.STREAM_MUSIC, 0);
		 soundid1 = sp.load(getBaseContext(), R.raw.djembe1, 1);
		 soundid2 = sp.load(getBaseContext(), R.raw.djembe2, 1);
		 soundid3 = sp.load(getBaseContext(), R.raw.djembe3, 1);
		 soundid4 = sp.load(getBaseContext(), R.raw.djembe4, 1);
		 
    	drumButton1 = findViewById(R.id.dj1);
    	drumButton2 = findViewById(R.id.dj2);
    	drumButton3 = findViewById(R.id.dj3);
    	drumButton4 = findViewById(R.id.dj4);
    	
    	drumButton1.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_DOWN)
				{
				// Sound starts on ACTION_DOWN only, so a hit plays on touch, not release; play
				// runs on a new thread, once, at full volume on both channels with no loop and
				// normal rate.
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						sp.play(soundid1, 1.0F,1.0F, 1, 0, 1.0F);		
					}
				}).start();
				}
				// Returning false leaves the event unconsumed, so the button's own touch handling
				// still runs.
				return false;
			}
    	});
    	
    	drumButton2.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Same as the first button, playing soundid2.
				if(event.getAction() == MotionEvent.ACTION_DOWN)
				{
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						sp.play(soundid2, 1.0F,1.0F, 1, 0, 1.0F);		
					}
				}).start();
				}
				return false;
			}
    	});
    	
    	drumButton3.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Same as the first button, playing soundid3.
				if(event.getAction() == MotionEvent.ACTION_DOWN)
				{
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						sp.play(soundid3, 1.0F,1.0F, 1, 0, 1.0F);						
					}
				}).start();
				}
				return false;
			}
    	});
    	
    	drumButton4.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Same as the first button, playing soundid4.
				if(event.getAction() == MotionEvent.ACTION_DOWN)
				{
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						sp.play(soundid4, 1.0F,1.0F, 1, 0, 1.0F);		
					}
				}).start();
				}
				return false;
			}
    	});
    	
 
	}
	
	  @Override
	    public void onResume()
	    {
	        super.onResume();
	        if (refreshHandler != null)
	        {
	            // Clearing pending REFRESH_AD first keeps an earlier delayed refresh from firing
	            // right after this immediate one.
	            refreshHandler.removeMessages(REFRESH_AD);
	            refreshHandler.sendEmptyMessage(REFRESH_AD);
	        }
	    }

	
	
    @Override
    public void onSuccessfulLoad(MobclixAdView adView) {
        Log.v("MobclixAdvertisingView", "The ad request was successful!");
        adView.setVisibility(View.VISIBLE);
        viewFlipper.setVisibility(View.VISIBLE);
		// runOnUiThread runs this at once when already on the UI thread and posts it otherwise;
		// switching only when the banner isn't showing avoids replaying the slide animation.
		runOnUiThread(new Runnable()
		{
		    public void run() 
		    {
		        if (viewFlipper.getCurrentView() != mobclix_view_banner)
		            viewFlipper.setDisplayedChild(1);
		    }
		});
        
        // Schedules the next MobFox request three minutes out; skipped once onDestroy has nulled
        // the handler.
        if (refreshHandler != null)
            refreshHandler.sendEmptyMessageDelayed(REFRESH_AD, REFRESH_INTERVAL);    }

    @Override
    public void onFailedLoad(MobclixAdView adView, int errorCode) {
        Log.v("MobclixAdvertisingView", "The ad request failed with error code: " + errorCode);
        // A failed Mobclix load still schedules the next MobFox attempt, so the rotation continues
        // even when both networks fail.
        if (refreshHandler != null)
            refreshHandler.sendEmptyMessageDelayed(REFRESH_AD, REFRESH_INTERVAL);
    }

    @Override
    public void onAdClick(MobclixAdView adView) {
        Log.v("MobclixAdvertisingView", "Ad clicked!");
    }

    @Override
    public void onCustomAdTouchThrough(MobclixAdView adView, String string) {
        Log.v("MobclixAdvertisingView",  "The custom ad responded with '" + string + "' when touched!");
    }

    @Override
    public boolean onOpenAllocationLoad(MobclixAdView adView, int openAllocationCode) {
        Log.v("MobclixAdvertisingView", "The ad request returned open allocation code: " + openAllocationCode);
        return false;
    }

    // Use this method to customize the keywords the view returns.
    @Override
    public String keywords() {
        return "mobclix,android,news,music,sport";
    }

    // Use this method to customize the query the view returns.
    @Override
    public String query() {
        return "query";
    }
	/**
	 * Called when MobFox has no ad; falls back to a Mobclix ad.
	 */

@Override
	public void noAdFound() {

        Log.v(TAG, "No ad Found from MobFox. Falling back to mobclix");
     //Requesting mobclix ad
        try {
        	// The Mobclix listener callbacks schedule the next refresh after a success or failure;
        	// it is scheduled here only when getAd itself throws.
        	mobclix_view_banner.getAd();
      } catch (Exception e) {
          if (refreshHandler != null)
              refreshHandler.sendEmptyMessageDelayed(REFRESH_AD, REFRESH_INTERVAL);

      }
     

	}

	/**
	 * Called when a MobFox ad could not be loaded; falls back to a Mobclix ad.
	 * 
	 * @param exception
	 *            Will show the reasons why an ad was not loaded.
	 */
@Override
	public void bannerLoadFailed(RequestException exception) {

    Log.v(TAG, "Error loading MobFox ad. Falling back to Mobclix");
    //Requesting mobclix ad
     try {
   	   // Same fallback as noAdFound.
   	   mobclix_view_banner.getAd();
     } catch (Exception e) {
         if (refreshHandler != null)
             refreshHandler.sendEmptyMessageDelayed(REFRESH_AD, REFRESH_INTERVAL);

     }
 

	}

	/** This void is called after an ad is loaded successfully. */
@Override
	public void bannerLoadSucceeded() {
        Log.v(TAG, "New ad loaded from MobFox");
	// Make ad view visible
	    viewFlipper.setVisibility(View.VISIBLE);

		// Index 0 is the MobFox view; switching only when another child is showing avoids
		// replaying the slide animation.
		runOnUiThread(new Runnable()
		{
		    public void run() 
		    {
		        if (viewFlipper.getCurrentView() != mobfoxView)
		            viewFlipper.setDisplayedChild(0);
		    }
		});

		if (refreshHandler != null)
			refreshHandler.sendEmptyMessageDelayed(REFRESH_AD, REFRESH_INTERVAL);
	}

    /**
     * Sample ids set by SoundPool.load in onCreate and read by the playback threads.
     */
    int soundid1= 0;
    int soundid2= 0;
    int soundid3= 0;
    int soundid4= 0;
    SoundPool sp;
    int vx1, vy1, vx2, vy2;
    Button drumButton1,drumButton2,drumButton3,drumButton4;
      
	
    @Override
    protected void onDestroy() {
        super.onDestroy();
     
        // quit ends Looper.loop on the refresh thread; nulling the handler makes later ad
        // callbacks skip scheduling.
        if (refreshLooper != null)
        {
            refreshLooper.quit();
            refreshLooper = null;
            refreshHandler = null;
        }
        // Frees the loaded samples, so no drum sound can play after this.
        sp.release();
        Log.i(TAG, "Activity destroyed");

    }
    
    
    @Override
    protected void onPause() {
        super.onPause();
        // Dropping pending refreshes stops ad requests while the activity is paused; onResume
        // starts them again.
        if (refreshHandler != null)
            refreshHandler.removeMessages(REFRESH_AD);

        mobfoxView.pause();
       
        Log.i(TAG, "OnPause");
        
    }
    
    
}
