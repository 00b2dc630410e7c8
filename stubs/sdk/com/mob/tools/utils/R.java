// Stand-in for the Mob tools helper that gives ShareSDK its cache folder: a sub-folder of the app's cache dir.
package com.mob.tools.utils;

import android.content.Context;

import java.io.File;

public class R {
	public static String getCachePath(Context context, String category) {
		File dir = new File(context.getCacheDir(), "ShareSDK");
		dir.mkdirs();
		return dir.getPath();
	}
}
