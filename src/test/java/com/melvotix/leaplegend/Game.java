package com.melvotix.leaplegend;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.android.vending.billing.IInAppBillingService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

/** Starts the game as Android does, from the manifest's launcher entry, and reads what it logged. */
final class Game {
	static IInAppBillingService.Stub playStore;

	/** Launches LeapLegend, with the Play Store's billing service registered for its bind intent when asked. */
	static ActivityController<? extends Activity> launch(boolean withPlayStore) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		if (withPlayStore) {
			playStore = new IInAppBillingService.Stub(app);
			shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
					new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"),
					new ComponentName("com.android.vending", "InAppBillingService"), playStore);
		}
		Intent start = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Class<? extends Activity> activity = Class.forName(start.getComponent().getClassName()).asSubclass(Activity.class);
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(activity, start).setup();
		idle();
		return controller;
	}

	static LeapLegend launch() throws Exception {
		return (LeapLegend) launch(true).get();
	}

	/** Runs what was posted to the main thread, as the main looper would. */
	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The messages logged under a tag, in order. */
	static List<String> logs(String tag) {
		return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
	}

	/** What the engine stand-in received. */
	static List<String> engine() {
		return logs("libgame");
	}
}
