// Stand-in for PlayHaven's content request, which can't be had here: it logs under the tag
// "PlayHaven".
package com.playhaven.src.publishersdk.content;

import android.app.Activity;
import android.util.Log;

public class PHPublisherContentRequest {
	private final String placement;

	public PHPublisherContentRequest(Activity activity, String placement) {
		this.placement = placement;
	}

	public void preload() {
		Log.i("PlayHaven", "preload " + placement);
	}

	public void send() {
		Log.i("PlayHaven", "send " + placement);
	}
}
