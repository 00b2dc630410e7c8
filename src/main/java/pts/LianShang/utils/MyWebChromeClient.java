/*
 * Replaces WebView's own alert with an AlertDialog shown on the given context, which must be able
 * to show dialogs.
 */
package pts.LianShang.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 网页的alert用对话框显示
 */
public class MyWebChromeClient extends WebChromeClient {
	private Context context;

	public MyWebChromeClient(Context context) {
		this.context = context;
	}

	@Override
	public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
		new AlertDialog.Builder(context).setMessage(message).setPositiveButton("确定", null).show();
		// Confirms at once, so the page's script continues without waiting for the OK button.
		result.confirm();
		return true;
	}
}
