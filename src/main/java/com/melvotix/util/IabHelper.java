/*
 * Connects to the Play Store's in-app billing service, buys items and lists the items already
 * owned. startSetup binds to the service and marks the helper ready only when the service reports
 * API version 3 support for in-app items. launchPurchaseFlow and queryInventoryAsync both check
 * that mark. A purchase starts the Play Store's buy screen and saves the request code and
 * listener; the activity must then pass its activity result to handleActivityResult, which reports
 * the outcome once. Purchases from either path reach a listener only after verifyPurchase accepts
 * their signature, and dispose unbinds the service and clears every saved piece of state.
 */
package com.melvotix.util;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Base64;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;

import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;

/**
 * Talks to the Play Store's in-app billing service, version 3: setup, the purchase flow and the
 * query of owned items. Purchases are kept only when their signature verifies with the public key.
 */
public class IabHelper {
	/**
	 * Response codes from the billing service, where 0 means success.
	 * IABHELPER_VERIFICATION_FAILED is negative so that it can't clash with a service code.
	 */
	public static final int BILLING_RESPONSE_RESULT_OK = 0;
	public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
	public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
	public static final int BILLING_RESPONSE_RESULT_ERROR = 6;
	public static final int IABHELPER_VERIFICATION_FAILED = -1003;

