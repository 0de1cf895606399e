// Stand-in for the ad service's listener: what an interstitial reports.
package com.google.android.gms.ads;

/**
 * The real class also has onAdLoaded; here a successful load reports nothing.
 */
public abstract class AdListener {

	/** The shown ad was closed. */
	public void onAdClosed() {
	}

	public void onAdFailedToLoad(final int errorCode) {
	}
}
