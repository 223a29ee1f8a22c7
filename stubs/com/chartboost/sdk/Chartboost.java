// Stand-in for the Chartboost ad SDK, which can't be had here: it logs each call under the tag
// "Chartboost" and shows a placement's interstitial as a plain dialog over the activity.
package com.chartboost.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.util.Log;

public class Chartboost {
	private static final String TAG = "Chartboost";
	private static final Chartboost shared = new Chartboost();
	private Activity activity;
	private Dialog shown;

	public static Chartboost sharedChartboost() {
		return shared;
	}

	// The delegate is the SDK's callback object; LeapLegend passes none.
	public void onCreate(Activity activity, String appId, String appSignature, Object delegate) {
		Log.i(TAG, "onCreate " + appId);
		this.activity = activity;
		shown = null;
	}

	public void startSession() {
		Log.i(TAG, "startSession");
	}

	public void cacheInterstitial(String location) {
		Log.i(TAG, "cacheInterstitial " + location);
	}

	public void showInterstitial(String location) {
		Log.i(TAG, "showInterstitial " + location);
		shown = new Dialog(activity);
		shown.setTitle("Chartboost " + location);
		shown.show();
	}

	// Closes a shown interstitial and returns true, or returns false when none shows.
	public boolean onBackPressed() {
		if (shown == null || !shown.isShowing())
			return false;
		Log.i(TAG, "onBackPressed: interstitial closed");
		shown.dismiss();
		shown = null;
		return true;
	}

	public void onStart(Activity activity) {
		Log.i(TAG, "onStart");
	}

	public void onStop(Activity activity) {
		Log.i(TAG, "onStop");
	}

	public void onDestroy(Activity activity) {
		Log.i(TAG, "onDestroy");
	}
}
