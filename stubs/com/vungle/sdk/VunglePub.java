// Stand-in for the Vungle video ad SDK, which can't be had here: it logs under the tag "Vungle".
// An incentivized video plays on the main thread after displayIncentivizedAdvert returns, to its
// end, and reports to the listener set by then; while one plays, no other is available.
package com.vungle.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class VunglePub {
	private static final String TAG = "Vungle";
	private static final double VIDEO_SECONDS = 15;
	private static EventListener listener;
	private static boolean playing;

	public interface EventListener {
		void onVungleAdStart();

		void onVungleAdEnd();

		void onVungleView(double watchedSeconds, double totalSeconds);
	}

	public static void init(Context context, String appId) {
		Log.i(TAG, "init " + appId);
		playing = false;
	}

	public static void setSoundEnabled(boolean enabled) {
		Log.i(TAG, "setSoundEnabled " + enabled);
	}

	public static boolean isVideoAvailable() {
		return !playing;
	}

	public static void displayIncentivizedAdvert(boolean showClose) {
		Log.i(TAG, "displayIncentivizedAdvert");
		playing = true;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				playing = false;
				Log.i(TAG, "video played to its end");
				if (listener != null) {
					listener.onVungleAdStart();
					listener.onVungleView(VIDEO_SECONDS, VIDEO_SECONDS);
					listener.onVungleAdEnd();
				}
			}
		});
	}

	public static void setEventListener(EventListener eventListener) {
		listener = eventListener;
	}

	public static void onPause() {
		Log.i(TAG, "onPause");
	}

	public static void onResume() {
		Log.i(TAG, "onResume");
	}
}
