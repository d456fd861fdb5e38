/*
 * Stand-in for the StartApp ad SDK, which no reachable registry serves: it starts no ad service.
 */
package com.startapp.android.publish;

import android.app.Activity;

public class StartAppSDK {

	public static void init(Activity activity, String appId, boolean returnAds) {
	}

}
