/*
 * Lists the user's orders page by page, filtered by a status chosen from a row of buttons, and
 * opens an order's details when a row is tapped. Choosing a status resets to page 0 and reloads.
 * Pulling up loads the next page while the server's rows value says more pages exist. Each load is
 * an OrderTask on a timer thread: it captures status and page when built, posts them, and sends
 * the parsed bean to orderHandler inside the message. On the main thread, the handler replaces or
 * extends the list and keeps the latest bean for the next paging check.
 */
package pts.LianShang.qsyyw3322;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import pts.LianShang.control.MyHttp;
import pts.LianShang.control.ParseData;
import pts.LianShang.control.SaveInfoService;
import pts.LianShang.control.ToastUtil;
import pts.LianShang.data.Interfaces;
import pts.LianShang.data.MyOrderBean;
import pts.LianShang.data.MyOrderListItemBean;
import pts.LianShang.widget.PullToRefreshView;

/**
 * 我的订单：按状态（全部、待付款、待发货、待收货、已完成）分页列出订单，点击进入订单详情
 */
public class MyOrderActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
	/**
	 * Static reference to the current instance, set in onCreate.
	 */
	public static Activity intence;
	private static final int MSG_PROGRESS_SHOW = 1;
	private static final int MSG_PROGRESS_DISMISS = 2;
	private static final int MSG_ADDDATA = 3;
	private static final int MSG_ADDMORE = 4;
	private LinearLayout linear_btns;
	private PullToRefreshView refreshView;
	private MyHttp getDateFromHttp;
	private MyOrderBean myOrderBean;
	private List<MyOrderListItemBean> list = new ArrayList<MyOrderListItemBean>();
	private MyOrderAdapter adapter = new MyOrderAdapter();
	private String status = "";// 订单状态，空为全部
	/**
	 * Zero-based page number sent with each request.
	 */
	private int page = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myorder);
		intence = this;
		getDateFromHttp = new MyHttp(this);
		findViewById(R.id.image_back).setOnClickListener(this);
		linear_btns = (LinearLayout) findViewById(R.id.linear_myorder_btns);
		for (int i = 0; i < linear_btns.getChildCount(); i++) {
			linear_btns.getChildAt(i).setOnClickListener(this);
		}
		ListView listView = (ListView) findViewById(R.id.list_view);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		refreshView = (PullToRefreshView) findViewById(R.id.refreshview);
		refreshView.setOnHeaderRefreshListener(this);
		refreshView.setOnFooterRefreshListener(this);
		themeChange();
		// Simulating a tap on the first button starts the screen on all orders and triggers the
		// first load.
		onClick(findViewById(R.id.btn_myorder_1));
	}

	@Override
	public void themeChange() {
		super.themeChange();
		findViewById(R.id.relative_myorder_title).setBackgroundColor(Color.parseColor(themeColor));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.image_back) {
			finish();
			return;
		}
		// 按钮依次为全部和状态0~3
		int index = linear_btns.indexOfChild(v);
		// Example: the third button has index 2, so status becomes "1". Index 0 sends an empty
		// status, meaning all orders.
		status = index == 0 ? "" : String.valueOf(index - 1);
		for (int i = 0; i < linear_btns.getChildCount(); i++) {
			Button button = (Button) linear_btns.getChildAt(i);
			// The chosen button is drawn in inverted theme colours and the others in the plain
			// ones.
			button.setTextColor(i == index ? Color.WHITE : Color.parseColor(themeColor));
			button.setBackgroundColor(i == index ? Color.parseColor(themeColor) : Color.WHITE);
		}
		onHeaderRefresh(refreshView);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The row position indexes list directly, because the adapter shows list in order.
		startActivity(new Intent(this, OrderDetailActivity.class).putExtra("id", list.get(position).getId()));
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// A header refresh always restarts from page 0, and the handler clears the list before
		// adding that page.
		page = 0;
		new Timer().schedule(new OrderTask(MSG_ADDDATA), 0);
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// rows is used as the page count: with rows "3", pages 0, 1 and 2 can load, and pulling on
		// page 2 does nothing. Footer completion is signalled at once, without waiting for the
		// load.
		if (myOrderBean != null && page < Integer.valueOf(myOrderBean.getRows()) - 1) {
			page++;
			new Timer().schedule(new OrderTask(MSG_ADDMORE), 0);
		}
		refreshView.onFooterRefreshComplete();
	}

	private class OrderTask extends TimerTask {
		private int what;
		private String postdata;

		public OrderTask(int what) {
			this.what = what;
			// status and page are read here, when the task is built, so a later change does not
			// alter a request already scheduled.
			postdata = "appkey=" + Interfaces.appKey + "&token=" + new SaveInfoService(MyOrderActivity.this).getData("token")
					+ "&status=" + status + "&page=" + page;
		}

		@Override
		public void run() {
			Looper.prepare();
			sendHandlerMessage(MSG_PROGRESS_SHOW, null);
			String content = getDateFromHttp.obtainDataForPost(Interfaces.URL_ORDER_MY, postdata);
			// A null bean covers both an empty reply and one the parser rejects.
			MyOrderBean bean = TextUtils.isEmpty(content) ? null : ParseData.parseMyOrder(content);
			if (bean == null) {
				sendHandlerMessage(MSG_PROGRESS_DISMISS, null);
			} else if (bean.getReturns().equals("0")) {
				sendHandlerMessage(MSG_PROGRESS_DISMISS, null);
				ToastUtil.showToast(bean.getMessage(), MyOrderActivity.this);
			} else {
				// The bean travels in the message object rather than a shared field.
				sendHandlerMessage(what, bean);
			}
			Looper.myLooper().quitSafely();
			Looper.loop();
		}
	}

	private Handler orderHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == MSG_PROGRESS_SHOW) {
				showProgress();
				return;
			}
			// Every result other than show ends the progress and the header refresh, failures
			// included.
			dismissProgress();
			refreshView.onHeaderRefreshComplete();
			if (msg.what == MSG_PROGRESS_DISMISS) {
				return;
			}
			// Only a first-page load clears the list; further pages are appended.
			if (msg.what == MSG_ADDDATA) {
				list.clear();
			}
			myOrderBean = (MyOrderBean) msg.obj;
			list.addAll(myOrderBean.getList());
			adapter.notifyDataSetChanged();
		}
	};

	private void sendHandlerMessage(int what, Object obj) {
		orderHandler.sendMessage(orderHandler.obtainMessage(what, obj));
	}

	/** 订单行：订单号、状态、商品图片、下单时间、件数和金额 */
	private class MyOrderAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return list.size();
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
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.item_scrollview_myorder, parent, false);
			}
			MyOrderListItemBean item = list.get(position);
			((TextView) convertView.findViewById(R.id.tv_item_myorder_ordernum)).setText("订单号：" + item.getId());
			((TextView) convertView.findViewById(R.id.tv_item_myorder_state)).setText(item.getStatus());
			((TextView) convertView.findViewById(R.id.tv_item_myorder_1)).setText(item.getTime());
			((TextView) convertView.findViewById(R.id.tv_item_myorder_number)).setText("共" + item.getNum() + "件");
			((TextView) convertView.findViewById(R.id.tv_item_myorder_price)).setText("￥" + item.getPrice());
			LinearLayout images = (LinearLayout) convertView.findViewById(R.id.line_item_myorder_1);
			// Image views are removed before rebinding because convertView may be a recycled row
			// that still holds another order's images.
			images.removeAllViews();
			for (int i = 0; item.getImg() != null && i < item.getImg().length; i++) {
				ImageView image = (ImageView) getLayoutInflater().inflate(R.layout.order_img, images, false);
				ImageLoader.getInstance().displayImage(item.getImg()[i], image);
				images.addView(image);
			}
			return convertView;
		}
	}
}
