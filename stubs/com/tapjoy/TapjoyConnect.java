// Stand-in for the Tapjoy SDK, which can't be had here: it logs under the tag "Tapjoy", opens the
// offer wall as an activity intent, and reports a balance of 0 points, since nothing is earned here.
package com.tapjoy;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.Hashtable;

public class TapjoyConnect {
	private static final String TAG = "Tapjoy";
	private static TapjoyConnect instance;
	private final Context context;

	private TapjoyConnect(Context context) {
		this.context = context;
	}

	public static void requestTapjoyConnect(Context context, String appId, String secretKey, Hashtable<String, String> flags) {
		Log.i(TAG, "requestTapjoyConnect " + appId);
		instance = new TapjoyConnect(context);
	}

	public static TapjoyConnect getTapjoyConnectInstance() {
		return instance;
	}

	public void showOffers() {
		Log.i(TAG, "showOffers");
		context.startActivity(new Intent("com.tapjoy.OFFER_WALL").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}

	public void setEarnedPointsNotifier(TapjoyEarnedPointsNotifier notifier) {
		Log.i(TAG, "setEarnedPointsNotifier");
	}

	public void getTapPoints(TapjoyNotifier notifier) {
		Log.i(TAG, "getTapPoints");
		notifier.getUpdatePoints("points", 0);
	}

	public void enableDisplayAdAutoRefresh(boolean enable) {
		Log.i(TAG, "enableDisplayAdAutoRefresh " + enable);
	}

	public void sendShutDownEvent() {
		Log.i(TAG, "sendShutDownEvent");
	}
}
