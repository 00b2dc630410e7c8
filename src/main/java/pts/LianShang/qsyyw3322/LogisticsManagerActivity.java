/*
 * Shows the user's delivery addresses and lets them add, edit or delete one. When the screen is
 * started for a result, a tapped address is handed back to the caller. Each network call runs in a
 * LogisticTask on a new Timer thread. Without an id the task posts to the list endpoint; with an
 * id it posts to the delete endpoint. It then reports back to logisticHandler on the main thread
 * by message code, and the parsed list passes from the worker to the handler through the shared
 * addressBean field. The adapter's delete position, -1 for none, is what the delete button acts
 * on, and every load or delete resets it.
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
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import java.util.Timer;
import java.util.TimerTask;

import pts.LianShang.adapter.LogisticListAdapter;
import pts.LianShang.control.MyHttp;
import pts.LianShang.control.ParseData;
import pts.LianShang.control.SaveInfoService;
import pts.LianShang.control.ToastUtil;
import pts.LianShang.data.Interfaces;
import pts.LianShang.data.LogisticsAddressBean;
import pts.LianShang.data.LogisticsAddressDelBean;
import pts.LianShang.data.LogisticsAddressListItemBean;

/**
 * 收货地址管理：列表、新增、编辑、删除；被启动以取结果时（确认订单）点选一条地址返回
 */
public class LogisticsManagerActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * Message codes sent from LogisticTask to logisticHandler, which switches on these values.
	 */
	private static final int MSG_PROGRESS_SHOW = 1;
	private static final int MSG_PROGRESS_DISMISS = 2;
	private static final int MSG_ADDDATA = 3;// 地址列表
	private static final int MSG_DEL = 4;// 删除成功
	private RelativeLayout relative_title;
	private ImageView image_back;
	private ListView listView;
	private LogisticListAdapter adapter;
	private MyHttp getDateFromHttp;
	private SaveInfoService saveInfoService;
	private LogisticsAddressBean addressBean;
	private Timer timer;
	private String postdata;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_logistics_manager);
		getDateFromHttp = new MyHttp(this);
		saveInfoService = new SaveInfoService(this);
		relative_title = (RelativeLayout) findViewById(R.id.relative_logistics_manager_1);
		image_back = (ImageView) findViewById(R.id.image_back);
		image_back.setOnClickListener(this);
		findViewById(R.id.btn_logistics_manager_delete).setOnClickListener(this);
		findViewById(R.id.btn_logistics_manager_new).setOnClickListener(this);
		listView = (ListView) findViewById(R.id.listview_logistics_manager);
		adapter = new LogisticListAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		themeChange();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 每次回到本界面（包括编辑地址返回）都重新获取列表
		timer = new Timer();
		timer.schedule(new LogisticTask(null), 200);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.image_back:
			finish();
			break;
		case R.id.btn_logistics_manager_new:
			Intent intent = new Intent(this, LoginUpdateAddressActivity.class);
			intent.putExtra("isadd", true);
			startActivity(intent);
			break;
		case R.id.btn_logistics_manager_delete:
			// getDelPos returns -1 while no row is marked for deletion, so the request is sent
			// only after the user has picked one.
			if (adapter.getDelPos() == -1) {
				ToastUtil.showToast("请先选择要删除的地址！", this);
			} else {
				timer = new Timer();
				// The marked row's id is passed to LogisticTask, which then calls the delete
				// endpoint instead of fetching the list.
				timer.schedule(new LogisticTask(((LogisticsAddressListItemBean) adapter.getItem(adapter.getDelPos())).getId()), 0);
			}
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		LogisticsAddressListItemBean itemBean = (LogisticsAddressListItemBean) adapter.getItem(position);
		Intent intent = new Intent();
		intent.putExtra("id", itemBean.getId());
		if (getCallingActivity() != null) {// 确认订单选择收货地址
			intent.putExtra("name", itemBean.getName());
			intent.putExtra("tel", itemBean.getTel());
			intent.putExtra("address", itemBean.getAddress());
			// The caller receives id, name, tel and address as extras with RESULT_OK. With no
			// calling activity, the same id instead opens the editor with isadd false.
			setResult(RESULT_OK, intent);
			finish();
		} else {
			intent.setClass(this, LoginUpdateAddressActivity.class);
			intent.putExtra("isadd", false);
			startActivity(intent);
		}
	}

	@Override
	public void themeChange() {
		super.themeChange();
		relative_title.setBackgroundColor(Color.parseColor(themeColor));
	}

	private void sendHandlerMessage(int what) {
		Message msg = logisticHandler.obtainMessage();
		msg.what = what;
		logisticHandler.sendMessage(msg);
	}

	/**
	 * 获取地址列表；delId不为空时删除该地址
	 */
	private class LogisticTask extends TimerTask {
		private String delId;

		public LogisticTask(String delId) {
			this.delId = delId;
		}

		@Override
		public void run() {
			// Gives the timer thread a Looper so calls made on it that need one, such as showing a
			// toast, can run. quitSafely just before loop makes loop deliver the messages already
			// queued and then return.
			Looper.prepare();
			sendHandlerMessage(MSG_PROGRESS_SHOW);
			// Credentials are rebuilt on every run from the stored token, so a token saved after
			// onCreate is still used.
			postdata = "appkey=" + Interfaces.appKey + "&token=" + saveInfoService.getData("token");
			if (delId == null) {
				String result = getDateFromHttp.obtainDataForPost(Interfaces.URL_LOGISTIC_ADDRESS_LIST, postdata);
				addressBean = ParseData.parseLogisticAddressList(result);
				// An empty reply, or one the parser rejects, only hides the progress. A returns
				// value of "0" is the server's failure flag; its message is toasted before the
				// progress is hidden.
				if (TextUtils.isEmpty(result) || addressBean == null) {
					sendHandlerMessage(MSG_PROGRESS_DISMISS);
				} else if (addressBean.getReturns().equals("0")) {
					ToastUtil.showToast(addressBean.getMessage(), LogisticsManagerActivity.this);
					sendHandlerMessage(MSG_PROGRESS_DISMISS);
				} else {
					sendHandlerMessage(MSG_ADDDATA);
				}
			} else {
				String result = getDateFromHttp.obtainDataForPost(Interfaces.URL_LOGISTIC_ADDRESS_DEL, postdata + "&id=" + delId);
				LogisticsAddressDelBean delBean = ParseData.parseLogisticAddressDel(result);
				if (TextUtils.isEmpty(result) || delBean == null) {
					sendHandlerMessage(MSG_PROGRESS_DISMISS);
				} else {
					ToastUtil.showToast(delBean.getMessage(), LogisticsManagerActivity.this);
					// Any returns value other than "0" counts as a successful delete. The server
					// message is toasted in both cases.
					sendHandlerMessage(delBean.getReturns().equals("0") ? MSG_PROGRESS_DISMISS : MSG_DEL);
				}
			}
			Looper.myLooper().quitSafely();
			Looper.loop();
		}
	}

	/**
	 * Created on the main thread, so handleMessage runs there and may touch the adapter and the
	 * progress dialog.
	 */
	private Handler logisticHandler = new Handler() {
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
				dismissProgress();
				adapter.updataList(addressBean.getList_itemBeans());
				adapter.setDelPos(-1);
				break;
			case MSG_DEL:
				dismissProgress();
				// The list is not fetched again after a delete. The adapter drops the marked row
				// locally, and the position is then cleared so a second press needs a new
				// selection.
				adapter.del();
				adapter.setDelPos(-1);
				break;
			}
		}
	};
}
