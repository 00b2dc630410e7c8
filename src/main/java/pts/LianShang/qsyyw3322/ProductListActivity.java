/*
 * Shows a paged product list for the category id passed in the launching intent, with four sort
 * buttons, pull-down refresh and pull-up load-more. Each request builds the form-encoded postdata
 * string from page and sort, then runs a PdcListTask on a new Timer thread. The task posts to the
 * list URL and parses the reply into pdcListBean for a first page or pdcListBean2 for a further
 * page. It then sends a message to pdclistHandler, which creates, replaces or extends the adapter
 * on the main thread. The page, sort, postdata and both beans are written on the timer threads and
 * read on the main thread.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.PauseOnScrollListener;

import java.util.Timer;
import java.util.TimerTask;

import pts.LianShang.adapter.ProductListAdapter;
import pts.LianShang.control.MyHttp;
import pts.LianShang.control.ParseData;
import pts.LianShang.control.SaveInfoService;
import pts.LianShang.control.ToastUtil;
import pts.LianShang.data.Interfaces;
import pts.LianShang.data.PdcListBean;
import pts.LianShang.data.PdcListItemBean;
import pts.LianShang.utils.StringUtils;
import pts.LianShang.widget.PullToRefreshView;

/**
 * 
 * @描述:商品分类搜索 .
 */

public class ProductListActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener,PullToRefreshView.OnHeaderRefreshListener,PullToRefreshView.OnFooterRefreshListener{
	private RelativeLayout relative_title;
	private LinearLayout linear_btns, search_btn;
	private TextView tv_title;
	private Button btn_newest, btn_saleVal, btn_price, btn_moods;
	private ImageView image_back, go_car;
	private ListView listView;
	private PullToRefreshView refreshView;
	private ProductListAdapter productListAdapter;

	private PdcListBean pdcListBean;// 商品列表
	private PdcListBean pdcListBean2;// 商品列表

