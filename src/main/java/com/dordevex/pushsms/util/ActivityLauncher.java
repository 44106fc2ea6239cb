package com.dordevex.pushsms.util;

import android.app.Activity;
import android.content.Intent;

import java.util.Map;

/**
 * Starts a screen, handing it the map's entries as string extras.
 */
public class ActivityLauncher {
	public static void launch(Activity activity, Class<?> cls, Map<String, String> params) {
		Intent intent = new Intent(activity, cls);
		if (params != null) {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				intent.putExtra(entry.getKey(), entry.getValue());
			}
		}
		activity.startActivity(intent);
	}
}
