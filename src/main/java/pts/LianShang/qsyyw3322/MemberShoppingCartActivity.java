/*
 * Shows the shopping cart grouped by shop, keeps a set of chosen cart ids, and totals goods and
 * freight for the chosen items. Every server call goes through update, which adds the appkey and
 * token parameters and runs a CartTask on a timer thread. A null URL means fetch the list; any
 * other URL is a change, followed by a fresh fetch. cartHandler applies results on the main
 * thread, and a fresh list replaces list_items and marks every item chosen. The number dialog is
 * shared by all rows: a row stores its cart id in the window and seeds the count, and confirming
 * sends that id with the edited count.
 */
package pts.LianShang.qsyyw3322;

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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import pts.LianShang.control.MyHttp;
import pts.LianShang.control.ParseData;
import pts.LianShang.control.SaveInfoService;
import pts.LianShang.control.ToastUtil;
import pts.LianShang.data.Interfaces;
import pts.LianShang.data.ShoppingCartListBean;
import pts.LianShang.data.ShoppingCartListItemBean;
import pts.LianShang.widget.NumberAlterWindow;

/**
 * 购物车：按店铺列出商品，修改数量，删除选中的商品，合计选中商品的金额和运费，结算选中的商品
 */
public class MemberShoppingCartActivity extends BaseActivity implements View.OnClickListener {
	private static final int MSG_PROGRESS_SHOW = 1;
	private static final int MSG_PROGRESS_DISMISS = 2;
	private static final int MSG_ADDDATA = 3;// 购物车列表
	private static final int MSG_UPDATA = 4;// 修改数量或删除成功
	private MyHttp getDateFromHttp;
	private String token;
	private ShoppingCartListBean listBean;
	private List<ShoppingCartListItemBean> list_items = new ArrayList<ShoppingCartListItemBean>();
	/**
	 * Drives the check icons, the totals, delete and checkout. It is refilled with every id
	 * whenever the list reloads.
	 */
	private List<String> list_chosen = new ArrayList<String>();// 选中的购物车id
	private CartAdapter adapter = new CartAdapter();
	private NumberAlterWindow numberWindow;
	/**
	 * Count field of the number dialog. onClick reads it on every click so the dialog buttons can
	 * use its value.
	 */
	private TextView tv_number;
	private Timer timer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_member_shopping_cart);
		getDateFromHttp = new MyHttp(this);
		token = new SaveInfoService(this).getData("token");
		findViewById(R.id.image_back).setOnClickListener(this);
		findViewById(R.id.btn_shopping_cart_delete).setOnClickListener(this);
		findViewById(R.id.btn_shopping_cart_pay).setOnClickListener(this);
		((ListView) findViewById(R.id.listview_member_shopping_cart)).setAdapter(adapter);
		numberWindow = new NumberAlterWindow(this, R.style.MyDialogStyle);
		tv_number = (TextView) numberWindow.findViewById(R.id.tv_modify_number_num);
		numberWindow.findViewById(R.id.btn_modify_number_reduce).setOnClickListener(this);
		numberWindow.findViewById(R.id.btn_modify_number_add).setOnClickListener(this);
		numberWindow.findViewById(R.id.btn_modify_number_cancle).setOnClickListener(this);
		numberWindow.findViewById(R.id.btn_modify_number_sure).setOnClickListener(this);
		themeChange();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 结算返回时已购的商品离开购物车，重新获取
		update(null, "");
	}

	@Override
	public void themeChange() {
		super.themeChange();
		findViewById(R.id.relative_shopping_cart_1).setBackgroundColor(Color.parseColor(themeColor));
	}

	@Override
	public void onClick(View v) {
		String text = tv_number.getText().toString();
		// An empty count field is read as 0.
		int num = TextUtils.isEmpty(text) ? 0 : Integer.valueOf(text);
		switch (v.getId()) {
		case R.id.image_back:
			finish();
			break;
		case R.id.btn_shopping_cart_delete:
			if (list_chosen.isEmpty()) {
				ToastUtil.showToast("请先选择要删除的商品！", this);
			} else {
				// Chosen ids are joined with commas and sent with type=del; ids 12 and 15, for
				// example, become id=12,15. Success triggers a reload.
				update(Interfaces.URL_SHOPPINGCART_UPDATA_DEL, "&id=" + TextUtils.join(",", list_chosen) + "&type=del");
			}
			break;
		case R.id.btn_shopping_cart_pay:
			if (list_chosen.isEmpty()) {
				ToastUtil.showToast("请先选择要结算的商品！", this);
			} else {
				Intent intent = new Intent(this, OrderConfirmActivity.class);
				// Checkout receives the same comma-joined ids. The cart is fetched again in
				// onResume when the user comes back.
				intent.putExtra("ids", TextUtils.join(",", list_chosen));
				startActivity(intent);
			}
			break;
		case R.id.btn_modify_number_reduce:
			// The minus button never takes the count below 1.
			if (num > 1) {
				tv_number.setText(String.valueOf(num - 1));
			}
			break;
		case R.id.btn_modify_number_add:
			tv_number.setText(String.valueOf(num + 1));
			break;
		case R.id.btn_modify_number_sure:
			// getId_alter returns the cart id stored by the row that opened the dialog.
			numberWindow.dismiss();
			update(Interfaces.URL_SHOPPINGCART_UPDATA_COUNT, "&id=" + numberWindow.getId_alter() + "&num=" + num);
			break;
		case R.id.btn_modify_number_cancle:
			numberWindow.dismiss();
			break;
		}
	}

	/** 选中商品的金额，每家店铺的运费计一次 */
	private void total() {
		// Worked example, all items chosen: shop A has 10.00 x 2 and 5.00 x 1 at postBase 8, and
		// shop B has 3.00 x 1 at postBase 6. That gives goods 28.00, freight 14.00 and total
		// 42.00. Freight comes from the first chosen item of each shop in list order, and unchosen
		// items add nothing.
		double price = 0, post = 0;
		List<String> partners = new ArrayList<String>();
		for (int i = 0; i < list_items.size(); i++) {
			ShoppingCartListItemBean item = list_items.get(i);
			if (list_chosen.contains(item.getId())) {
				price += Double.valueOf(item.getPrice()) * Integer.valueOf(item.getNum());
				if (!partners.contains(item.getPartner())) {
					partners.add(item.getPartner());
					post += Double.valueOf(item.getPostBase());
				}
			}
		}
		((TextView) findViewById(R.id.tv_shopping_cart_proprice)).setText(String.format("商品：￥%.2f", price));
		((TextView) findViewById(R.id.tv_shopping_cart_freight)).setText(String.format("运费：￥%.2f", post));
		((TextView) findViewById(R.id.tv_shopping_cart_total)).setText(String.format("合计：￥%.2f", price + post));
	}

	/** url为空时获取列表，否则修改后重新获取 */
	private void update(String url, String params) {
		// params must start with & because it is appended directly after the token.
		timer = new Timer();
		timer.schedule(new CartTask(url, "appkey=" + Interfaces.appKey + "&token=" + token + params), 0);
	}

	private void sendHandlerMessage(int what) {
		Message msg = cartHandler.obtainMessage();
		msg.what = what;
		cartHandler.sendMessage(msg);
	}

	private class CartTask extends TimerTask {
		private String url;
		private String postdata;

		public CartTask(String url, String postdata) {
			this.url = url;
			this.postdata = postdata;
		}

		@Override
		public void run() {
			Looper.prepare();
			sendHandlerMessage(MSG_PROGRESS_SHOW);
			// A null url selects the list endpoint.
			String result = getDateFromHttp.obtainDataForPost(url == null ? Interfaces.URL_SHOPPINGCART_LIST : url, postdata);
			// Progress is hidden as soon as the reply arrives, before parsing, so every path below
			// already has it dismissed.
			sendHandlerMessage(MSG_PROGRESS_DISMISS);
			if (!TextUtils.isEmpty(result)) {
				try {
					JSONObject object = new JSONObject(result);
					// A returns value of "0" is the failure flag, and its message is toasted. For
					// a change request, success only asks for a reload; the reply is not parsed.
					if (object.optString("returns").equals("0")) {
						ToastUtil.showToast(object.optString("message"), MemberShoppingCartActivity.this);
					} else if (url != null) {
						sendHandlerMessage(MSG_UPDATA);
					} else {
						// The parsed list reaches the handler through the listBean field, which is
						// written before the message is sent.
						listBean = ParseData.parseShoppingCartList(result);
						sendHandlerMessage(MSG_ADDDATA);
					}
				} catch (JSONException e) {
					// A reply that is not JSON is only logged, and the screen keeps its old data.
					e.printStackTrace();
				}
			}
			Looper.myLooper().quitSafely();
			Looper.loop();
		}
	}

	/**
	 * Bound to the main thread, where it updates the list and the totals.
	 */
	private Handler cartHandler = new Handler() {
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
				list_items = listBean.getList();
				// Every item is chosen after each load, so the totals start from the whole cart.
				list_chosen.clear();
				for (int i = 0; i < list_items.size(); i++) {
					list_chosen.add(list_items.get(i).getId());
				}
				adapter.notifyDataSetChanged();
				total();
				break;
			case MSG_UPDATA:
				// After a change the whole list is fetched again, which also marks every item
				// chosen again.
				update(null, "");
				break;
			}
		}
	};

	/** 购物车商品行：店铺的第一行显示店铺名和运费；点数量修改，点选择框选中或取消 */
	private class CartAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return list_items.size();
		}

		@Override
		public Object getItem(int position) {
			return list_items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.item_listview_shopping_cart, parent, false);
			}
			final ShoppingCartListItemBean item = list_items.get(position);
			// A shop header shows only on the first row of a run of rows with the same partner.
			// The grouping therefore depends on the server listing each shop's items together.
			boolean first = position == 0 || !list_items.get(position - 1).getPartner().equals(item.getPartner());
			convertView.findViewById(R.id.linear_item_shopping_cart).setVisibility(first ? View.VISIBLE : View.GONE);
			((TextView) convertView.findViewById(R.id.tv_item_shopping_cart_partner)).setText(item.getPartner());
			((TextView) convertView.findViewById(R.id.tv_item_shopping_cart_post)).setText("运费：￥" + item.getPostBase());
			ImageLoader.getInstance().displayImage(item.getImg(), (ImageView) convertView.findViewById(R.id.image_item_shopping_cart));
			((TextView) convertView.findViewById(R.id.tv_item_shopping_cart_title)).setText(item.getName());
			((TextView) convertView.findViewById(R.id.guige)).setText(item.getYanse());
			((TextView) convertView.findViewById(R.id.tv_item_shopping_cart_price)).setText("￥" + item.getPrice());
			TextView tv_num = (TextView) convertView.findViewById(R.id.tv_item_shopping_cart_number);
			tv_num.setText("数量：" + item.getNum());
			tv_num.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					numberWindow.setId_alter(item.getId());
					// Seeds the dialog with this row's current count and remembers its cart id for
					// the confirm button.
					tv_number.setText(item.getNum());
					numberWindow.show();
				}
			});
			ImageView btn_choose = (ImageView) convertView.findViewById(R.id.btn_item_shopping_cart);
			btn_choose.setImageResource(list_chosen.contains(item.getId()) ? R.drawable.choose_on : R.drawable.choose_off);
			btn_choose.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// remove returns false when the id was not chosen, so each tap toggles the
					// choice. The list and totals are then redrawn.
					if (!list_chosen.remove(item.getId())) {
						list_chosen.add(item.getId());
					}
					notifyDataSetChanged();
					total();
				}
			});
			return convertView;
		}
	}
}
