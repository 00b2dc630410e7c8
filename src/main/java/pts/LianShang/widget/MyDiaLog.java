/*
 * A themed confirm dialog whose texts are given to the constructor and whose views are built only
 * in onCreate, when it is first shown. Each button calls the ClickListenerInterface set by
 * setClicklistener; neither button closes the dialog, so the listener must dismiss it.
 */
package pts.LianShang.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import pts.LianShang.qsyyw3322.BaseActivity;
import pts.LianShang.qsyyw3322.R;

/**确认对话框*/
public class MyDiaLog extends Dialog {

	private Context context;
	private ClickListenerInterface clickListenerInterface;
	private String title;
	private String message;
	private String confirmText;
	private String cancelText;

	public MyDiaLog(Context c, String title, String message, String confirmText, String cancelText) {
		super(c, R.style.MyDialogStyle);
		this.context = c;
		this.title = title;
		this.message = message;
		this.confirmText = confirmText;
		this.cancelText = cancelText;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}

	public void init() {
		// Inflated without a parent, so the layout root's own size settings are not applied; the
		// width is set through lp below.
		View layout = LayoutInflater.from(context).inflate(R.layout.dialog_common, null);
		this.setContentView(layout);
		TextView dialog_title = (TextView) layout.findViewById(R.id.dialog_title);
		dialog_title.setText(title);
		// themeColor must be a color that Color.parseColor accepts, or this throws.
		dialog_title.setBackgroundColor(Color.parseColor(BaseActivity.themeColor));
		((TextView) layout.findViewById(R.id.dialog_message)).setText(message);
		Button button_y = (Button) layout.findViewById(R.id.button_y);
		button_y.setText(confirmText);
		button_y.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Needs setClicklistener to have been called, as the listener is used without a
				// null check.
				clickListenerInterface.doConfirm();
			}
		});
		Button button_n = (Button) layout.findViewById(R.id.button_n);
		button_n.setText(cancelText);
		button_n.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clickListenerInterface.doCancel();
			}
		});

		Window dialogWindow = this.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		DisplayMetrics d = context.getResources().getDisplayMetrics(); // 获取屏幕
		// Example: a 1080-pixel-wide screen gives an 864-pixel dialog.
		lp.width = (int) (d.widthPixels * 0.8);// 居中，宽为屏幕的80%
		dialogWindow.setWindowAnimations(R.style.AnimBottom); //添加进入退出动画
		// Writing the attributes back is what makes the new width take effect.
		dialogWindow.setAttributes(lp);
	}

	/** 显示位置：只用到居中(1) */
	public void setLocation(int location) {
	}

	public void setClicklistener(ClickListenerInterface clickListenerInterface) {
		this.clickListenerInterface = clickListenerInterface;
	}

	/**内部事件接口*/
	public interface ClickListenerInterface {
		//确定
		public void doConfirm();
		//取消
		public void doCancel();
	}
}
