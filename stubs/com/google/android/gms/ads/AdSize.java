// Stand-in for the ad service's banner sizes: only the one that HelloCpp asks for.
package com.google.android.gms.ads;

public final class AdSize {

	/**
	 * Unlike the real SMART_BANNER, this carries no width or height.
	 */
	public static final AdSize SMART_BANNER = new AdSize();
}
