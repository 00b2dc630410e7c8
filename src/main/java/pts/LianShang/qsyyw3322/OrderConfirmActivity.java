/*
 * Previews and places one order, then starts Alipay payment. onCreate builds postdata from appkey,
 * the saved token and either a cart selection (ids) or one buy-now item (id, num, buff, jid), and
 * posts it to the order-check URL on a timer thread. OrderTask parses each reply off the main
 * thread and sends codes to orderHandler, which fills the goods list, address and totals. Submit
 * posts the same data plus address and remark to the order-add URL, and the reply becomes an Order
 * for AliPayHelp. Each bean is written by the timer thread before the message that reads it is
 * sent.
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
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Timer;
import java.util.TimerTask;

import pts.LianShang.alipay.AliPayHelp;
import pts.LianShang.alipay.Order;
import pts.LianShang.control.MyHttp;
import pts.LianShang.control.ParseData;
import pts.LianShang.control.SaveInfoService;
import pts.LianShang.control.ToastUtil;
import pts.LianShang.data.AddOrderBean;
import pts.LianShang.data.Interfaces;
import pts.LianShang.data.SureOrderBean;
import pts.LianShang.data.SureOrderListItemBean;
import pts.LianShang.utils.StringUtils;

/**
 * 确认订单：购物车选中的商品（ids）或立即购买的商品（id、num、buff、jid），收货地址和备注；提交订单后用支付宝付款
 */
