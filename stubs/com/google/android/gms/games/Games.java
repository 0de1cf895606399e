// Stand-in for the Play Games leaderboards, as the game's server is not rebuilt: each
// leaderboard's best score is kept in memory, and its screen is a plain Intent.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.Map;

public final class Games {

	public static final class Leaderboards {

		public static final String ACTION_SHOW_LEADERBOARD = "com.google.android.gms.games.SHOW_LEADERBOARD";
		public static final String ACTION_SHOW_ALL_LEADERBOARDS = "com.google.android.gms.games.SHOW_ALL_LEADERBOARDS";
		public static final String EXTRA_LEADERBOARD_ID = "leaderboardId";
		public static final String EXTRA_BEST_SCORE = "bestScore";

		/**
		 * Scores live only in this static map, shared by every client and lost with the process;
		 * the real service keeps them per player on its server.
		 */
		private static final Map<String, Long> bestScores = new HashMap<>();

		public static void submitScore(final GoogleApiClient client, final String leaderboardID,
				final long score) {
			// The client is ignored, so a submit counts even when signed out, where the real call
			// throws on a client that is not connected. merge with max keeps the higher score: 5
			// then 3 leaves 5.
			bestScores.merge(leaderboardID, score, Math::max);
		}

		public static Intent getLeaderboardIntent(final GoogleApiClient client,
				final String leaderboardID) {
			// A leaderboard with no score puts a null Long, which getLongExtra reads as its
			// default; the real intent opens the Play Games screen, which fetches scores itself.
			return new Intent(ACTION_SHOW_LEADERBOARD).putExtra(EXTRA_LEADERBOARD_ID, leaderboardID)
					.putExtra(EXTRA_BEST_SCORE, bestScores.get(leaderboardID));
		}

		public static Intent getAllLeaderboardsIntent(final GoogleApiClient client) {
			return new Intent(ACTION_SHOW_ALL_LEADERBOARDS);
		}
	}
}
