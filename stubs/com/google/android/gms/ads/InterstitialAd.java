// Stand-in for the full-screen ad of Google Mobile Ads (com.google.android.gms.ads.InterstitialAd):
// loadAd makes it loaded at once, show() marks it shown. It contacts nothing.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

	private AdListener listener;

	private boolean loaded;

	/** Set by show(). */
	public boolean shown;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String id) {
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		loaded = true;
		if (listener != null) {
			listener.onAdLoaded();
		}
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void show() {
		// Only sets shown; the real one displays the ad.
		shown = true;
	}
}
