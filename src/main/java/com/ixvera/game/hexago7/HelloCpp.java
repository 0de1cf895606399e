/*
 * Hosts the game's GL surface and links it to Android services. Static entry points use the
 * activity that onCreate stores in instance and context to open store pages, a share chooser,
 * leaderboards, sign-in or an interstitial ad. Leaderboard and ad work is posted to the UI thread
 * and checks sign-in again there, falling back to an alert dialog when signed out. onCreate also
 * overlays a banner ad as wide as the display and starts loading an interstitial; its listener
 * reloads after each close and on chosen failure counts.
 */
package com.ixvera.game.hexago7;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class HelloCpp extends BaseGameActivity {

	private AdView adView;

	/**
	 * Static, so the count is shared by every instance of the activity. Only onAdClosed resets it
	 * to zero.
	 */
	static int adLoadFailureCount = 0;

	InterstitialAd interstitialAd;

	// loads the native game library
	static {
		System.loadLibrary("cocos2dcpp");
	}

	/**
	 * Picks the API 13 getSize path when the platform offers it and otherwise falls back to the
	 * reflective path. onCreate uses only x, as the banner width.
	 */
	private Point getDisplaySize(final Display display) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
			return getDisplaySizeApi13(display);
		} else {
			return getDisplaySizeLegacy(display);
		}
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
	private Point getDisplaySizeApi13(final Display display) {
		final Point p = new Point(0, 0);
		display.getSize(p);
		return p;
	}

	/**
	 * Calls getWidth and getHeight through reflection. Each failure type maps to its own negative
	 * pair, for example (-1, -1) for NoSuchMethodException. As a width, -1 and -2 equal
	 * LinearLayout's MATCH_PARENT and WRAP_CONTENT.
	 */
	private Point getDisplaySizeLegacy(final Display display) {
		try {
			final Method widthM = Display.class.getMethod("getWidth");
			final Method heightM = Display.class.getMethod("getHeight");
			return new Point((Integer) widthM.invoke(display),
					(Integer) heightM.invoke(display));
		} catch (final NoSuchMethodException e) {
			return new Point(-1, -1);
		} catch (final IllegalArgumentException e) {
			return new Point(-2, -2);
		} catch (final IllegalAccessException e) {
			return new Point(-3, -3);
		} catch (final InvocationTargetException e) {
			return new Point(-4, -4);
		}
	}

	@Override
	public void onSignInFailed() {
	}

	@Override
	public void onSignInSucceeded() {
	}

	/**
	 * Both are set in onCreate. Every static method below dereferences them, so a call made before
	 * onCreate throws NullPointerException.
	 */
	static Context context;
	static HelloCpp instance;

	public boolean isSignedIn() {
		return isGoogleSignedIn();
	}

	public void signIn() {
		beginUserSignIn();
	}

	public GoogleApiClient getApiClient() {
		return getGoogleApiClient();
	}

	/**
	 * Builds its dialog from the static context. The leaderboard and score helpers call it from
	 * inside runOnUiThread.
	 */
	public static void displayAlert(final String message) {
		final AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(message);
		builder.setNeutralButton(context.getResources().getString(
				android.R.string.ok), null);

		builder.create().show();
	}

	public static void nativeAds() {
		showInterstitialAd();
	}

	public static boolean nativeGetGPlus() {
		return instance.isSignedIn();
	}

	public static void nativeMore() {
		final Intent browserIntent = new Intent(Intent.ACTION_VIEW,
				Uri.parse("https://play.google.com/store/search?q=pub:Example Studio"));
		instance.startActivity(browserIntent);
	}

	public static void nativeRate() {
		final Intent browserIntent = new Intent(Intent.ACTION_VIEW,
				Uri.parse("market://details?id=com.ixvera.game.hexago7"));
		instance.startActivity(browserIntent);
	}

	/**
	 * If the player is signed out, this only starts sign-in, so the score is lost. If signed in, a
	 * negative score skips submitting but still opens the leaderboard. For example, -1 shows the
	 * board without submitting.
	 */
	public static void nativeScore(final int score) {
		if (!instance.isSignedIn()) {
			instance.signIn();
		} else {
			if (score >= 0) {
				submitScore("LEADERBOARD_ID_PLACEHOLDER", score);
			}
			showLeaderboard("LEADERBOARD_ID_PLACEHOLDER");
		}
	}

	public static void nativeSetGPlus() {
		instance.signIn();
	}

	public static void nativeShare() {
		final Intent sharingIntent = new Intent(Intent.ACTION_SEND);
		sharingIntent.setType("text/plain");

		sharingIntent.putExtra(Intent.EXTRA_SUBJECT,
				"Hexa Merge 7");
		sharingIntent
				.putExtra(
						Intent.EXTRA_TEXT,
						"https://play.google.com/store/apps/details?id=com.ixvera.game.hexago7");
		instance.startActivity(Intent.createChooser(sharingIntent,
				"Share via"));
	}

	/**
	 * The check and the load run on the UI thread. When the ad is not ready, this call starts a
	 * load instead of showing anything, so a later call can show it.
	 */
	public static void showInterstitialAd() {
		instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (instance.interstitialAd.isLoaded()) {
					instance.interstitialAd.show();
				} else {
					final AdRequest adRequest = new AdRequest.Builder().build();
					instance.interstitialAd.loadAd(adRequest);
				}
			}
		});

	}

	/**
	 * Sign-in is checked again inside the Runnable because it may change before the post runs. The
	 * {leaderboardID} token in the string resource is replaced with the id.
	 */
	public static void showLeaderboard(final String leaderboardID) {
		instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (instance.isSignedIn()) {
					// The request code 10002 identifies this screen's result when it returns to
					// the activity.
					instance.startActivityForResult(Games.Leaderboards.getLeaderboardIntent(
							instance.getApiClient(), leaderboardID), 10002);
				} else {
					displayAlert(context.getResources()
							.getString(R.string.not_logged_in_leaderboards)
							.replace("{leaderboardID}", leaderboardID));
				}
			}
		});
	}

	public static void showLeaderboards() {
		instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (instance.isSignedIn()) {
					instance.startActivityForResult(
							Games.Leaderboards.getAllLeaderboardsIntent(instance.getApiClient()),
							10001);
				} else {
					displayAlert(context.getResources().getString(
							R.string.not_logged_in));
				}
			}
		});
	}

	/**
	 * Runs on the UI thread like the other leaderboard calls. When signed out, both the {score}
	 * and {leaderboardID} tokens in the message are filled in.
	 */
	public static void submitScore(final String leaderboardID, final long score) {
		instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (instance.isSignedIn()) {
					Games.Leaderboards.submitScore(instance.getApiClient(),
							leaderboardID, score);
				} else {
					displayAlert(context.getResources()
							.getString(R.string.not_logged_in_score)
							.replace("{score}", "" + score)
							.replace("{leaderboardID}", leaderboardID));
				}
			}
		});
	}

	/**
	 * Creates each level of the path in its own try block, so a failure at one level does not stop
	 * the later attempts. Any exception is ignored.
	 */
	public void createDataDirectories() {
		try {
			final File fileAndroid = new File("/sdcard/Android/");
			if (!fileAndroid.exists()) {
				fileAndroid.mkdirs();
			}
		} catch (final Exception e) {
		}

		try {
			final File fileData = new File("/sdcard/Android/data/");
			if (!fileData.exists()) {
				fileData.mkdirs();
			}
		} catch (final Exception e) {
		}

		try {
			final File fileApp = new File(
					"/sdcard/Android/data/com.ixvera.game.hexago7/");
			if (!fileApp.exists()) {
				fileApp.mkdirs();
			}
		} catch (final Exception e) {
		}
	}

	@Override
	public Cocos2dxGLSurfaceView onCreateView() {
		final Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
		// The arguments are red, green, blue, alpha, depth and stencil bits: an RGB565 surface
		// with no alpha, a 16-bit depth buffer and an 8-bit stencil buffer.
		glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);

		return glSurfaceView;
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		// The base class runs first. The banner added below with addContentView is then layered
		// over the content already set.
		super.onCreate(savedInstanceState);

		createDataDirectories();
		instance = this;
		context = this;

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// Only the width is needed, and the banner height stays WRAP_CONTENT.
		final int x = getDisplaySize(getWindowManager().getDefaultDisplay()).x;

		final LinearLayout.LayoutParams bannerLayoutParams = new LinearLayout.LayoutParams(x,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		adView = new AdView(this);
		adView.setAdSize(AdSize.SMART_BANNER);
		adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/BANNER_AD_UNIT_ID");
		final AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		adView.setBackgroundColor(Color.BLACK);
		adView.setBackgroundColor(Color.TRANSPARENT);  
		addContentView(adView, bannerLayoutParams);

		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/INTERSTITIAL_AD_UNIT_ID");
		
		interstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				// A closed ad counts as a success, so the failure counter starts over. The next
				// interstitial is requested at once so it is ready for the next showInterstitialAd
				// call.
				adLoadFailureCount = 0;
				final AdRequest adRequest = new AdRequest.Builder().build();
				interstitialAd.loadAd(adRequest);
			}

			@Override
			public void onAdFailedToLoad(final int errorCode) {
				// retry only on a few selected failure counts
				if (adLoadFailureCount < 501) {
					adLoadFailureCount++;
					if (adLoadFailureCount == 1 || adLoadFailureCount == 100
							|| adLoadFailureCount == 200 || adLoadFailureCount == 300
							|| adLoadFailureCount == 400 || adLoadFailureCount == 500) {
						final AdRequest adRequest = new AdRequest.Builder()
								.build();
						interstitialAd.loadAd(adRequest);
					}
				}
			}
		});
		// This is the first interstitial request. Later requests come from the listener or from
		// showInterstitialAd.
		interstitialAd.loadAd(new AdRequest.Builder().build());
		
		// quit if the interstitial ad unit id lacks the expected part
		if("ca-app-pub-XXXXXXXXXXXXXXXX/INTERSTITIAL_AD_UNIT_ID".indexOf("XXXXXXXX") < 0) {
			System.exit(0);
		}
	}

	@Override
	public void onDestroy() {
		// The banner is released before the base class tears down the activity.
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
	}

	@Override
	public void onPause() {
		// The banner pauses before the base class pauses, and in onResume it resumes only after
		// the base class has resumed.
		if (adView != null) {
			adView.pause();
		}
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (adView != null) {
			adView.resume();
		}
		}
}
