// Stand-in for the MobFox ad SDK (an ad service, not rebuilt here): a plain placeholder banner.
// No ad network is reachable, so a request finds an ad only when hasAd is set.
package com.mobfox.sdk;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

public class MobFoxView extends TextView {
	public static boolean hasAd = false;

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private BannerListener listener;

	public MobFoxView(Context context, String publisherId, Mode mode, boolean includeLocation, boolean animation) {
		super(context);
		setText("MobFox ad");
		setGravity(Gravity.CENTER);
		setTextColor(Color.WHITE);
		setBackgroundColor(Color.rgb(0, 90, 160));
	}

	public void setBannerListener(BannerListener listener) {
		this.listener = listener;
	}

	/** May be called on any thread; answers on the main thread. */
	public void loadNextAd() {
		final boolean found = hasAd;
		mainHandler.post(new Runnable() {
			public void run() {
				if (listener == null)
					return;
				if (found)
					listener.bannerLoadSucceeded();
				else
					listener.noAdFound();
			}
		});
	}

	/** Drops an answer not yet delivered. */
	public void pause() {
		mainHandler.removeCallbacksAndMessages(null);
	}
}
