// Stand-in for the ad event listener of Google Mobile Ads (com.google.android.gms.ads.AdListener):
// both callbacks do nothing unless overridden.
package com.google.android.gms.ads;

public abstract class AdListener {

	public void onAdLoaded() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}
}
