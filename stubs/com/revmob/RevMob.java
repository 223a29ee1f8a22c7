// Stand-in for the RevMob ad SDK, which can't be had here: it logs under the tag "RevMob" and shows
// the fullscreen ad as a plain dialog; tapping the ad reports a click, closing it a dismissal.
package com.revmob;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

public class RevMob {
	private static final String TAG = "RevMob";

	public static RevMob start(Activity activity, String appId) {
		Log.i(TAG, "start " + appId);
		return new RevMob();
	}

	public void showFullscreen(Activity activity, final RevMobAdsListener listener) {
		Log.i(TAG, "showFullscreen");
		listener.onRevMobAdReceived();
		Dialog ad = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		TextView view = new TextView(activity);
		view.setText("RevMob ad");
		view.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Log.i(TAG, "ad clicked");
				listener.onRevMobAdClicked();
			}
		});
		ad.setContentView(view);
		ad.setOnDismissListener(new DialogInterface.OnDismissListener() {
			public void onDismiss(DialogInterface dialog) {
				Log.i(TAG, "ad dismissed");
				listener.onRevMobAdDismiss();
			}
		});
		ad.show();
		listener.onRevMobAdDisplayed();
	}
}
