// Stand-in for PlayHaven's open request, which can't be had here: it logs under the tag "PlayHaven".
package com.playhaven.src.publishersdk.open;

import android.content.Context;
import android.util.Log;

import com.playhaven.src.common.PHConfig;

public class PHPublisherOpenRequest {
	public PHPublisherOpenRequest(Context context) {
	}

	public void send() {
		Log.i("PlayHaven", "open request sent with token " + PHConfig.token);
	}
}
