package com.dordevex.pushsms.util;

import android.content.Context;
import android.graphics.Typeface;

/**
 * The app's fonts from assets; "mgl" is the Mongolian font.
 */
public class FontUtil {
	public static Typeface getTypeface(String name, Context context) {
		if ("mgl".equals(name)) {
			return Typeface.createFromAsset(context.getAssets(), "fonts/OrhonChaganTig.ttf");
		}
		return Typeface.DEFAULT;
	}
}
