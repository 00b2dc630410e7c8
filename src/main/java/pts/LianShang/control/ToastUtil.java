/*
 * Shows a short Toast by posting the call to the main Looper's queue, so the toast appears after
 * showToast has returned, not during it.
 */
package pts.LianShang.control;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class ToastUtil {
	// 可在子线程调用，交给主线程显示
	public static void showToast(final String text, final Context context) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