public class OrderConfirmActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Public static, set to the newest instance in onCreate; nothing in this file reads it.
	 */
	public static Activity intence;
	private static final int MSG_PROGRESS_SHOW = 1;
	private static final int MSG_PROGRESS_DISMISS = 2;
	private static final int MSG_ADDDATA = 3;// 订单预览
	private static final int MSG_PAY = 4;// 订单已生成，去付款
	/**
	 * Request code for the address picker, matched in onActivityResult.
	 */
	private static final int REQUEST_ADDRESS = 1;
	private MyHttp getDateFromHttp;
	private String postdata;// appkey、token和所购商品
	/**
	 * Shipping address id: first taken from the preview's default address, then replaced by the
	 * picker, and sent with the submit.
	 */
	private String address_id = "";
	/**
	 * Preview reply, assigned on the timer thread and read on the main thread by orderHandler and
	 * SureOrderAdapter after MSG_ADDDATA.
	 */
	private SureOrderBean sureOrderBean;
	/**
	 * Order-add reply holding the Alipay fields that MSG_PAY copies into an Order.
	 */
	private AddOrderBean addOrderBean;
	private TextView tv_address;
	private EditText edit_remark;
	/**
	 * Each request gets a new Timer, so each one runs on a fresh thread; this matters because
	 * Looper.prepare in OrderTask throws on a thread that already has a Looper.
	 */
	private Timer timer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sureorder);
		intence = this;
		getDateFromHttp = new MyHttp(this);
		Intent intent = getIntent();
		// Base of every request here is appkey plus the saved token. A cart checkout appends ids,
		// and a buy-now appends id, num, buff and jid, each unencoded.
		postdata = "appkey=" + Interfaces.appKey + "&token=" + new SaveInfoService(this).getData("token");
		if (intent.hasExtra("ids")) {
			postdata += "&ids=" + intent.getStringExtra("ids");
		} else {
			postdata += "&id=" + intent.getStringExtra("id") + "&num=" + intent.getStringExtra("num") + "&buff="
					+ intent.getStringExtra("buff") + "&jid=" + intent.getStringExtra("jid");
		}
		tv_address = (TextView) findViewById(R.id.tv_sureorder_nametel);
		edit_remark = (EditText) findViewById(R.id.edit_sureorder_1);
		findViewById(R.id.image_back).setOnClickListener(this);
		findViewById(R.id.relative_sureorder_3).setOnClickListener(this);
		findViewById(R.id.btn_sureorder_submit).setOnClickListener(this);
		themeChange();
		timer = new Timer();
		// Delay 0, so the preview request starts at once on the timer thread.
		timer.schedule(new OrderTask(Interfaces.URL_ORDER_CHECK, postdata), 0);
	}

	@Override
	public void themeChange() {
		super.themeChange();
		findViewById(R.id.relative_sureorder_1).setBackgroundColor(Color.parseColor(themeColor));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.image_back:
			finish();
			break;
		case R.id.relative_sureorder_3:
			// Opens the address picker; the choice comes back through onActivityResult.
			startActivityForResult(new Intent(this, LogisticsManagerActivity.class), REQUEST_ADDRESS);
			break;
		case R.id.btn_sureorder_submit:
			// Submit reuses postdata and adds address_id and the remark. Only the remark goes
			// through StringUtils.encode, because it is free text typed by the user.
			timer = new Timer();
			timer.schedule(new OrderTask(Interfaces.URL_ORDER_ADD, postdata + "&address_id=" + address_id + "&remark="
					+ StringUtils.encode(edit_remark.getText().toString())), 0);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a confirmed pick changes the address; a cancel keeps the one already shown.
		if (requestCode == REQUEST_ADDRESS && resultCode == RESULT_OK) {
			showAddress(data.getStringExtra("id"), data.getStringExtra("name"), data.getStringExtra("tel"), data.getStringExtra("address"));
		}
	}

	private void showAddress(String id, String name, String tel, String address) {
		address_id = id;
		// An empty id shows the prompt to pick an address; otherwise name and tel go on the first
		// line and the address below.
		tv_address.setText(TextUtils.isEmpty(id) ? "请选择收货地址" : name + "，" + tel + "\n" + address);
	}

	/**
	 * orderHandler was built on the main thread with the no-argument Handler constructor, so codes
	 * sent here are handled on the main thread.
	 */
	private void sendHandlerMessage(int what) {
		Message msg = orderHandler.obtainMessage();
		msg.what = what;
		orderHandler.sendMessage(msg);
	}

	/** 订单预览或生成订单 */
	private class OrderTask extends TimerTask {
		/**
		 * Either the order-check or the order-add URL; run compares it with URL_ORDER_CHECK to
		 * choose the parser and the message.
		 */
		private String url;
		private String data;

		public OrderTask(String url, String data) {
			this.url = url;
			this.data = data;
		}

		@Override
		public void run() {
			// Gives this timer thread its own Looper for the ToastUtil calls made below, off the
			// main thread.
			Looper.prepare();
			// Show and dismiss are queued around the blocking POST and before any result code, so
			// the main thread handles show, dismiss, then data.
			sendHandlerMessage(MSG_PROGRESS_SHOW);
			String result = getDateFromHttp.obtainDataForPost(url, data);
			sendHandlerMessage(MSG_PROGRESS_DISMISS);
			// An empty reply only closes the progress.
			if (!TextUtils.isEmpty(result)) {
				if (url.equals(Interfaces.URL_ORDER_CHECK)) {
					// Stored even when returns is "0". A "0" reply toasts the server message; any
					// other value shows the preview.
					sureOrderBean = ParseData.parseSureOrderList(result);
					if (sureOrderBean != null && sureOrderBean.getReturns().equals("0")) {
						ToastUtil.showToast(sureOrderBean.getMessage(), OrderConfirmActivity.this);
					} else if (sureOrderBean != null) {
						sendHandlerMessage(MSG_ADDDATA);
					}
				} else {
					addOrderBean = ParseData.parseAddOrder(result);
					// Any returns value other than "0" counts as a placed order and moves on to
					// payment.
					if (addOrderBean != null && addOrderBean.getReturns().equals("0")) {
						ToastUtil.showToast(addOrderBean.getMessage(), OrderConfirmActivity.this);
					} else if (addOrderBean != null) {
						sendHandlerMessage(MSG_PAY);
					}
				}
			}
			// quitSafely before loop makes loop handle the messages already due on this thread's
			// queue and then return, so the timer thread can end.
			Looper.myLooper().quitSafely();
			Looper.loop();
		}
	}

	private Handler orderHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_PROGRESS_SHOW:
				showProgress();
				break;
			case MSG_PROGRESS_DISMISS:
				dismissProgress();
				break;
			case MSG_ADDDATA:
				((ListView) findViewById(R.id.listview_member_sureorder)).setAdapter(new SureOrderAdapter());
				showAddress(sureOrderBean.getAddress_id(), sureOrderBean.getAddress_name(), sureOrderBean.getAddress_tel(),
						sureOrderBean.getAddress_address());
				// price is goods only and post is freight, so the total adds them: price "12.5"
				// and post "6" show 12.50, 6.00 and 18.50. Both must parse as numbers, or
				// Double.valueOf throws.
				double price = Double.valueOf(sureOrderBean.getPrice()), post = Double.valueOf(sureOrderBean.getPost());
				((TextView) findViewById(R.id.tv_sureorder_proprice)).setText(String.format("商品：￥%.2f", price));
				((TextView) findViewById(R.id.tv_sureorder_freight)).setText(String.format("运费：￥%.2f", post));
				((TextView) findViewById(R.id.tv_sureorder_total)).setText(String.format("合计：￥%.2f", price + post));
				break;
			case MSG_PAY:
				// Copies partner, seller, notify URL, RSA key, order id, price, subject and body
				// from the add-order reply and hands the Order to AliPayHelp.
				Order order = new Order();
				order.setPartner_zfb(addOrderBean.getAlipay_pid());
				order.setSeller_id_zfb(addOrderBean.getAlipay_user());
				order.setNotify_url_zfb(addOrderBean.getHttp_return());
				order.setPrivate_key_zfb(addOrderBean.getRsa());
				order.setOrderId(addOrderBean.getOrder_id());
				order.setPrice(addOrderBean.getPrice());
				order.setSubject(addOrderBean.getPartner());
				order.setBody(addOrderBean.getBody());
				new AliPayHelp(OrderConfirmActivity.this, order);
				break;
			}
		}
	};

	/** 订单中的商品行 */
	private class SureOrderAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// Row count comes straight from sureOrderBean's list, which is already set when this
			// adapter is created.
			return sureOrderBean.getList().size();
		}

		@Override
		public Object getItem(int position) {
			return sureOrderBean.getList().get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled, so every view is set on each call; a reused row never keeps
			// another item's image or text.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.item_listview_sureorder, parent, false);
			}
			SureOrderListItemBean item = sureOrderBean.getList().get(position);
			ImageLoader.getInstance().displayImage(item.getImg(), (ImageView) convertView.findViewById(R.id.image_item_sureorder));
			((TextView) convertView.findViewById(R.id.tv_item_sureorder_title)).setText(item.getName() + " " + item.getYanse());
			((TextView) convertView.findViewById(R.id.tv_item_sureorder_number)).setText("x" + item.getNum());
			((TextView) convertView.findViewById(R.id.tv_item_sureorder_price)).setText("￥" + item.getPrice());
			return convertView;
		}
	}
}
