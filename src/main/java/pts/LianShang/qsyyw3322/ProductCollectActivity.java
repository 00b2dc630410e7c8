/*
 * Shows the user's favourite products in a grid, opens a product on tap, and deletes favourites in
 * edit mode. CollectTask runs on a timer thread: with delPos -1 it loads the list, otherwise it
 * deletes one item by id. It posts results to collectHandler on the main thread, which fills or
 * trims the PdcCollectGridAdapter. The adapter reports a tapped delete as a grid position through
 * onDelete, which starts a delete task.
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

import pts.LianShang.adapter.PdcCollectGridAdapter;
import pts.LianShang.control.MyHttp;
import pts.LianShang.control.ParseData;
import pts.LianShang.control.SaveInfoService;
import pts.LianShang.control.ToastUtil;
import pts.LianShang.data.Interfaces;
import pts.LianShang.data.PdcCollectBean;
import pts.LianShang.data.PdcCollectListBean;
import pts.LianShang.data.PdcCollectListItemBean;

/**
 * 商品收藏：用户收藏的商品，编辑时可删除，点击打开商品详情
 */
public class ProductCollectActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
		PdcCollectGridAdapter.OnCollectListDeleteListener {
	private static final int MSG_PROGRESS_SHOW = 1;
	private static final int MSG_PROGRESS_DISMISS = 2;
	private static final int MSG_ADDDATA = 3;// 收藏列表
	private static final int MSG_DEL = 4;// 删除成功，arg1为位置
	private Button btn_edit;
	private PdcCollectGridAdapter adapter;
	private MyHttp getDateFromHttp;
	private SaveInfoService saveInfoService;
	/**
	 * Edit mode flag, flipped by the edit button; it switches the adapter's delete buttons and the
	 * button label.
	 */
	private boolean isEdit = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product_collect);
		getDateFromHttp = new MyHttp(this);
		saveInfoService = new SaveInfoService(this);
		findViewById(R.id.image_back).setOnClickListener(this);
		btn_edit = (Button) findViewById(R.id.btn_productcollect_edit);
		btn_edit.setOnClickListener(this);
		GridView gridView = (GridView) findViewById(R.id.gridview_productcollect);
		// Starts with no data; the list arrives through adapter.updata after the load.
		adapter = new PdcCollectGridAdapter(this, null, this);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(this);
		themeChange();
		// -1 means load the list rather than delete.
		new Timer().schedule(new CollectTask(-1), 0);
	}

	@Override
	protected void onDestroy() {
		// Releases the adapter before the activity is torn down.
		adapter.release();
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.image_back:
			finish();
			break;
		case R.id.btn_productcollect_edit:// 编辑/完成：显示或隐藏删除按钮
			isEdit = !isEdit;
			btn_edit.setText(isEdit ? R.string.productcollect_btn_2 : R.string.productcollect_btn_1);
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
		Intent intent = new Intent(this, ProductDetailActivity.class);
		// The row's item id is the id that ProductDetailActivity loads.
		intent.putExtra("id", ((PdcCollectListItemBean) adapter.getItem(position)).getId());
		startActivity(intent);
	}

	@Override
	public void onDelete(int position) {
		// position is the grid position the adapter reports; CollectTask's constructor turns it
		// into an item id at once.
		new Timer().schedule(new CollectTask(position), 0);
	}

	@Override
	public void themeChange() {
		super.themeChange();
		findViewById(R.id.relative_product_collect_title).setBackgroundColor(Color.parseColor(themeColor));
	}

	private void sendHandlerMessage(int what, int arg1, Object obj) {
		// arg1 carries the deleted position and obj the parsed list, so the handler needs no
		// shared field.
		collectHandler.sendMessage(collectHandler.obtainMessage(what, arg1, 0, obj));
	}

	/**
	 * 获取收藏列表；delPos不为-1时删除该位置的收藏
	 */
	private class CollectTask extends TimerTask {
		private int delPos;
		private String delId;

		public CollectTask(int delPos) {
			this.delPos = delPos;
			if (delPos != -1) {
				// The id is read here, when the task is built on the caller's thread, not later
				// inside run.
				delId = ((PdcCollectListItemBean) adapter.getItem(delPos)).getId();
			}
		}

		@Override
		public void run() {
			// Gives this timer thread its own Looper for the ToastUtil calls below; each task has
			// a new Timer, so the thread never has one already.
			Looper.prepare();
			sendHandlerMessage(MSG_PROGRESS_SHOW, 0, null);
			// The token is read on each run, so a login made since onCreate is used.
			String postdata = "appkey=" + Interfaces.appKey + "&token=" + saveInfoService.getData("token");
			if (delPos == -1) {
				String result = getDateFromHttp.obtainDataForPost(Interfaces.URL_PDC_COLLECTLIST, postdata);
				PdcCollectListBean listBean = ParseData.parsePdcCollectList(result);
				// An empty reply or a failed parse only closes the progress.
				if (TextUtils.isEmpty(result) || listBean == null) {
					sendHandlerMessage(MSG_PROGRESS_DISMISS, 0, null);
				} else if (listBean.getReturns().equals("0")) {
					ToastUtil.showToast(listBean.getMessage(), ProductCollectActivity.this);
					sendHandlerMessage(MSG_PROGRESS_DISMISS, 0, null);
				} else {
					// No dismiss here; the handler closes the progress when it applies the list.
					sendHandlerMessage(MSG_ADDDATA, 0, listBean);
				}
			} else {
				String result = getDateFromHttp.obtainDataForPost(Interfaces.URL_PDCCOLLECT,
						postdata + "&id=" + delId + "&type=del&action=product");
				PdcCollectBean bean = ParseData.parsePdcCollect(result);
				if (TextUtils.isEmpty(result) || bean == null) {
					sendHandlerMessage(MSG_PROGRESS_DISMISS, 0, null);
				} else if (bean.getReturns().equals("0")) {
					ToastUtil.showToast(bean.getMessage(), ProductCollectActivity.this);
					sendHandlerMessage(MSG_PROGRESS_DISMISS, 0, null);
				} else {
					// delPos goes back as arg1 so the handler removes that same grid position.
					sendHandlerMessage(MSG_DEL, delPos, null);
				}
			}
			// quitSafely then loop lets loop handle messages already due on this thread's queue
			// and return, so the timer thread can end.
			Looper.myLooper().quitSafely();
			Looper.loop();
		}
	}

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
				adapter.updata(((PdcCollectListBean) msg.obj).getList_collectList());
				break;
			case MSG_DEL:
				dismissProgress();
				// Removes only the row at the position the delete started from; the list is not
				// reloaded.
				adapter.delete(msg.arg1);
				break;
			}
		}
	};
}
