/*
 * Lets the user pick one option from each spec group and a quantity, then either opens order
 * confirmation or adds the item to the cart. onCreate reads the spec groups from the intent and
 * builds one GridView per group, keeping list_grids aligned by index with list_buff. sure turns
 * the checked positions into a comma-joined id string. In buy mode it hands that string to
 * OrderConfirmActivity; otherwise AddCartTask posts it on a timer thread, and buyHandler shows
 * progress and closes the screen on success.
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import pts.LianShang.control.MyHttp;
import pts.LianShang.control.ParseData;
import pts.LianShang.control.SaveInfoService;
import pts.LianShang.control.ToastUtil;
import pts.LianShang.data.AddShoppingCartResultBean;
import pts.LianShang.data.Interfaces;
import pts.LianShang.data.PdcDetailBean;

/**
 * 选择商品规格和数量，to为"2"时立即购买(进入确认订单)，否则加入购物车
 */
public class BuyActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Set to the newest instance in each onCreate.
	 */
	public static Activity intence;
	private static final int MSG_PROGRESS_SHOW = 1;
	private static final int MSG_PROGRESS_DISMISS = 2;
	private static final int MSG_ADD_SUCCESS = 3;

	private EditText edit_count;
	private List<PdcDetailBean> list_buff;// 规格分组，每组的getList()为可选项
	/**
	 * One grid per spec group, at the same index as its group in list_buff; sure relies on that
	 * alignment.
	 */
	private List<GridView> list_grids = new ArrayList<GridView>();
	private boolean isBuy;
	private MyHttp getDateFromHttp;
	private String postdata;
	private Timer timer;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_buy);
		intence = this;
		getDateFromHttp = new MyHttp(this);
		// Only an extra equal to "2" means buy now; a missing or different value means add to
		// cart.
		isBuy = "2".equals(getIntent().getStringExtra("to"));
		edit_count = (EditText) findViewById(R.id.edit_buy_count);
		((TextView) findViewById(R.id.price)).setText("￥" + getIntent().getStringExtra("hprice"));
		Button btn_sure = (Button) findViewById(R.id.btn_buy_sure);
		btn_sure.setText(isBuy ? R.string.product_detail_btn_6 : R.string.product_detail_btn_5);
		btn_sure.setOnClickListener(this);
		findViewById(R.id.image_back).setOnClickListener(this);
		findViewById(R.id.car_add).setOnClickListener(this);
		findViewById(R.id.car_lose).setOnClickListener(this);

		// Without this extra no grids are built, so sure skips the spec checks and sends an empty
		// buff.
		list_buff = (List<PdcDetailBean>) getIntent().getSerializableExtra("list_buff");
		if (list_buff != null) {
			LinearLayout linear_content = (LinearLayout) findViewById(R.id.linear_buy_content);
			for (int i = 0; i < list_buff.size(); i++) {
				View row = getLayoutInflater().inflate(R.layout.guige_item, linear_content, false);
				((TextView) row.findViewById(R.id.guige_title)).setText(list_buff.get(i).getGuige_title());
				List<String> names = new ArrayList<String>();
				for (int j = 0; j < list_buff.get(i).getList().size(); j++) {
					names.add(list_buff.get(i).getList().get(j).getGuige_name());
				}
				GridView grid = (GridView) row.findViewById(R.id.guige_gridview);
				// Grid positions follow the order of the group's getList(), so a checked position
				// maps straight back to its option in sure.
				grid.setAdapter(new ArrayAdapter<String>(this, R.layout.guige_item_item, R.id.guige_item, names));
				list_grids.add(grid);
				linear_content.addView(row);
			}
		}
		themeChange();
	}

	@Override
	public void themeChange() {
		super.themeChange();
		findViewById(R.id.relative_buy_1).setBackgroundColor(Color.parseColor(themeColor));
	}

	@Override
	public void onClick(View v) {
		String text = edit_count.getText().toString();
		// An empty field reads as 0, which sure rejects as no quantity.
		int count = TextUtils.isEmpty(text) ? 0 : Integer.valueOf(text);
		switch (v.getId()) {
		case R.id.image_back:
			finish();
			break;
		case R.id.car_add:
			// For example, 3 becomes 4, and an empty field becomes 1.
			edit_count.setText(String.valueOf(count + 1));
			break;
		case R.id.car_lose:
			// Decreasing stops at 1: a count of 1 stays 1, and an empty field is left as it is.
			if (count > 1) {
				edit_count.setText(String.valueOf(count - 1));
			}
			break;
		case R.id.btn_buy_sure:
			sure(count);
			break;
		default:
			break;
		}
	}

	/** 每组规格都要选一项，所选项的id以","连接 */
	private void sure(int count) {
		String buff = "";
		for (int i = 0; i < list_grids.size(); i++) {
			// A group with nothing checked stops the whole submit with a prompt naming that
			// group's title.
			int pos = list_grids.get(i).getCheckedItemPosition();
			if (pos == AdapterView.INVALID_POSITION) {
				ToastUtil.showToast("请选择" + list_buff.get(i).getGuige_title(), this);
				return;
			}
			// For example, picking options with ids 12 and 7 in two groups gives "12,7".
			buff += (i > 0 ? "," : "") + list_buff.get(i).getList().get(pos).getGuige_id();
		}
		// The quantity is checked only after every spec group has a choice.
		if (count < 1) {
			ToastUtil.showToast("请输入购买数量", this);
			return;
		}
		// Buying makes no request here: the id, count, buff and jid extras go to
		// OrderConfirmActivity, and this screen stays open.
		if (isBuy) {
			Intent intent = new Intent(this, OrderConfirmActivity.class);
			intent.putExtra("id", getIntent().getStringExtra("id"));
			intent.putExtra("num", String.valueOf(count));
			intent.putExtra("buff", buff);
			intent.putExtra("jid", getIntent().getStringExtra("jid"));
			startActivity(intent);
		} else {
			// The cart request uses the saved token along with the product id, count and joined
			// spec ids.
			postdata = "appkey=" + Interfaces.appKey + "&token=" + new SaveInfoService(this).getData("token") + "&id="
					+ getIntent().getStringExtra("id") + "&num=" + count + "&buff=" + buff;
			timer = new Timer();
			timer.schedule(new AddCartTask(), 0);
		}
	}

	private void sendHandlerMessage(int what) {
		Message msg = buyHandler.obtainMessage();
		msg.what = what;
		buyHandler.sendMessage(msg);
	}

	/**
	 * Created with the activity, this Handler runs on the main thread and owns the progress dialog
	 * and finish.
	 */
	private Handler buyHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_PROGRESS_SHOW:
				showProgress();
				break;
			case MSG_PROGRESS_DISMISS:
				dismissProgress();
				break;
			case MSG_ADD_SUCCESS:
				ToastUtil.showToast("加入购物车成功", BuyActivity.this);
				finish();
				break;
			default:
				break;
			}
		}
	};

	/** 加入购物车 */
	private class AddCartTask extends TimerTask {
		@Override
		public void run() {
			Looper.prepare();
			sendHandlerMessage(MSG_PROGRESS_SHOW);
			String content = getDateFromHttp.obtainDataForPost(Interfaces.URL_SHOPPINGCART_ADD, postdata);
			// Progress is dismissed as soon as the request returns, before parsing, so a failure
			// is shown only by the server message.
			sendHandlerMessage(MSG_PROGRESS_DISMISS);
			if (!TextUtils.isEmpty(content)) {
				AddShoppingCartResultBean cartResultBean = ParseData.parseAddShoppingCart(content);
				if (cartResultBean != null) {
					// Only "0" counts as failure and shows the server message; any other status is
					// treated as success and closes the screen.
					if (cartResultBean.getReturns().equals("0")) {
						ToastUtil.showToast(cartResultBean.getMessage(), BuyActivity.this);
					} else {
						sendHandlerMessage(MSG_ADD_SUCCESS);
					}
				}
			}
			Looper.myLooper().quitSafely();
			Looper.loop();
		}
	}
}
