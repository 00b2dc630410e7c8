/*
 * Sets its content and window size in the constructor, so the size holds from the first show.
 */
package pts.LianShang.widget;

import android.app.Dialog;
import android.content.Context;

import pts.LianShang.qsyyw3322.R;

/** 查看大图的对话框(布局window_image，图片id为image_dialog) */
public class ImageDialog extends Dialog {

	/** width、height为窗口宽高，-1即铺满 */
	public ImageDialog(Context context, int width, int height, int theme) {
		super(context, theme);
		setContentView(R.layout.window_image);
		getWindow().setLayout(width, height);
	}
}
