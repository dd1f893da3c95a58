// Stand-in for the MobFox ad SDK (an ad service, not rebuilt here): the request mode.
package com.mobfox.sdk;

public enum Mode {
	LIVE
}
