/*
 * Checks buying and restoring through LeapLegend against the billing service that Game.launch
 * registers. SKU mapping is tested by calling the game's purchase and inventory listeners directly
 * with hand-made results, which bypasses signature checks. The flow-level tests go through
 * buyShop, onActivityResult and restorePurchases.
 */
package com.melvotix.leaplegend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.melvotix.util.IabResult;
import com.melvotix.util.Inventory;
import com.melvotix.util.Purchase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboIntentSender;
import org.robolectric.shadows.ShadowActivity.IntentSenderRequest;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class BillingTest {
	/**
	 * Fixed results with codes 0 and 6, passed straight to the listeners.
	 */
	private static final IabResult OK = new IabResult(0, "OK");
	private static final IabResult FAILED = new IabResult(6, "Error");

	/**
	 * Builds purchase JSON holding only productId, the one field Purchase reads.
	 */
	private static Purchase bought(String sku) throws Exception {
		return new Purchase("{\"productId\":\"" + sku + "\"}");
	}

	@Test
	public void buyShopStartsThePurchaseFlowAndEachSkuReachesItsWrapper() throws Exception {
		LeapLegend game = Game.launch();
		LeapLegend.buyShop("buycoins3");
		Game.idle();
		IntentSenderRequest flow = shadowOf(game).getLastIntentSenderRequest();
		// The flow uses the game's request code, and the intent behind the sender carries the SKU
		// passed to buyShop.
		assertEquals(LeapLegend.RC_REQUEST, flow.requestCode);
		Intent buy = shadowOf(((RoboIntentSender) flow.intentSender).getPendingIntent()).getSavedIntent();
		assertEquals("buycoins3", buy.getStringExtra("sku"));

		// Neither a failed result nor an unknown SKU such as buycoins9 reaches the engine.
		game.mPurchaseFinishedListener.onIabPurchaseFinished(FAILED, null);
		game.mPurchaseFinishedListener.onIabPurchaseFinished(OK, bought("buycoins9"));
		assertEquals(Collections.emptyList(), Game.engine());
		// Each known SKU maps to its own native call, in the same order. For example, buycoinsx2
		// becomes nativebuyCoinsX2.
		for (String sku : new String[] { "buycoinsx2", "buycoins1", "buycoins2", "buycoins3", "buycoins4", "buycoins5" })
			game.mPurchaseFinishedListener.onIabPurchaseFinished(OK, bought(sku));
		assertEquals(Arrays.asList("nativebuyCoinsX2", "nativebuyCoins1", "nativebuyCoins2", "nativebuyCoins3",
				"nativebuyCoins4", "nativebuyCoins5"), Game.engine());
	}

	@Test
	public void cancelledAndUnverifiedPurchasesGrantNothing() throws Exception {
		LeapLegend game = Game.launch();
		LeapLegend.buyShop("buycoins1");
		Game.idle();
		// A cancel with no data is accepted, and nothing is granted.
		game.onActivityResult(LeapLegend.RC_REQUEST, Activity.RESULT_CANCELED, null);
		LeapLegend.buyShop("buycoins1");
		Game.idle();
		// This result reports success with buycoins1's data, but its signature is expected to fail
		// verification, so it must grant nothing.
		Intent result = new Intent().putExtra("RESPONSE_CODE", 0)
				.putExtra("INAPP_PURCHASE_DATA", "{\"productId\":\"buycoins1\"}").putExtra("INAPP_DATA_SIGNATURE", "c2lnbmVk");
		game.onActivityResult(LeapLegend.RC_REQUEST, Activity.RESULT_OK, result);
		assertEquals(Collections.emptyList(), Game.engine());
	}

	@Test
	public void withoutTheBillingServiceBuyAndRestoreToastAnError() throws Exception {
		// Without the service registered for the bind intent, setup fails, and both buying and
		// restoring toast the same error. The count pins the total number of toasts, from launch
		// through both calls, at three.
		Game.launch(false);
		LeapLegend.buyShop("buycoins1");
		Game.idle();
		assertEquals("Google Play Error", ShadowToast.getTextOfLatestToast());
		LeapLegend.restorePurchases();
		Game.idle();
		assertEquals("Google Play Error", ShadowToast.getTextOfLatestToast());
		assertEquals(3, ShadowToast.shownToastCount());
	}

	@Test
	public void restoreQueriesOwnedItemsAndGrantsTheDoubler() throws Exception {
		LeapLegend game = Game.launch();
		// Makes the registered service report this SKU as owned.
		Game.playStore.setOwned("buycoinsx2");
		LeapLegend.restorePurchases();
		Game.idle();
		assertEquals("Connecting...", ShadowToast.getTextOfLatestToast());
		// The query runs on its own thread and posts its result back. The loop waits up to 500 ×
		// 10 ms, or 5 s, until the main looper has work queued, then idle runs it.
		for (int i = 0; i < 500 && shadowOf(Looper.getMainLooper()).isIdle(); i++)
			Thread.sleep(10);
		Game.idle();
		assertTrue(Game.logs("PlayStoreBilling").contains("getPurchases inapp: 1 owned"));
		// The stand-in's item carries no valid signature, so the query keeps nothing.
		assertEquals(Collections.emptyList(), Game.engine());

		Inventory owned = new Inventory();
		// A failed result grants nothing. A successful result with buycoinsx2 owned grants the
		// doubler once.
		game.mGotInventoryListener.onQueryInventoryFinished(FAILED, owned);
		owned.addPurchase(bought("buycoinsx2"));
		game.mGotInventoryListener.onQueryInventoryFinished(OK, owned);
		assertEquals(Arrays.asList("nativebuyCoinsX2"), Game.engine());
	}
}
