/*
 * Checks the game's ad features on a freshly launched LeapLegend, driven through its static entry
 * points. Each test reads what the ad SDKs logged under their own tags, what the engine received
 * through Game.engine, and which dialogs and toasts appeared. Game.idle runs the work posted to
 * the main thread before each check.
 */
package com.melvotix.leaplegend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
	private LeapLegend game;

	@Before
	public void launch() throws Exception {
		game = Game.launch();
	}

	@Test
	public void interstitialsRotateAndBackPressClosesTheShownOne() {
		// subList(3, 8) skips the three Chartboost entries logged at startup. Five interstitial
		// locations, ad0 through ad4, are cached.
		LeapLegend.preloadAds();
		LeapLegend.HideAd();
		Game.idle();
		assertEquals(Arrays.asList("cacheInterstitial ad0", "cacheInterstitial ad1", "cacheInterstitial ad2",
				"cacheInterstitial ad3", "cacheInterstitial ad4"), Game.logs("Chartboost").subList(3, 8));
		// Six shows wrap around, so the sixth shows ad0 again. Each show is followed by re-caching
		// the same location, so entries alternate from index 8. For example, i = 5 checks indices
		// 18 and 19 for ad0.
		for (int i = 0; i < 6; i++)
			LeapLegend.showAd();
		Game.idle();
		String[] shown = { "ad0", "ad1", "ad2", "ad3", "ad4", "ad0" };
		for (int i = 0; i < 6; i++) {
			assertEquals("showInterstitial " + shown[i], Game.logs("Chartboost").get(8 + 2 * i));
			assertEquals("cacheInterstitial " + shown[i], Game.logs("Chartboost").get(9 + 2 * i));
		}

		Dialog interstitial = ShadowDialog.getLatestDialog();
		// The first back press closes the open interstitial and leaves the activity running. Only
		// the second press finishes it.
		game.onBackPressed();
		assertFalse(interstitial.isShowing());
		assertFalse(game.isFinishing());
		game.onBackPressed();
		assertTrue(game.isFinishing());
	}

	@Test
	public void fullyWatchedVideoGrants100AndNoneIsAvailableWhileOnePlays() {
		// Both calls pass 0, which logs sound enabled. The first call plays the advert. The second
		// finds none available while the first is playing and toasts instead. subList(2, 6) skips
		// the two startup entries, and the full play grants 100 once.
		LeapLegend.showVideoIsAvaliable(0);
		LeapLegend.showVideoIsAvaliable(0);
		Game.idle();
		assertEquals(Arrays.asList("setSoundEnabled true", "displayIncentivizedAdvert", "setSoundEnabled true",
				"video played to its end"), Game.logs("Vungle").subList(2, 6));
		assertEquals("Video not available yet", ShadowToast.getTextOfLatestToast());
		assertEquals(Arrays.asList("nativegetCoinsViewVideo 100"), Game.engine());

		// Passing 1 turns sound off, and the finished video adds a second grant.
		LeapLegend.showVideoIsAvaliable(1);
		Game.idle();
		assertEquals("setSoundEnabled false", Game.logs("Vungle").get(6));
		assertEquals(2, Game.engine().size());

		// A view of 14.5 out of 15 doesn't count as fully watched, so the engine log stays at two
		// entries.
		game.listenerVunglePub.onVungleView(14.5, 15);
		assertEquals(2, Game.engine().size());
	}

	@Test
	public void revMobGrants20OnlyForAClick() {
		// Showing the ad grants nothing. Only a click on its content, followed by dismissing the
		// dialog, grants 20.
		LeapLegend.displayRevMob();
		Game.idle();
		Dialog ad = ShadowDialog.getLatestDialog();
		assertTrue(ad.isShowing());
		assertEquals(Collections.emptyList(), Game.engine());
		((ViewGroup) ad.findViewById(android.R.id.content)).getChildAt(0).performClick();
		ad.dismiss();
		Game.idle();
		assertEquals(Arrays.asList("nativegetCoinsViewVideo 20"), Game.engine());
	}

	@Test
	public void tapjoyOpensTheOfferWallAndGrantsEarnedPoints() {
		// The offer wall opens as an activity. earnedTapPoints forwards exactly the amount given,
		// here 35.
		LeapLegend.showTapJoyOffers();
		Game.idle();
		assertEquals("com.tapjoy.OFFER_WALL", shadowOf(game.getApplication()).getNextStartedActivity().getAction());
		game.earnedTapPoints(35);
		assertEquals(Arrays.asList("nativegetCoinsViewVideo 35"), Game.engine());
	}

	@Test
	public void moreGamesPreloadsAndSendsStoreOpen() {
		// Index 0 of the PlayHaven log is the open request from startup, so the preload and send
		// entries follow it.
		LeapLegend.showMoreGamesPlayhaven();
		Game.idle();
		assertEquals(Arrays.asList("preload store_open", "send store_open"), Game.logs("PlayHaven").subList(1, 3));
	}
}
