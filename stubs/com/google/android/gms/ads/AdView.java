// Stand-in for the ad service's banner: an empty view, as the ad service is not rebuilt.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/**
 * The real banner is a ViewGroup; this is a plain View.
 */
public class AdView extends View {

	public AdView(final Context context) {
		super(context);
	}

	public void setAdSize(final AdSize adSize) {
	}

	public void setAdUnitId(final String adUnitId) {
	}

	/**
	 * Does nothing here, and no listener hears of it; the real banner fetches and draws an ad.
	 */
	public void loadAd(final AdRequest adRequest) {
	}

	public void pause() {
	}

	public void resume() {
	}

	public void destroy() {
	}
}
