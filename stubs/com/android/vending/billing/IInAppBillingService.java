// Stand-in for the Play Store's in-app billing service (version 3 of its interface), which can't be
// had here: the interface, and in Stub a binder in this process that answers it, unpaid. Nothing is
// owned and no purchase completes; only a test's own call to setOwned makes an item owned, and
// those items carry no Play Store signature. It logs under the tag "PlayStoreBilling". The start
// command and the tests register Stub with Robolectric for the bind intent, as the Play Store would.
package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;
import android.util.Log;

import org.json.JSONObject;

import java.util.ArrayList;

public interface IInAppBillingService extends IInterface {
	String DESCRIPTOR = "com.android.vending.billing.IInAppBillingService";

	int isBillingSupported(int apiVersion, String packageName, String type) throws RemoteException;

	Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) throws RemoteException;

	Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) throws RemoteException;

	class Stub extends Binder implements IInAppBillingService {
		private static final String TAG = "PlayStoreBilling";
		private final Context context;
		private final ArrayList<String> owned = new ArrayList<String>();

		public Stub(Context context) {
			this.context = context;
			attachInterface(this, DESCRIPTOR);
		}

		public static IInAppBillingService asInterface(IBinder binder) {
			return (IInAppBillingService) binder.queryLocalInterface(DESCRIPTOR);
		}

		public IBinder asBinder() {
			return this;
		}

		public void setOwned(String sku) {
			owned.add(sku);
		}

		public int isBillingSupported(int apiVersion, String packageName, String type) {
			Log.i(TAG, "isBillingSupported " + apiVersion + " " + type);
			return apiVersion >= 3 && "inapp".equals(type) ? 0 : 3;
		}

		// The purchase screen: an intent for the Play Store's buy activity with the SKU.
		public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
			Log.i(TAG, "getBuyIntent " + sku);
			Intent buy = new Intent("com.android.vending.billing.PURCHASE").putExtra("sku", sku);
			Bundle bundle = new Bundle();
			bundle.putInt("RESPONSE_CODE", 0);
			bundle.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, 0, buy, PendingIntent.FLAG_IMMUTABLE));
			return bundle;
		}

		public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
			Log.i(TAG, "getPurchases " + type + ": " + owned.size() + " owned");
			ArrayList<String> data = new ArrayList<String>();
			ArrayList<String> signatures = new ArrayList<String>();
			for (String sku : owned) {
				data.add("{\"productId\":" + JSONObject.quote(sku) + "}");
				signatures.add("");
			}
			Bundle bundle = new Bundle();
			bundle.putInt("RESPONSE_CODE", 0);
			bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
			bundle.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
			return bundle;
		}
	}
}
