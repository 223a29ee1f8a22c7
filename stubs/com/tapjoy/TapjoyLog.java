// Stand-in for Tapjoy's log switch, which can't be had here.
package com.tapjoy;

import android.util.Log;

public class TapjoyLog {
	public static void enableLogging(boolean enable) {
		Log.i("Tapjoy", "enableLogging " + enable);
	}
}
