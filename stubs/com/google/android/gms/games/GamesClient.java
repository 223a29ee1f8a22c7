// Stand-in for the Google Play Games client, a sign-in service that can't be had here: connecting
// signs the player in; achievement steps and the best score per leaderboard are kept and logged
// under the tag "GamesClient".
package com.google.android.gms.games;

import android.content.Intent;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class GamesClient {
	private static final String TAG = "GamesClient";
	private final Map<String, Integer> steps = new HashMap<String, Integer>();
	private final Map<String, Long> best = new HashMap<String, Long>();
	private boolean connected;

	// Returns whether the player is signed in afterwards.
	public boolean connect() {
		connected = true;
		Log.i(TAG, "signed in");
		return connected;
	}

	public boolean isConnected() {
		return connected;
	}

	public void incrementAchievement(String id, int numSteps) {
		steps.merge(id, numSteps, Integer::sum);
		Log.i(TAG, "incrementAchievement " + id + " " + numSteps + ", steps " + steps.get(id));
	}

	public void submitScore(String leaderboardId, long score) {
		best.merge(leaderboardId, score, Math::max);
		Log.i(TAG, "submitScore " + leaderboardId + " " + score + ", best " + best.get(leaderboardId));
	}

	public Intent getAllLeaderboardsIntent() {
		return new Intent("com.google.android.gms.games.VIEW_LEADERBOARDS");
	}

	public Intent getAchievementsIntent() {
		return new Intent("com.google.android.gms.games.VIEW_ACHIEVEMENTS");
	}
}
