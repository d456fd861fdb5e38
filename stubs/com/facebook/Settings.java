/*
 * Stand-in for the Facebook SDK, whose served aar needs a support library that no reachable
 * registry serves: there is nothing to initialize.
 */
package com.facebook;

import android.content.Context;

public class Settings {

	public static void sdkInitialize(Context context) {
	}

}