	private String id;
	private String postdata;
	private MyHttp getDateFromHttp;
	private TextView comm_search_et;// 搜索输入框
	private Timer timer;
	/**
	 * Zero-based page index; it is reset to 0 by every sort button and by pull-down refresh, and
	 * raised by one for each load-more.
	 */
	private int page = 0;// page 当前页
	/**
	 * Sort code sent with every request; kept so that pull-down refresh and load-more reuse the
	 * current ordering.
	 */
	private int sort = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product_list);
		initview();
	}

	private void initview() {
		getDateFromHttp = new MyHttp(this);
		Intent intent = getIntent();
		String title = intent.getStringExtra("title");
		id = intent.getStringExtra("id");

		comm_search_et = (TextView) findViewById(R.id.comm_search_et);
		comm_search_et.setOnClickListener(this);
		search_btn = (LinearLayout) findViewById(R.id.comm_search_btn);
		search_btn.setOnClickListener(this);

		relative_title = (RelativeLayout) findViewById(R.id.relative_product_list_title);
		tv_title = (TextView) findViewById(R.id.tv_product_list_title);
		tv_title.setText(title);
		go_car = (ImageView) findViewById(R.id.go_car);
		go_car.setOnClickListener(this);
		image_back = (ImageView) findViewById(R.id.image_back);
		image_back.setOnClickListener(this);
		linear_btns = (LinearLayout) findViewById(R.id.linear_product_list_btns);
		btn_newest = (Button) findViewById(R.id.btn_product_list_1);
		btn_saleVal = (Button) findViewById(R.id.btn_product_list_2);
		btn_price = (Button) findViewById(R.id.btn_product_list_3);
		btn_moods = (Button) findViewById(R.id.btn_product_list_4);
		btn_newest.setOnClickListener(this);
		btn_saleVal.setOnClickListener(this);
		btn_price.setOnClickListener(this);
		btn_moods.setOnClickListener(this);
		listView = (ListView) findViewById(R.id.listview_product_list);
		listView.setOnItemClickListener(this);
		listView.setOnScrollListener(new PauseOnScrollListener(ImageLoader
				.getInstance(), false, true));
		refreshView = (PullToRefreshView) findViewById(R.id.refreshview);
		refreshView.setOnHeaderRefreshListener(this);
		refreshView.setOnFooterRefreshListener(this);
		
		// The title bar, button strip and search button are tinted first; changeBtnState then
		// colours the buttons with the same themeColor.
		themeChange();
		// Simulating a tap on the first button highlights it and starts the first load with page 0
		// and sort 0.
		onClick(btn_newest);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.image_back:
			finish();
			break;
		case R.id.go_car:
			// An empty stored token sends the user to the login screen instead of the cart.
			String token=new SaveInfoService(this).getData("token");
			if(StringUtils.isEmpty(token)){
				Intent intent=new Intent(this,ActivityLogin.class);
				startActivity(intent);
			}else{
				Intent intent=new Intent(this,MemberShoppingCartActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.btn_product_list_1:
			changeBtnState(btn_newest);
			page = 0;
			sort = 0;
			setGetDataType(page, 0);
			break;
		case R.id.btn_product_list_2:
			changeBtnState(btn_saleVal);
			page = 0;
			sort = 1;
			setGetDataType(page, 1);
			break;
		case R.id.btn_product_list_3:
			changeBtnState(btn_price);
			page = 0;
			// The buttons are not numbered in order: the third button sends sort 3 and the fourth
			// sends sort 2.
			sort = 3;
			setGetDataType(page, 3);
			break;
		case R.id.btn_product_list_4:
			changeBtnState(btn_moods);
			page = 0;
			sort = 2;
			setGetDataType(page, 2);
			break;
		case R.id.comm_search_et:// 按钮搜索框
		case R.id.comm_search_btn:// 搜索按钮
			Intent intent2 = new Intent(this, SearchActivity.class);
			intent2.putExtra("type", 1);
			// The category id must be a numeric string here, because Integer.valueOf throws on
			// null or non-digits.
			intent2.putExtra("typeid", Integer.valueOf(id));
			startActivity(intent2);
			break;
		default:
			break;
		}
	}

	/**
	 * The parameters shadow the fields of the same name, so callers must have already set the page
	 * and sort fields to match.
	 */
	private void setGetDataType(int page, int sort) {
		postdata = "appkey=" + Interfaces.appKey + "&tid=" + id + "&page="
				+ page + "&sort=" + sort;
		timer = new Timer();
		// A delay of 0 runs the task at once on this Timer's own background thread, so the HTTP
		// call stays off the main thread.
		timer.schedule(new PdcListTask(1), 0);

	}

	// 当前选择项修改状态
	public void changeBtnState(View v) {

		// Only Button children are recoloured: the selected one gets white text on themeColor and
		// the rest get the inverse.
		for (int i = 0; i < linear_btns.getChildCount(); i++) {
			View view = linear_btns.getChildAt(i);
			if (view instanceof Button) {
				if (view.equals(v)) {
					((Button) view).setTextColor(Color.WHITE);
					((Button) view).setBackgroundColor(Color.parseColor(themeColor));
				} else {
					((Button) view).setTextColor(Color.parseColor(themeColor));
					((Button) view).setBackgroundColor(Color.WHITE);
				}
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		if (productListAdapter != null) {
			Intent intent = new Intent(this, ProductDetailActivity.class);
			// The item at the tapped position supplies the product id; the detail screen gets an
			// empty title.
			intent.putExtra("id", ((PdcListItemBean)productListAdapter.getItem(arg2)).getId());
			intent.putExtra("title", "");
			startActivity(intent);
		}

	}

	/**
	 * 修改主题
	 */
	@Override
	public void themeChange() {
		super.themeChange();
		relative_title.setBackgroundColor(Color.parseColor(themeColor));
		linear_btns.setBackgroundColor(Color.parseColor(themeColor));
		search_btn.setBackgroundColor(Color.parseColor(themeColor));
	}

	/** 商品分类列表 **/
	private class PdcListTask extends TimerTask {
		private int type = 0;

		/**
		 * A type of 1 loads a fresh first page and 2 appends the next page; any other value only
		 * shows the progress indicator.
		 */
		public PdcListTask(int which) {
			this.type = which;
		}

		@Override
		public void run() {
			// Each Timer thread is new, so prepare is called once per thread and gives it a Looper
			// for work that needs one, such as the toast.
			Looper.prepare();
			sendHandlerMessage(MSG_PROGRESS_SHOW);
			switch (type) {
			case 1:
				// postdata is copied before the request so the reply can be checked against it
				// afterwards.
				String data = postdata;
				String content = getDateFromHttp.obtainDataForPost(
						Interfaces.URL_PDCLIST, data);
				// A reply whose request string no longer matches postdata is dropped as stale. For
				// example, if the price button is tapped while the newest-first request is in
				// flight, only the sort=3 reply is shown.
				if (!TextUtils.isEmpty(content) && data.equals(postdata)) {
					pdcListBean = ParseData.parsePdcList(content);
					if (pdcListBean != null) {
						// A returns value of "0" is handled as a failure: the server message is
						// toasted and the list is left as it was.
						if (pdcListBean.getReturns().equals("0")) {
							sendHandlerMessage(MSG_PROGRESS_DISMISS);
							ToastUtil.showToast(pdcListBean.getMessage(),
									ProductListActivity.this);
						} else {
							sendHandlerMessage(MSG_ADDDATA_PDCLIST);
						}
					} else {
						sendHandlerMessage(MSG_PROGRESS_DISMISS);
					}
				} else {
					sendHandlerMessage(MSG_PROGRESS_DISMISS);
				}
				break;
			case 2:
				String content2 = getDateFromHttp.obtainDataForPost(
						Interfaces.URL_PDCLIST, postdata);
				if (!TextUtils.isEmpty(content2)) {
					pdcListBean2 = ParseData.parsePdcList(content2);
					if (pdcListBean2 != null) {
						if (pdcListBean2.getReturns().equals("0")) {
							// This undoes the increment made in onFooterRefresh, so the next
							// pull-up asks for the same page again.
							page--;
							sendHandlerMessage(MSG_PROGRESS_DISMISS);
							ToastUtil.showToast(pdcListBean2.getMessage(),
									ProductListActivity.this);
						} else {
							sendHandlerMessage(MSG_ADDMORE_PDCLIST);
						}
					} else {
						page--;
						sendHandlerMessage(MSG_PROGRESS_DISMISS);
					}
				} else {
					page--;
					sendHandlerMessage(MSG_PROGRESS_DISMISS);
				}
				break;
			default:
				break;
			}

			// quitSafely followed by loop lets the messages already due, such as a queued toast,
			// be handled before loop returns and the thread ends.
			Looper.myLooper().quitSafely();
			Looper.loop();
		}
	}

	private static final int MSG_PROGRESS_SHOW = 1;
	private static final int MSG_PROGRESS_DISMISS = 2;
	private static final int MSG_ADDDATA_PDCLIST = 3;
	private static final int MSG_ADDMORE_PDCLIST = 4;

	/**
	 * It is created while the activity is constructed, so handleMessage runs on the main thread
	 * and may touch views.
	 */
	private Handler pdclistHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_PROGRESS_SHOW:
				showProgress();
				break;
			case MSG_PROGRESS_DISMISS:
				dismissProgress();
				// The header spinner is stopped on every failure so a pull-down refresh never
				// stays stuck.
				refreshView.onHeaderRefreshComplete();
				break;
			case MSG_ADDDATA_PDCLIST:
				dismissProgress();
				refreshView.onHeaderRefreshComplete();
				// The adapter is built from the first successful page; later first-page loads
				// replace its data through updata.
				if(productListAdapter==null) {
					productListAdapter = new ProductListAdapter(
							ProductListActivity.this, pdcListBean.getList());
					listView.setAdapter(productListAdapter);
				}else{
					productListAdapter.updata(pdcListBean.getList());
				}
				break;
			case MSG_ADDMORE_PDCLIST:
				dismissProgress();
				if (pdcListBean2 != null) {
					// An empty next page appends nothing.
					if (pdcListBean2.getList().size() > 0) {
						productListAdapter.addmore(pdcListBean2.getList());
					}
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Called from the timer threads; obtainMessage takes a Message from the shared pool instead of
	 * allocating one.
	 */
	private void sendHandlerMessage(int what) {
		Message msg = pdclistHandler.obtainMessage();
		msg.what = what;
		pdclistHandler.sendMessage(msg);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(productListAdapter!=null){
			productListAdapter.release();
		}
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		
		// Load-more needs a first page that carries a rows value; otherwise the footer is simply
		// closed.
		if(pdcListBean != null){
			if(!TextUtils.isEmpty(pdcListBean.getRows())){
				page++;
				// rows is compared as a page count. With rows "3", page may go from 0 to 2; a
				// fourth pull makes page 3, which is greater than 2, so it is reverted and no
				// request is made.
				if(page > Integer.valueOf(pdcListBean.getRows())-1 ){
					page--;
					refreshView.onFooterRefreshComplete();
				}else{
					postdata = "appkey=" + Interfaces.appKey + "&tid=" + id + "&page="
							+ page + "&sort=" + sort;
					timer = new Timer();
					timer.schedule(new PdcListTask(2), 0);
					// The footer is closed right after scheduling, without waiting for the reply;
					// the progress indicator covers the load.
					refreshView.onFooterRefreshComplete();
				}
			}else{
				refreshView.onFooterRefreshComplete();
			}
		}else{
			refreshView.onFooterRefreshComplete();
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView pullToRefreshView) {
		// Refresh restarts from page 0 and keeps the current sort.
		page = 0;
		setGetDataType(page, sort);
	}

}
