/*
 * A centered dialog using the window_modify_number layout at a given size. It also carries the id
 * and list position of the item whose quantity is being changed, which the caller stores and reads
 * back through the getters.
 */
package pts.LianShang.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import pts.LianShang.qsyyw3322.R;

public class NumberAlterWindow extends Dialog{

	//默认宽度，高度
	private static final int default_width=300;
	private static final int default_height=240;

	//保存将要修改的id和，该id对应的数量的在列表中的位置
	private String id_alter="";
	private int pos=0;

	//构造方法
	public NumberAlterWindow(Context context,int width,int height,int style) {
		super(context,style);
		setContentView(R.layout.window_modify_number);
		Window window=getWindow();	
		WindowManager.LayoutParams params=window.getAttributes();
		params.width=width;
		params.height=height;
		params.gravity=Gravity.CENTER;
		window.setAttributes(params);
	}
	public NumberAlterWindow(Context context,int style){
		// The defaults of 300 and 240 are assigned straight to the window parameters, so they are
		// pixels, not density-independent units.
		this(context, default_width, default_height, style);
	}
	public String getId_alter() {
		return id_alter;
	}
	public void setId_alter(String id_alter) {
		this.id_alter = id_alter;
	}
	public int getPos() {
		return pos;
	}
	public void setPos(int pos) {
		this.pos = pos;
	}

}
