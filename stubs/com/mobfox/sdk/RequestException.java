// Stand-in for the MobFox ad SDK (an ad service, not rebuilt here): why a request failed.
package com.mobfox.sdk;

public class RequestException extends Exception {
	public RequestException(String message) {
		super(message);
	}
}
