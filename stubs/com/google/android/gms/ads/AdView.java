// Stand-in for the banner view of Google Mobile Ads (com.google.android.gms.ads.AdView): a plain
// View whose loadAd reports onAdLoaded to its listener at once. It contacts nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {

	private AdListener listener;

	/** Set by destroy(). */
	public boolean destroyed;

	public AdView(Context context) {
		super(context);
	}

	public void setAdSize(AdSize size) {
	}

	public void setAdUnitId(String id) {
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		if (listener != null) {
			// Called at once; the real view reports later, once the request completes.
			listener.onAdLoaded();
		}
	}

	public void destroy() {
		destroyed = true;
	}
}
