// Stand-in for the Play services client: connecting signs the player in at once, as the sign-in
// service is not rebuilt.
package com.google.android.gms.common.api;

public class GoogleApiClient {

	private boolean connected;

	public void connect() {
		// The real client connects asynchronously and reports through callbacks; here isConnected
		// is true as soon as connect returns.
		connected = true;
	}

	public boolean isConnected() {
		return connected;
	}
}
