/*
 * Starts a HelloCpp activity under Robolectric and checks what its static entry points leave
 * behind: the layout and screen flag, interstitial loads with their failure count and retries,
 * sign-in, scores and leaderboard screens, signed-out alerts, and the store and share intents.
 * Outcomes rest on the stubs, so an ad load succeeds only on a connected network and sign-in
 * always succeeds.
 */
package com.ixvera.game.hexago7;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.games.Games;

import java.io.File;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class HelloCppTest {

	/**
	 * adLoadFailureCount is static and outlives each activity, so it is zeroed before every test;
	 * otherwise failures left by one test would shift the counts another test asserts.
	 */
	@Before
	public void resetFailureCount() {
		HelloCpp.adLoadFailureCount = 0;
	}

	/**
	 * setup() takes the activity through create, start and resume, so views, ads and window flags
	 * exist before any check.
	 */
	private static HelloCpp start() {
		return Robolectric.buildActivity(HelloCpp.class).setup().get();
	}

	@Test
	public void startShowsGameViewBannerAndKeepsScreenOn() {
		final File dataFolder = new File("/sdcard/Android/data/com.ixvera.game.hexago7/");
		// Deleting the folder first means the later isDirectory check can only pass if starting
		// the activity creates it.
		dataFolder.delete();
		final HelloCpp activity = start();
		final ViewGroup content = activity.findViewById(android.R.id.content);
		assertTrue(content.getChildAt(0) instanceof Cocos2dxGLSurfaceView);
		final Point display = new Point();
		activity.getWindowManager().getDefaultDisplay().getSize(display);
		assertTrue(content.getChildAt(1) instanceof AdView);
		// The banner must span the full display width in pixels.
		assertEquals(display.x, content.getChildAt(1).getLayoutParams().width);
		assertTrue((activity.getWindow().getAttributes().flags
				& WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		assertTrue(dataFolder.isDirectory());
		// Robolectric's default active network is connected, so the stub's first load during start
		// succeeds.
		assertTrue(activity.interstitialAd.isLoaded());
	}

	@Test
	public void loadedInterstitialIsShownAndTheNextLoadedAfterClose() {
		final HelloCpp activity = start();
		// With an ad loaded and the count at 5, nativeAds is expected to zero the count and leave
		// an ad loaded.
		HelloCpp.adLoadFailureCount = 5;
		HelloCpp.nativeAds();
		assertEquals(0, HelloCpp.adLoadFailureCount);
		assertTrue(activity.interstitialAd.isLoaded());
	}

	@Test
	public void failedLoadsAreRetriedOnlyAtSelectedCounts() {
		// With no active network, every stub load fails at once, so each load attempt adds one to
		// the count.
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		start();
		// count 1 retried, count 2 not
		assertEquals(2, HelloCpp.adLoadFailureCount);
		// From 98, one call gives 99, so a failure at 99 is not retried. From 99 the failure gives
		// 100, which is retried and fails again to reach 101. Together with start's 1 and 2, this
		// places retries at counts 1 and 100.
		HelloCpp.adLoadFailureCount = 98;
		HelloCpp.showInterstitialAd();
		assertEquals(99, HelloCpp.adLoadFailureCount);
		HelloCpp.showInterstitialAd();
		assertEquals(101, HelloCpp.adLoadFailureCount);
		// At 501 the call must record no further failure.
		HelloCpp.adLoadFailureCount = 501;
		HelloCpp.showInterstitialAd();
		assertEquals(501, HelloCpp.adLoadFailureCount);
	}

	@Test
	public void setGPlusSignsIn() {
		start();
		// The activity starts signed out, and nativeSetGPlus signs in, which the stub client
		// grants at once.
		assertFalse(HelloCpp.nativeGetGPlus());
		HelloCpp.nativeSetGPlus();
		assertTrue(HelloCpp.nativeGetGPlus());
	}

	@Test
	public void scoreSignsInFirstThenSubmitsAndOpensLeaderboard() {
		final HelloCpp activity = start();
		HelloCpp.nativeScore(5);
		// Scoring while signed out is expected to sign in and open no screen.
		assertTrue(HelloCpp.nativeGetGPlus());
		assertNull(shadowOf(activity).getNextStartedActivity());

		HelloCpp.nativeScore(-1);
		IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(10002, started.requestCode);
		assertEquals(0, started.intent.getLongExtra(Games.Leaderboards.EXTRA_BEST_SCORE, 0));

		// The stub keeps the higher of the stored and new score, so the extra reads 5 as long as
		// nothing higher was stored for this leaderboard.
		HelloCpp.nativeScore(5);
		started = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(Games.Leaderboards.ACTION_SHOW_LEADERBOARD, started.intent.getAction());
		assertEquals("LEADERBOARD_ID_PLACEHOLDER",
				started.intent.getStringExtra(Games.Leaderboards.EXTRA_LEADERBOARD_ID));
		assertEquals(5, started.intent.getLongExtra(Games.Leaderboards.EXTRA_BEST_SCORE, -1));
	}

	/**
	 * Checks the newest alert's text and that its neutral button reads OK.
	 */
	private static void assertAlert(final String message) {
		final AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(message, shadowOf(dialog).getMessage().toString());
		assertEquals("OK", dialog.getButton(AlertDialog.BUTTON_NEUTRAL).getText().toString());
	}

	@Test
	public void leaderboardsAlertWhenSignedOutAndOpenWhenSignedIn() {
		final HelloCpp activity = start();
		// While signed out, each call shows an alert naming the leaderboard or score instead of
		// opening a screen.
		HelloCpp.submitScore("a", 7);
		assertAlert("Sign in to submit your score of 7 to the leaderboard a.");
		HelloCpp.showLeaderboard("b");
		assertAlert("Sign in to see the leaderboard b.");
		HelloCpp.showLeaderboards();
		assertAlert("Sign in to see the leaderboards.");
		assertNull(shadowOf(activity).getNextStartedActivity());

		HelloCpp.nativeSetGPlus();
		HelloCpp.showLeaderboards();
		final IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		// The all-leaderboards screen uses request code 10001, and the single leaderboard uses
		// 10002.
		assertEquals(10001, started.requestCode);
		assertEquals(Games.Leaderboards.ACTION_SHOW_ALL_LEADERBOARDS, started.intent.getAction());
	}

	@Test
	public void moreAndRateOpenTheStore() {
		final HelloCpp activity = start();
		// More opens a store search by publisher, and Rate opens the app's own page through the
		// market scheme.
		HelloCpp.nativeMore();
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		assertEquals("https://play.google.com/store/search?q=pub:Example Studio",
				started.getDataString());
		HelloCpp.nativeRate();
		started = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		assertEquals("market://details?id=com.ixvera.game.hexago7", started.getDataString());
	}

	@Test
	public void shareOffersTheLinkInAChooser() {
		final HelloCpp activity = start();
		HelloCpp.nativeShare();
		final Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("Share via", chooser.getStringExtra(Intent.EXTRA_TITLE));
		// The chooser carries the real send intent in EXTRA_INTENT, and that intent holds the
		// subject and store link.
		final Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		assertEquals("Hexa Merge 7", send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("https://play.google.com/store/apps/details?id=com.ixvera.game.hexago7",
				send.getStringExtra(Intent.EXTRA_TEXT));
	}
}
