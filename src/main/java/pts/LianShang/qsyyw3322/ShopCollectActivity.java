/*
 * Shows the user's collected shops in a grid, opens a shop's detail screen on tap, and removes a
 * collection on request in edit mode. Both loading and deleting run in CollectTask on a new Timer
 * thread. That task posts to the backend with the saved token and reports back to collectHandler
 * on the main thread through message codes. A load replaces the adapter's data, while a successful
 * delete removes only the tapped position locally.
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
import android.widget.Button;
import android.widget.GridView;

import java.util.Timer;
import java.util.TimerTask;

import pts.LianShang.adapter.ShopCollectGridAdapter;
import pts.LianShang.control.MyHttp;
import pts.LianShang.control.ParseData;
import pts.LianShang.control.SaveInfoService;
import pts.LianShang.control.ToastUtil;
import pts.LianShang.data.Interfaces;
import pts.LianShang.data.PdcCollectBean;
import pts.LianShang.data.ShopCollectListBean;
import pts.LianShang.data.ShopCollectListItemBean;

/**
 * 店铺收藏：用户收藏的店铺，编辑时可删除，点击打开店铺详情
 */
public class ShopCollectActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
		ShopCollectGridAdapter.OnCollectListDeleteListener {
	/**
	 * Every path through CollectTask ends with one of the last three codes, and each of them
	 * closes the progress indicator.
	 */
	private static final int MSG_PROGRESS_SHOW = 1;
	private static final int MSG_PROGRESS_DISMISS = 2;
	private static final int MSG_ADDDATA = 3;// 收藏列表
	private static final int MSG_DEL = 4;// 删除成功，arg1为位置
	private Button btn_edit;
	private ShopCollectGridAdapter adapter;
	private MyHttp getDateFromHttp;
	private SaveInfoService saveInfoService;
	/**
	 * Only toggled by the edit button; the adapter itself shows or hides the delete buttons.
	 */
	private boolean isEdit = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop_collect);
		getDateFromHttp = new MyHttp(this);
		saveInfoService = new SaveInfoService(this);
		findViewById(R.id.image_back).setOnClickListener(this);
		btn_edit = (Button) findViewById(R.id.btn_shopcollect_edit);
		btn_edit.setOnClickListener(this);
		GridView gridView = (GridView) findViewById(R.id.gridview_shopcollect);
		// Starts with no data; the list arrives when the load task scheduled at the end of
		// onCreate answers.
		adapter = new ShopCollectGridAdapter(this, null, this);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(this);
		themeChange();
		// -1 tells CollectTask to load the list rather than delete.
		new Timer().schedule(new CollectTask(-1), 0);
	}

	@Override
	protected void onDestroy() {
		adapter.release();
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.image_back:
			finish();
			break;
		case R.id.btn_shopcollect_edit:// 编辑/完成：显示或隐藏删除按钮
			isEdit = !isEdit;
			// While editing, the button shows the second label, otherwise the first.
			btn_edit.setText(isEdit ? R.string.shopcollect_btn_2 : R.string.shopcollect_btn_1);
			if (isEdit) {
				adapter.setDeleteBtnVisible();
			} else {
				adapter.setDeleteBtnInvisible();
			}
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, ShopDetailActivity.class);
		// The position indexes the activity's own adapter, which backs the grid.
		intent.putExtra("id", ((ShopCollectListItemBean) adapter.getItem(position)).getId());
		startActivity(intent);
	}

	@Override
	public void onDelete(int position) {
		// Called by the adapter with a row position; the task constructor resolves that row's id
		// right away.
		new Timer().schedule(new CollectTask(position), 0);
	}

	@Override
	public void themeChange() {
		super.themeChange();
		findViewById(R.id.relative_shop_collect_title).setBackgroundColor(Color.parseColor(themeColor));
	}

	private void sendHandlerMessage(int what, int arg1, Object obj) {
		collectHandler.sendMessage(collectHandler.obtainMessage(what, arg1, 0, obj));
	}

	/**
	 * 获取收藏列表；delPos不为-1时删除该位置的收藏
	 */
	private class CollectTask extends TimerTask {
		private int delPos;
		private String delId;

		/**
		 * The id is read here, on the calling main thread, so it belongs to the tapped row even if
		 * the adapter changes before run.
		 */
		public CollectTask(int delPos) {
			this.delPos = delPos;
			if (delPos != -1) {
				delId = ((ShopCollectListItemBean) adapter.getItem(delPos)).getId();
			}
		}

		@Override
		public void run() {
			Looper.prepare();
			sendHandlerMessage(MSG_PROGRESS_SHOW, 0, null);
			// The token is read again from saved data on every run.
			String postdata = "appkey=" + Interfaces.appKey + "&token=" + saveInfoService.getData("token");
			if (delPos == -1) {
				String result = getDateFromHttp.obtainDataForPost(Interfaces.URL_SHOP_COLLECTLIST, postdata);
				ShopCollectListBean listBean = ParseData.parseShopCollectList(result);
				// An empty reply or a failed parse only closes the progress indicator and shows no
				// message.
				if (TextUtils.isEmpty(result) || listBean == null) {
					sendHandlerMessage(MSG_PROGRESS_DISMISS, 0, null);
				} else if (listBean.getReturns().equals("0")) {
					ToastUtil.showToast(listBean.getMessage(), ShopCollectActivity.this);
					sendHandlerMessage(MSG_PROGRESS_DISMISS, 0, null);
				} else {
					sendHandlerMessage(MSG_ADDDATA, 0, listBean);
				}
			} else {
				String result = getDateFromHttp.obtainDataForPost(Interfaces.URL_SHOP_COLLECT,
						postdata + "&id=" + delId + "&type=del&action=partner");
				PdcCollectBean bean = ParseData.parsePdcCollect(result);
				if (TextUtils.isEmpty(result) || bean == null) {
					sendHandlerMessage(MSG_PROGRESS_DISMISS, 0, null);
				} else if (bean.getReturns().equals("0")) {
					ToastUtil.showToast(bean.getMessage(), ShopCollectActivity.this);
					sendHandlerMessage(MSG_PROGRESS_DISMISS, 0, null);
				} else {
					// On success the grid drops the row at delPos without reloading the list.
					sendHandlerMessage(MSG_DEL, delPos, null);
				}
			}
			// quitSafely before loop lets this thread's Looper run messages already due and then
			// return, so the timer thread can end.
			Looper.myLooper().quitSafely();
			Looper.loop();
		}
	}

	/**
	 * Built on the main thread, so handleMessage runs there and may change the adapter.
	 */
	private Handler collectHandler = new Handler() {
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
				adapter.updata(((ShopCollectListBean) msg.obj).getList_collectList());
				break;
			case MSG_DEL:
				dismissProgress();
				adapter.delete(msg.arg1);
				break;
			}
		}
	};
}
