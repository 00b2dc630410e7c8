/*
 * Base activity that holds a shared theme colour, an empty themeChange hook for subclasses, a
 * loading dialog, and helpers that start other activities. showProgress and dismissProgress act on
 * the same dialog field, so at most one dialog is referenced at a time.
 */
package pts.LianShang.qsyyw3322;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import pts.LianShang.listener.ThemeChangeListener;
import pts.LianShang.utils.StringUtils;
import pts.LianShang.utils.SystemUtils;

public class BaseFragmentActivity extends FragmentActivity implements ThemeChangeListener {
	private AlertDialog dialog;
	private AlertDialog.Builder builder;
	// 主题的颜色
	public static String themeColor = "#F99B15";
	@Override
	public void themeChange() {
	}
	@SuppressLint("NewApi")
	public void showProgress(){
		String messageContent = "数据加载中...";
		// Any dialog already showing is closed first, so a repeated show does not leave an earlier
		// dialog on screen.
		if(dialog!= null && dialog.isShowing()){
			dialog.dismiss();
		}
		builder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
		View v = getLayoutInflater().inflate(R.layout.dialog_progress, null);
		TextView textView = (TextView) v.findViewById(R.id.message);
		if (StringUtils.isEmpty(messageContent)) {
			textView.setVisibility(View.GONE);
		} else {
			textView.setVisibility(View.VISIBLE);
			textView.setText(messageContent);
		}
		builder.setView(v);
		dialog = builder.create();
		dialog.show();
		// The size is set after show(), and it uses half the screen width for both width and
		// height, giving a square.
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.width = SystemUtils.getScreenWidth(this)/2;
		lp.height = SystemUtils.getScreenWidth(this)/2;
		dialog.getWindow().setAttributes(lp);
	}
	public void dismissProgress(){
		// Does nothing when no dialog has been created or the dialog is already hidden.
		if (dialog!=null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
	public final void forward(Class<?> cls) {
		forward(cls, null, -1);
	}
	public final void forward(Class<?> cls, Bundle bundle) {
		forward(cls, bundle, -1);
	}
	public final void forward(Class<?> cls, Bundle bundle, int flags) {
		Intent intent = new Intent(this, cls);
		// A null class starts nothing.
		if (cls != null) {
			if (bundle != null) {
				intent.putExtras(bundle);
			}
			// Only positive flag values are added, so the -1 passed by the shorter overloads means
			// no flags.
			if (flags > 0) {
				intent.addFlags(flags);
			}
			startActivity(intent);
		}
	}
}
