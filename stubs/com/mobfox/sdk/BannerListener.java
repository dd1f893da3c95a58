// Stand-in for the MobFox ad SDK (an ad service, not rebuilt here): the banner's callbacks.
package com.mobfox.sdk;

public interface BannerListener {
	void bannerLoadSucceeded();

	void bannerLoadFailed(RequestException exception);

	void noAdFound();
}