	/**
	 * Keys the service uses in the Bundles and Intents it returns.
	 */
	public static final String RESPONSE_CODE = "RESPONSE_CODE";
	public static final String RESPONSE_BUY_INTENT = "BUY_INTENT";
	public static final String RESPONSE_INAPP_PURCHASE_DATA = "INAPP_PURCHASE_DATA";
	public static final String RESPONSE_INAPP_SIGNATURE = "INAPP_DATA_SIGNATURE";
	public static final String RESPONSE_INAPP_ITEM_LIST = "INAPP_PURCHASE_DATA_LIST";
	public static final String RESPONSE_INAPP_SIGNATURE_LIST = "INAPP_DATA_SIGNATURE_LIST";
	public static final String ITEM_TYPE_INAPP = "inapp";

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase info);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inv);
	}

	/**
	 * The application context, set in the constructor, so that the bound service connection
	 * doesn't keep an activity alive.
	 */
	Context mContext;
	String mSignatureBase64;
	boolean mDebugLog = false;
	/**
	 * Set to true only in onServiceConnected when the support check returns 0. dispose sets it to
	 * false again.
	 */
	boolean mSetupDone = false;
	IInAppBillingService mService;
	ServiceConnection mServiceConn;
	/**
	 * Set together by launchPurchaseFlow and read by handleActivityResult. The listener is cleared
	 * after one result, so a second result for the same flow is ignored.
	 */
	int mRequestCode;
	OnIabPurchaseFinishedListener mPurchaseListener;

	public IabHelper(Context ctx, String base64PublicKey) {
		mContext = ctx.getApplicationContext();
		mSignatureBase64 = base64PublicKey;
	}

	public void enableDebugLogging(boolean enable) {
		mDebugLog = enable;
	}

	void logDebug(String msg) {
		if (mDebugLog)
			Log.d("IabHelper", msg);
	}

	/**
	 * The listener is called later from onServiceConnected. If bindService refuses, it is called
	 * at once with code 3.
	 */
	public void startSetup(final OnIabSetupFinishedListener listener) {
		mServiceConn = new ServiceConnection() {
			public void onServiceDisconnected(ComponentName name) {
				mService = null;
			}

			public void onServiceConnected(ComponentName name, IBinder service) {
				IabResult result;
				try {
					mService = IInAppBillingService.Stub.asInterface(service);
					// Any code other than 0 leaves setup undone, and the listener receives that
					// code unchanged. For example, the service answering 3 gives a failed result
					// with 3.
					int response = mService.isBillingSupported(3, mContext.getPackageName(), ITEM_TYPE_INAPP);
					mSetupDone = response == BILLING_RESPONSE_RESULT_OK;
					result = new IabResult(response, mSetupDone ? "Setup successful." : "Billing v3 not supported.");
				} catch (Exception e) {
					// A failure while reaching the service is reported as code 3, the same code as
					// a device without billing.
					result = new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing service unavailable: " + e);
				}
				logDebug(result.toString());
				listener.onIabSetupFinished(result);
			}
		};
		// The intent names the Play Store package explicitly. Android requires an explicit intent
		// for bindService.
		Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
		serviceIntent.setPackage("com.android.vending");
		if (!mContext.bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE)) {
			// Cleared so that dispose doesn't unbind a connection that was never bound.
			mServiceConn = null;
			listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing service unavailable on device."));
		}
	}

	/**
	 * Can be called after a failed setup, because the unbind is skipped when there is no
	 * connection. Any later purchase or query throws from checkSetupDone.
	 */
	public void dispose() {
		if (mServiceConn != null)
			mContext.unbindService(mServiceConn);
		mServiceConn = null;
		mService = null;
		mSetupDone = false;
		mPurchaseListener = null;
	}

	/**
	 * Throws instead of reporting through a listener. Callers must wait for a successful setup
	 * result before buying or querying.
	 */
	void checkSetupDone(String operation) {
		if (!mSetupDone)
			throw new IllegalStateException("IAB helper is not set up. Can't perform operation: " + operation);
	}

	/**
	 * Failures before the buy screen opens go to the listener with a null purchase. On success the
	 * outcome arrives only through handleActivityResult. The developer payload is always empty.
	 */
	public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener) {
		checkSetupDone("launchPurchaseFlow");
		try {
			logDebug("Constructing buy intent for " + sku);
			Bundle buyIntentBundle = mService.getBuyIntent(3, mContext.getPackageName(), sku, ITEM_TYPE_INAPP, "");
			int response = buyIntentBundle.getInt(RESPONSE_CODE);
			if (response != BILLING_RESPONSE_RESULT_OK) {
				listener.onIabPurchaseFinished(new IabResult(response, "Unable to buy item"), null);
				return;
			}
			PendingIntent pendingIntent = buyIntentBundle.getParcelable(RESPONSE_BUY_INTENT);
			// Saved just before the screen opens, so handleActivityResult can match the request
			// code and reach this listener.
			mRequestCode = requestCode;
			mPurchaseListener = listener;
			act.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
		} catch (Exception e) {
			// Also catches a missing pending intent or a failure to start the sender, and reports
			// both as code 6.
			listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_ERROR, "Failed to send intent: " + e), null);
		}
	}

	/**
	 * Handles the result of the purchase flow. Returns false when the request code is not the one
	 * the purchase flow was started with.
	 */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		// Returns false when the result belongs to another request or when no flow is waiting, so
		// the caller can handle the result itself.
		if (requestCode != mRequestCode || mPurchaseListener == null)
			return false;
		OnIabPurchaseFinishedListener listener = mPurchaseListener;
		// Cleared before the listener runs, so each flow reports at most once.
		mPurchaseListener = null;
		IabResult result;
		Purchase purchase = null;
		// A null intent counts as code 6. An intent without the extra counts as 0, which leaves
		// the activity result code to decide the outcome.
		int response = data == null ? BILLING_RESPONSE_RESULT_ERROR : data.getIntExtra(RESPONSE_CODE, BILLING_RESPONSE_RESULT_OK);
		// The cancel check comes first. A cancel with a null intent gives RESULT_CANCELED and
		// response 6, and is still reported as a user cancel (1), not an error.
		if (resultCode == Activity.RESULT_CANCELED || response == BILLING_RESPONSE_RESULT_USER_CANCELED) {
			result = new IabResult(BILLING_RESPONSE_RESULT_USER_CANCELED, "User canceled.");
		} else if (resultCode != Activity.RESULT_OK || response != BILLING_RESPONSE_RESULT_OK) {
			result = new IabResult(BILLING_RESPONSE_RESULT_ERROR, "Purchase failed, response " + response);
		} else if (!verifyPurchase(data.getStringExtra(RESPONSE_INAPP_PURCHASE_DATA), data.getStringExtra(RESPONSE_INAPP_SIGNATURE))) {
			result = new IabResult(IABHELPER_VERIFICATION_FAILED, "Signature verification failed.");
		} else {
			try {
				purchase = new Purchase(data.getStringExtra(RESPONSE_INAPP_PURCHASE_DATA));
				result = new IabResult(BILLING_RESPONSE_RESULT_OK, "Success");
			} catch (JSONException e) {
				result = new IabResult(BILLING_RESPONSE_RESULT_ERROR, "Failed to parse purchase data: " + e);
			}
		}
		logDebug(result.toString());
		listener.onIabPurchaseFinished(result, purchase);
		return true;
	}

	/**
	 * Reads the owned items on a background thread and reports them on the main thread.
	 */
	public void queryInventoryAsync(final QueryInventoryFinishedListener listener) {
		// Throws on the caller's thread before any thread starts.
		checkSetupDone("queryInventory");
		// Bound to the main looper, so the listener always runs on the main thread, whichever
		// thread made the call.
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			public void run() {
				final Inventory inv = new Inventory();
				IabResult result;
				try {
					// Only the page returned for a null continuation token is read, and no later
					// token is followed.
					Bundle owned = mService.getPurchases(3, mContext.getPackageName(), ITEM_TYPE_INAPP, null);
					int response = owned.getInt(RESPONSE_CODE);
					// On any other code the inventory stays empty and that code is passed on.
					if (response == BILLING_RESPONSE_RESULT_OK) {
						ArrayList<String> purchases = owned.getStringArrayList(RESPONSE_INAPP_ITEM_LIST);
						ArrayList<String> signatures = owned.getStringArrayList(RESPONSE_INAPP_SIGNATURE_LIST);
						// The data and signature lists are paired by index. An item that fails
						// verification is skipped without changing the result. A parse error ends
						// the loop: the result becomes 6, and the items added before it stay in
						// the inventory.
						for (int i = 0; i < purchases.size(); i++) {
							if (verifyPurchase(purchases.get(i), signatures.get(i)))
								inv.addPurchase(new Purchase(purchases.get(i)));
						}
					}
					result = new IabResult(response, "Inventory refresh");
				} catch (Exception e) {
					result = new IabResult(BILLING_RESPONSE_RESULT_ERROR, "Error refreshing inventory: " + e);
				}
				// Copied into a final local because the posted Runnable can capture only
				// effectively final variables.
				final IabResult finalResult = result;
				handler.post(new Runnable() {
					public void run() {
						listener.onQueryInventoryFinished(finalResult, inv);
					}
				});
			}
		}).start();
	}

	/**
	 * True only when the signature is a valid SHA1withRSA signature of the data by the public key.
	 */
	boolean verifyPurchase(String signedData, String signature) {
		// The public key is decoded and parsed again on every call.
		try {
			Signature sig = Signature.getInstance("SHA1withRSA");
			sig.initVerify(KeyFactory.getInstance("RSA").generatePublic(
					new X509EncodedKeySpec(Base64.decode(mSignatureBase64, Base64.DEFAULT))));
			sig.update(signedData.getBytes());
			return sig.verify(Base64.decode(signature, Base64.DEFAULT));
		} catch (Exception e) {
			// Any exception, such as a malformed key, undecodable Base64 or null input, counts as
			// not verified.
			logDebug("Signature not verified: " + e);
			return false;
		}
	}
}
