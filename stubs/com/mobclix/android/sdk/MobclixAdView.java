// Stand-in for the Mobclix ad SDK (an ad service, not rebuilt here): a plain placeholder banner.
// No ad network is reachable, so a request finds an ad only when hasAd is set.
package com.mobclix.android.sdk;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class MobclixAdView extends TextView {
	public static boolean hasAd = false;
	/** The code a request without an ad fails with. */
	private static final int NO_AD = -503;

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final List<MobclixAdViewListener> listeners = new ArrayList<MobclixAdViewListener>();

	public MobclixAdView(Context context) {
		super(context);
		setText("Mobclix ad");
		setGravity(Gravity.CENTER);
		setTextColor(Color.BLACK);
		setBackgroundColor(Color.rgb(250, 190, 40));
		setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				for (MobclixAdViewListener listener : listeners)
					listener.onAdClick(MobclixAdView.this);
			}
		});
	}

	public void addMobclixAdViewListener(MobclixAdViewListener listener) {
		listeners.add(listener);
	}

	/** Answers every listener on the main thread. */
	public void getAd() {
		final boolean found = hasAd;
		for (MobclixAdViewListener listener : listeners)
			Log.v("MobclixAdView", "Requesting ad for keywords '" + listener.keywords() + "', query '" + listener.query() + "'");
		mainHandler.post(new Runnable() {
			public void run() {
				for (MobclixAdViewListener listener : listeners) {
					if (found)
						listener.onSuccessfulLoad(MobclixAdView.this);
					else
						listener.onFailedLoad(MobclixAdView.this, NO_AD);
				}
			}
		});
	}
}
