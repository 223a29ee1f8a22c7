/*
 * Checks what starting the game sets going, and the simple dialog and intent paths. The first test
 * launches with billing, checks each SDK's startup entries under its tag, then runs pause, stop
 * and destroy and checks what each SDK received. The other tests open a dialog through a static
 * entry point, press a button, and check the engine log or the started activity.
 */
package com.melvotix.leaplegend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	/** Also the start command: it prints what the start and the lifecycle did. */
	@Test
	public void startSetsTheSdksGoingAndForwardsTheLifecycle() throws Exception {
		// Echoes every log line to standard output for the rest of this test, and is reset at the
		// end.
		ShadowLog.stream = System.out;
		ActivityController<?> controller = Game.launch(true);
		// Setup asked the service about API version 3 and in-app items.
		assertTrue(Game.logs("PlayStoreBilling").contains("isBillingSupported 3 inapp"));
		assertEquals(Arrays.asList("onCreate YOUR_CHARTBOOST_APP_ID", "startSession", "onStart"), Game.logs("Chartboost"));
		assertEquals(Arrays.asList("open request sent with token YOUR_PLAYHAVEN_TOKEN"), Game.logs("PlayHaven"));
		assertEquals(Arrays.asList("start YOUR_REVMOB_APP_ID"), Game.logs("RevMob"));
		assertTrue(Game.logs("Tapjoy").containsAll(Arrays.asList("requestTapjoyConnect YOUR_TAPJOY_APP_ID", "getTapPoints")));
		// At startup the game logs a points value of 0 under its own tag.
		assertEquals(Arrays.asList("getUpdatePointspoints,0"), Game.logs(LeapLegend.TAG));
		assertEquals(Arrays.asList("init YOUR_VUNGLE_APP_ID", "onResume"), Game.logs("Vungle"));

		// Vungle gets onPause, Tapjoy gets its shutdown calls, and Chartboost logs stop and
		// destroy after its three startup entries. Exactly one service connection has been
		// unbound.
		controller.pause().stop().destroy();
		assertEquals(Arrays.asList("init YOUR_VUNGLE_APP_ID", "onResume", "onPause"), Game.logs("Vungle"));
		assertTrue(Game.logs("Tapjoy").containsAll(Arrays.asList("enableDisplayAdAutoRefresh false", "sendShutDownEvent")));
		assertEquals(Arrays.asList("onStop", "onDestroy"), Game.logs("Chartboost").subList(3, 5));
		assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getUnboundServiceConnections().size());
		// Neither the launch nor the lifecycle calls send anything to the engine.
		assertTrue(Game.engine().isEmpty());
		ShadowLog.stream = null;
	}

	private static AlertDialog dialogAfter(Runnable call) {
		// Runs the call, runs the work it posted to the main thread, then returns the newest alert
		// dialog.
		call.run();
		Game.idle();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static void press(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		Game.idle();
	}

	@Test
	public void notEnoughGoldDialogsAnswerYesAndNo() throws Exception {
		Game.launch();
		// Yes opens the money tab in the engine. No only closes the dialog.
		AlertDialog shop = dialogAfter(LeapLegend::launchQuestionMoney);
		assertEquals("Not enough Gold?", shadowOf(shop).getTitle());
		press(shop, DialogInterface.BUTTON_POSITIVE);
		assertEquals(Arrays.asList("nativeopenMoneyTabShop"), Game.engine());
		AlertDialog closing = dialogAfter(LeapLegend::launchQuestionMoney);
		press(closing, DialogInterface.BUTTON_NEGATIVE);
		assertFalse(closing.isShowing());

		// Yes in both the second and third dialogs starts buying buycoins1. Index 0 of the billing
		// log is the startup support check.
		press(dialogAfter(LeapLegend::launchQuestionMoney2), DialogInterface.BUTTON_POSITIVE);
		press(dialogAfter(LeapLegend::launchQuestionMoney3), DialogInterface.BUTTON_POSITIVE);
		assertEquals(Arrays.asList("getBuyIntent buycoins1", "getBuyIntent buycoins1"),
				Game.logs("PlayStoreBilling").subList(1, 3));
		// No in the second dialog only closes it. No in the third tells the engine to continue
		// from the death screen.
		AlertDialog second = dialogAfter(LeapLegend::launchQuestionMoney2);
		press(second, DialogInterface.BUTTON_NEGATIVE);
		assertFalse(second.isShowing());
		assertEquals(Arrays.asList("nativeopenMoneyTabShop"), Game.engine());

		press(dialogAfter(LeapLegend::launchQuestionMoney3), DialogInterface.BUTTON_NEGATIVE);
		assertEquals(Arrays.asList("nativeopenMoneyTabShop", "nativecontinueFromPurchaseDie"), Game.engine());
	}

	@Test
	public void rateUsYesOpensTheStoreListing() throws Exception {
		LeapLegend game = Game.launch();
		// Yes opens the game's Play Store listing through a view intent.
		AlertDialog rate = dialogAfter(LeapLegend::alertReview);
		assertEquals("Do you like Leaping Legend?", shadowOf(rate).getMessage());
		press(rate, DialogInterface.BUTTON_POSITIVE);
		Intent opened = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		assertEquals(Uri.parse("market://details?id=com.melvotix.leaplegend"), opened.getData());
	}

	@Test
	public void exitAsksAndNoKeepsPlaying() throws Exception {
		LeapLegend game = Game.launch();
		AlertDialog exit = dialogAfter(LeapLegend::exitGameJava);
		assertEquals("Are you sure want to exit?", shadowOf(exit).getMessage());
		assertEquals("Leaping Legend", shadowOf(exit).getTitle());
		// No closes the dialog and leaves the activity running.
		press(exit, DialogInterface.BUTTON_NEGATIVE);
		assertFalse(exit.isShowing());
		assertFalse(game.isFinishing());
	}

	@Test
	public void showToastShowsTheText() throws Exception {
		Game.launch();
		LeapLegend.showToast("Level up!");
		Game.idle();
		assertEquals("Level up!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void publishTwitterSharesOnlyThroughTheTwitterApp() throws Exception {
		LeapLegend game = Game.launch();
		// With no Twitter activity installed, nothing starts.
		LeapLegend.publishTwitter("I leapt 40 m");
		Game.idle();
		assertNull(shadowOf(game).getNextStartedActivity());

		ComponentName twitter = new ComponentName("com.twitter.android", "com.twitter.android.PostActivity");
		shadowOf(game.getPackageManager()).addActivityIfNotPresent(twitter);
		// Once an activity accepts plain-text sends, the share targets it directly and carries the
		// text as EXTRA_TEXT.
		IntentFilter share = new IntentFilter(Intent.ACTION_SEND);
		share.addDataType("text/plain");
		shadowOf(game.getPackageManager()).addIntentFilterForActivity(twitter, share);
		LeapLegend.publishTwitter("I leapt 40 m");
		Game.idle();
		Intent sent = shadowOf(game).getNextStartedActivity();
		assertEquals(twitter, sent.getComponent());
		assertEquals("I leapt 40 m", sent.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void openURLViewsTheLink() throws Exception {
		LeapLegend game = Game.launch();
		// No idle is needed here, because the view intent starts during the call itself.
		LeapLegend.openURL("http://example.com/leap");
		Intent opened = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		assertEquals(Uri.parse("http://example.com/leap"), opened.getData());
	}

	@Test
	public void updateRankReachesTheEngine() throws Exception {
		// The rank is forwarded to the engine unchanged.
		Game.launch().updateRank(7);
		assertEquals(Arrays.asList("nativeupdateRank 7"), Game.engine());
	}
}
