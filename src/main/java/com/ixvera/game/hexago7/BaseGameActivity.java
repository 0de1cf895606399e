/*
 * Keeps one sign-in client for the game activity and reports each sign-in attempt to the subclass
 * through onSignInSucceeded or onSignInFailed; isGoogleSignedIn reads the state of that same
 * client.
 */
package com.ixvera.game.hexago7;

import com.google.android.gms.common.api.GoogleApiClient;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's activity with Play Games sign-in: it owns the one client and tells the subclass how
 * a sign-in ended.
 */
public abstract class BaseGameActivity extends Cocos2dxActivity {

	private final GoogleApiClient googleApiClient = new GoogleApiClient();

	public abstract void onSignInFailed();

	public abstract void onSignInSucceeded();

	public boolean isGoogleSignedIn() {
		return googleApiClient.isConnected();
	}

	public void beginUserSignIn() {
		googleApiClient.connect();
		// The state is read right after connect, so exactly one of the two callbacks runs before
		// this method returns.
		if (googleApiClient.isConnected()) {
			onSignInSucceeded();
		} else {
			onSignInFailed();
		}
	}

	public GoogleApiClient getGoogleApiClient() {
		return googleApiClient;
	}
}
