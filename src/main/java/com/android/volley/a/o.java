/*
 * Builds a request queue, starts it and returns it. Its disk cache lives in a "volley" folder
 * under the app's cache directory. The HTTP stack is the one passed in or, when that is null, one
 * chosen by SDK level.
 */
package com.android.volley.a;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.http.AndroidHttpClient;
import android.os.Build;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HttpClientStack;
import com.android.volley.toolbox.HttpStack;
import com.android.volley.toolbox.HurlStack;

import java.io.File;

public class o {
	public static RequestQueue a(Context context) {
		return a(context, null);
	}

	public static RequestQueue a(Context context, HttpStack stack) {
		File cacheDir = new File(context.getCacheDir(), "volley");

		// This fallback stays when the package lookup fails. Only the pre-9 client stack below
		// reads the user agent.
		String userAgent = "volley/0";
		try {
			String packageName = context.getPackageName();
			PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
			userAgent = packageName + "/" + info.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
		}

		if (stack == null) {
			// API 9 and up get HurlStack. Older levels get the Android HTTP client, tagged with
			// the app's package/versionCode user agent.
			if (Build.VERSION.SDK_INT >= 9) {
				stack = new HurlStack();
			} else {
				stack = new HttpClientStack(AndroidHttpClient.newInstance(userAgent));
			}
		}

		BasicNetwork network = new BasicNetwork(stack);
		RequestQueue queue = new RequestQueue(new DiskBasedCache(cacheDir), network);
		// The queue is already running on return, so callers can add requests straight away.
		queue.start();

		return queue;
	}
}
