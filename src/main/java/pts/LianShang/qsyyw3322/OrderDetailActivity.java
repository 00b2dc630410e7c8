/*
 * Loads one order by the id passed in the intent, shows its address, status, shop, products,
 * details and amounts, and lets the buyer pay it with Alipay or review each product. onCreate
 * builds postdata and starts DetailTask on a timer thread. The task posts to the order-detail URL,
 * keeps the parsed bean only when returns is not "0", and sends codes to detailHandler on the main
 * thread, which calls showDetail. The pay click builds an Order from the same bean.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import pts.LianShang.data.Interfaces;
import pts.LianShang.data.OrderDetailBean;
import pts.LianShang.data.OrderDetailPdcItemBean;

/**
 * 订单详情：收货地址、状态、店铺、商品（可评价）、订单信息和金额；待付款的订单用支付宝付款
 */
public class OrderDetailActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Public static, set to the newest instance in onCreate; nothing in this file reads it.
	 */
	public static Activity intence;
	private static final int MSG_PROGRESS_SHOW = 1;
	private static final int MSG_PROGRESS_DISMISS = 2;
	private static final int MSG_ADDDATA = 3;
	// 状态0~3的名称
	private static final int[] STATES = { R.string.btn_myorder_2, R.string.btn_myorder_3, R.string.btn_myorder_4,
			R.string.btn_myorder_5 };
	private MyHttp getDateFromHttp;
	private OrderDetailBean detailBean;
	/**
	 * appkey, token and the order id, built once in onCreate and sent by every DetailTask.
	 */
	private String postdata;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_detail);
		intence = this;
		getDateFromHttp = new MyHttp(this);
		postdata = "appkey=" + Interfaces.appKey + "&token=" + new SaveInfoService(this).getData("token") + "&id="
				+ getIntent().getStringExtra("id");
		findViewById(R.id.image_back).setOnClickListener(this);
		findViewById(R.id.btn_order_detail_pay).setOnClickListener(this);
		themeChange();
		// A new Timer per load means a fresh thread for the task's Looper.prepare.
		new Timer().schedule(new DetailTask(), 0);
	}

	@Override
	public void themeChange() {
		super.themeChange();
		findViewById(R.id.relative_order_detail_title).setBackgroundColor(Color.parseColor(themeColor));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.image_back) {
			finish();
			return;
		}
		// Only the back and pay buttons use this listener, so any other click is pay. The Alipay
		// order id here is the order's own id from getId.
		Order order = new Order();
		order.setPartner_zfb(detailBean.getAlipay_pid());
		order.setSeller_id_zfb(detailBean.getAlipay_user());
		order.setNotify_url_zfb(detailBean.getHttp_return());
		order.setPrivate_key_zfb(detailBean.getRsa());
		order.setOrderId(detailBean.getId());
		order.setPrice(detailBean.getPrice());
		order.setSubject(detailBean.getPartner());
		order.setBody(detailBean.getBody());
		new AliPayHelp(this, order);
	}

	private void setText(int id, String text) {
		((TextView) findViewById(id)).setText(text);
	}

	private void showDetail() {
		setText(R.id.tv_order_detail_nametel, detailBean.getContact() + "，" + detailBean.getTel() + "\n" + detailBean.getAddress());
		// Status text is a prefix plus STATES[status]: status "2" picks btn_myorder_4. A status
		// that is not a number from 0 to 3 throws here.
		setText(R.id.tv_order_detail_status, getString(R.string.myorder_state_1) + getString(STATES[Integer.valueOf(detailBean.getStatus())]));
		setText(R.id.tv_order_detail_shop, detailBean.getPartner());
		LinearLayout products = (LinearLayout) findViewById(R.id.pdcdetail_list);
		// Appends one row per product to pdcdetail_list. Each row's button opens
		// CommentWriteActivity with that product's id and this order's id.
		for (final OrderDetailPdcItemBean item : detailBean.getList()) {
			View row = getLayoutInflater().inflate(R.layout.item_order_detail_shops, products, false);
			ImageLoader.getInstance().displayImage(item.getImg(), (ImageView) row.findViewById(R.id.order_img));
			((TextView) row.findViewById(R.id.tv_1)).setText(item.getName() + " " + item.getBuff());
			((TextView) row.findViewById(R.id.tv_2)).setText("￥" + item.getPrice() + " x" + item.getNum());
			row.findViewById(R.id.btn_item_myorder_do).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {// 评价商品
					startActivity(new Intent(OrderDetailActivity.this, CommentWriteActivity.class).putExtra("id", item.getId())
							.putExtra("orderId", detailBean.getId()));
				}
			});
			products.addView(row);
		}
		setText(R.id.tv_order_detail_ordernum, "订单编号：" + detailBean.getId());
		setText(R.id.tv_order_detail_ordertime, "下单时间：" + detailBean.getTime());
		// The type "alipay" is shown as 支付宝; any other value is shown as given.
		setText(R.id.tv_order_detail_paytype, "支付方式：" + ("alipay".equals(detailBean.getType()) ? "支付宝" : detailBean.getType()));
		setText(R.id.tv_order_detail_logisticinfo, "买家留言：" + detailBean.getRemark());
		// Here price is the order total including freight, so goods are price minus post: total
		// "26" and post "6" show 26.00, 20.00 and 6.00.
		double price = Double.valueOf(detailBean.getPrice()), post = Double.valueOf(detailBean.getPost());
		setText(R.id.tv_order_detail_pay, String.format("合计：￥%.2f", price));
		setText(R.id.tv_order_detail_pay_1, String.format("商品：￥%.2f", price - post));
		setText(R.id.tv_order_detail_pay_2, String.format("运费：￥%.2f", post));
		// Pay is shown only while status is "0", the first entry in STATES.
		findViewById(R.id.btn_order_detail_pay).setVisibility(detailBean.getStatus().equals("0") ? View.VISIBLE : View.GONE);
	}

	private class DetailTask extends TimerTask {
		@Override
		public void run() {
			// Gives this timer thread its own Looper for the ToastUtil call made below, off the
			// main thread.
			Looper.prepare();
			sendHandlerMessage(MSG_PROGRESS_SHOW);
			String content = getDateFromHttp.obtainDataForPost(Interfaces.URL_ODER_MY_DETAIL, postdata);
			sendHandlerMessage(MSG_PROGRESS_DISMISS);
			if (!TextUtils.isEmpty(content)) {
				OrderDetailBean bean = ParseData.parseOrderDetail(content);
				// detailBean is replaced only by a reply whose returns is not "0". A "0" reply
				// toasts the server message and leaves the screen unchanged.
				if (bean != null && bean.getReturns().equals("0")) {
					ToastUtil.showToast(bean.getMessage(), OrderDetailActivity.this);
				} else if (bean != null) {
					detailBean = bean;
					sendHandlerMessage(MSG_ADDDATA);
				}
			}
			// quitSafely then loop lets loop handle messages already due on this thread's queue
			// and return, so the timer thread can end.
			Looper.myLooper().quitSafely();
			Looper.loop();
		}
	}

	private Handler detailHandler = new Handler() {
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
				showDetail();
				break;
			}
		}
	};

	/**
	 * Queues a code on detailHandler, which was created on the main thread, so showDetail and the
	 * progress calls run there.
	 */
	private void sendHandlerMessage(int what) {
		Message msg = detailHandler.obtainMessage();
		msg.what = what;
		detailHandler.sendMessage(msg);
	}
}
