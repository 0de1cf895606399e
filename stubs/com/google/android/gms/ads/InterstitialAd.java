// Stand-in for the ad service's full-screen ad: a load succeeds when the device has an active
// network, and a shown ad is closed at once.
package com.google.android.gms.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class InterstitialAd {

	public static final int ERROR_CODE_NETWORK_ERROR = 2;

	private final Context context;
	private AdListener adListener;
	private boolean loaded;

	public InterstitialAd(final Context context) {
		this.context = context;
	}

	/**
	 * The id is ignored here; the real ad throws on loadAd if no id was set.
	 */
	public void setAdUnitId(final String adUnitId) {
	}

	public void setAdListener(final AdListener adListener) {
		this.adListener = adListener;
	}

	public void loadAd(final AdRequest adRequest) {
		final NetworkInfo network = ((ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		// The outcome is decided at once from the current network, and a failure calls the
		// listener before loadAd returns; the real ad answers later through the listener.
		loaded = network != null && network.isConnected();
		if (!loaded) {
			adListener.onAdFailedToLoad(ERROR_CODE_NETWORK_ERROR);
		}
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void show() {
		// showing uses the ad up
		if (loaded) {
			// Nothing is shown and the close comes at once; the real ad closes only when the
			// player dismisses it.
			loaded = false;
			adListener.onAdClosed();
		}
	}
}
