// Stand-in for the ad size of Google Mobile Ads (com.google.android.gms.ads.AdSize): only BANNER.
package com.google.android.gms.ads;

public class AdSize {

	public static final AdSize BANNER = new AdSize();
}
