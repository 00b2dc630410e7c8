/*
 * A dialog that shows a titled list of Bean items and reports the tapped row's position to a
 * callback. The constructor only stores the activity, list, title and placement. The layout,
 * adapter, click handling and window size are built in init, called from onCreate, so they take
 * effect when the dialog is first shown. LOCATION_CENTER gives a centered window at 80% of screen
 * width, and LOCATION_BOTTOM a full-width window at the bottom.
 */
package pts.LianShang.widget;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import pts.LianShang.data.Bean;
import pts.LianShang.qsyyw3322.BaseActivity;
import pts.LianShang.qsyyw3322.R;
import pts.LianShang.utils.StringUtils;

/**列表对话框*/
public class MyListDiaLog extends Dialog {
	
	public static final int LOCATION_CENTER = 1;// 对话框显示方式:居中
	public static final int LOCATION_BOTTOM = 2;	// 对话框显示方式:底部

	private Activity context;
	private ClickListenerInterface clickListenerInterface;
	private List<Bean> list;
	private int location;
	private String title;
	

	public MyListDiaLog(Activity c,List<Bean> l,String t,int location) {
		super(c, R.style.MyDialogStyle);
		this.context=c;
		this.list=l;
		this.location=location;
		this.title=t;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}

	public void init() {
		View layout = LayoutInflater.from(context).inflate(R.layout.comm_list_dialog, null);
			
		this.setContentView(layout);
		ListView comm_normal_listview=(ListView)layout.findViewById(R.id.comm_normal_listview);
		TextView dialog_title=(TextView)layout.findViewById(R.id.dialog_title);
		dialog_title.setText(title);
		// BaseActivity.themeColor must be a string parseColor accepts, such as "#FF0000", or this
		// throws.
		dialog_title.setBackgroundColor(Color.parseColor(BaseActivity.themeColor));
		comm_normal_listview.setDivider(context.getResources().getDrawable(R.color.line_divider_list));
		comm_normal_listview.setDividerHeight(1);
		MyAdapter adapter=new MyAdapter();
		comm_normal_listview.setAdapter(adapter);
		comm_normal_listview.setOnItemClickListener(new OnClickListener());
		
		Window dialogWindow = this.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		DisplayMetrics d = context.getResources().getDisplayMetrics(); // 获取屏幕
		// 列表多于10项时，高度设为屏幕宽度
		if(list.size()>10){
			lp.height=d.widthPixels;
		}
		if(location==LOCATION_CENTER) {//设置对话框居中
			// E.g. a 1080 px wide screen gives a width of 864 px.
			lp.width = (int) (d.widthPixels * 0.8);

			dialogWindow.setGravity(Gravity.CENTER);
		}
		else if(location==LOCATION_BOTTOM){//设置对话框底部
			lp.width = d.widthPixels;

			dialogWindow.setGravity(Gravity.BOTTOM);
		}
		// Any other location value leaves the width and gravity unchanged.
		dialogWindow.setWindowAnimations(R.style.AnimBottom); //添加进入退出动画
		dialogWindow.setAttributes(lp);
	}

	/**
	 * Must be set before any row is tapped, because the item listener calls it without a null
	 * check.
	 */
	public void setClicklistener(ClickListenerInterface clickListenerInterface) {
		this.clickListenerInterface = clickListenerInterface;
	}
	
	
	/**内部事件接口*/
	public interface ClickListenerInterface {
		//选择列表
		public void doClck(int position);

	}
	
	//监听单击事件
	class OnClickListener implements AdapterView.OnItemClickListener{
		@Override
		public void onItemClick(AdapterView<?> parent, View v,
				int ClickPositon, long id) {
			clickListenerInterface.doClck(ClickPositon);
		}
		
	}
	
	class MyAdapter extends BaseAdapter{
		LayoutInflater inflater;

		public MyAdapter(){
			inflater=LayoutInflater.from(context);
		}
		@Override
		public int getCount() {
			return list!=null?list.size():0;
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View v, ViewGroup parent) {
			// Every call inflates a new row and ignores the recycled view; a row with an empty
			// title keeps the layout's default text, and the price follows a tab only when it is
			// non-empty, e.g. "Item\t9.90".
			v=inflater.inflate(R.layout.comm_list_item, parent,false);
			TextView list_btn=(TextView)v.findViewById(R.id.list_btn);
			String title=list.get(position).getTitle();
			if(!StringUtils.isEmpty(title)){
				String price=list.get(position).getPrice();
				if(!StringUtils.isEmpty(price))
				{
					list_btn.setText(title+"\t"+price);
				}else{
					list_btn.setText(title);
				}
			}
			
			return v;
		}
		
	}
}
