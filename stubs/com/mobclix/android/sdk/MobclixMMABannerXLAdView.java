// Stand-in for the Mobclix ad SDK (an ad service, not rebuilt here): the banner size the app uses.
package com.mobclix.android.sdk;

import android.content.Context;

public class MobclixMMABannerXLAdView extends MobclixAdView {
	public MobclixMMABannerXLAdView(Context context) {
		super(context);
	}
}
