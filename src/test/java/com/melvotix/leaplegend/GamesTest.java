/*
 * Checks how Play Games features depend on sign-in. While signed out, achievement and score
 * updates log nothing under GamesClient, and the screens show the sign-in dialog instead of
 * opening. After beginUserInitiatedSignIn, updates are logged and each screen opens for result
 * with request code 5001.
 */
package com.melvotix.leaplegend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class GamesTest {
	private LeapLegend game;

	@Before
	public void launch() throws Exception {
		game = Game.launch();
	}

	/** Runs a call made while signed out: it must show the sign-in dialog and open no screen. */
	private void asksToSignIn(Runnable call) {
		// The dialog is dismissed so that the next check sees a fresh one. A null result below
		// means no screen was started for result.
		call.run();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		ShadowDialog.getLatestDialog().dismiss();
		assertNull(shadowOf(game).getNextStartedActivityForResult());
	}

	private void opensScreen(Runnable call, String action) {
		call.run();
		IntentForResult screen = shadowOf(game).getNextStartedActivityForResult();
		assertEquals(action, screen.intent.getAction());
		// The same request code, 5001, is used for both the achievements and leaderboard screens.
		assertEquals(5001, screen.requestCode);
	}

	@Test
	public void signInDialogSignsInAndCloses() {
		assertFalse(game.isSignedIn());
		LeapLegend.gameServicesSignInAlert();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("Leaping Legend", shadowOf(dialog).getTitle());
		// Clicking the Google sign-in image both signs in and closes the dialog.
		dialog.findViewById(R.id.imageGoogleSign).performClick();
		assertTrue(game.isSignedIn());
		assertFalse(dialog.isShowing());
	}

	@Test
	public void achievementsNeedSignIn() {
		// Updates made while signed out are dropped, not queued, so after sign-in only the later
		// calls appear.
		LeapLegend.updateAchievement("CgkIachieve");
		assertEquals(Collections.emptyList(), Game.logs("GamesClient"));
		asksToSignIn(LeapLegend::showAchievements);

		game.beginUserInitiatedSignIn();
		LeapLegend.updateAchievement("CgkIachieve");
		LeapLegend.UpdateAchievePercent("CgkIachieve");
		// Each of the two calls adds 100 steps to the same achievement, giving 100 and then 200.
		assertEquals(Arrays.asList("signed in", "incrementAchievement CgkIachieve 100, steps 100",
				"incrementAchievement CgkIachieve 100, steps 200"), Game.logs("GamesClient"));
		opensScreen(LeapLegend::showAchievements, "com.google.android.gms.games.VIEW_ACHIEVEMENTS");
	}

	@Test
	public void leaderboardsNeedSignInAndScoresGoToTheirOwnBoards() {
		// The score and the height go to two different boards. Because each is the first
		// submission, the best equals the value sent.
		LeapLegend.setScore(1200);
		LeapLegend.setHeight(85);
		assertEquals(Collections.emptyList(), Game.logs("GamesClient"));
		asksToSignIn(LeapLegend::showLeaderboards);
		asksToSignIn(LeapLegend::openLeaderList);

		game.beginUserInitiatedSignIn();
		LeapLegend.setScore(1200);
		LeapLegend.setHeight(85);
		assertEquals(Arrays.asList("signed in", "submitScore CgkIlIuf2YwJEAIQFQ 1200, best 1200",
				"submitScore CgkIlIuf2YwJEAIQFA 85, best 85"), Game.logs("GamesClient"));
		opensScreen(LeapLegend::showLeaderboards, "com.google.android.gms.games.VIEW_LEADERBOARDS");
		// Both leaderboard entry points open the same screen.
		opensScreen(LeapLegend::openLeaderList, "com.google.android.gms.games.VIEW_LEADERBOARDS");
	}
}
