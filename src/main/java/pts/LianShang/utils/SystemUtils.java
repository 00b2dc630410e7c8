/*
 * Static helpers for screen width, the app's version name, whether a package is installed, and
 * whether a touch falls outside an EditText.
 */
package pts.LianShang.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

public class SystemUtils {
	// 下载文件保存目录
	public static String FileMdr = Environment.getExternalStorageDirectory().getPath() + "/LianShang/";

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static String getVersionName(Context context) throws PackageManager.NameNotFoundException {
		return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
	}

	// 是否安装了某应用
	public static boolean isHass(Context context, String packageName) {
		// A NameNotFoundException from the lookup is the only way to get false.
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	// 点击位置不在输入框内时隐藏软键盘
	public static boolean isShouldHideInput(View v, MotionEvent event) {
		if (v instanceof EditText) {
			int[] l = { 0, 0 };
			v.getLocationInWindow(l);
			// Bounds are strict: an EditText at (10,100) sized 200x50 gives true for a touch at
			// (50,160) but false at (50,120).
			return !(event.getX() > l[0] && event.getX() < l[0] + v.getWidth() && event.getY() > l[1]
					&& event.getY() < l[1] + v.getHeight());
		}
		return false;
	}
}
