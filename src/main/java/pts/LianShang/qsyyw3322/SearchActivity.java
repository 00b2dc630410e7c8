/*
 * Runs a keyword search over products, shops or news and shows the results in one list that grows
 * page by page. A search, or a pull at the list's foot, builds a form body and hands it to a
 * SearchTask on a new Timer thread. That task posts to the endpoint for its kind, parses the reply
 * and sends the list to searchHandler on the main thread. The handler puts in a new adapter for
 * the first page and appends to the current one for later pages. The fields type, page, rows and
 * postdata are shared by the screen and the tasks, so page must be set before a task is scheduled.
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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import pts.LianShang.adapter.NewsTypeListSecAdapter;
import pts.LianShang.adapter.ProductListAdapter;
import pts.LianShang.adapter.ShopListAdapter;
import pts.LianShang.control.MyHttp;
import pts.LianShang.control.ParseData;
import pts.LianShang.control.ToastUtil;
import pts.LianShang.data.Interfaces;
import pts.LianShang.data.NewsListBean;
import pts.LianShang.data.NewsListItemBean;
import pts.LianShang.data.PdcListBean;
import pts.LianShang.data.PdcListItemBean;
import pts.LianShang.data.ShopListBean;
import pts.LianShang.data.ShopListItemBean;
import pts.LianShang.utils.StringUtils;
import pts.LianShang.widget.PullToRefreshView;

/**
 * 搜索：type 0/1 商品（typeid 限定分类）、2 商铺、3 新闻，按关键字搜索
 */
public class SearchActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
		PullToRefreshView.OnFooterRefreshListener {
	/**
	 * Message codes for searchHandler: the first shows the progress indicator, the second carries
	 * a result list in obj and its kind in arg1.
	 */
	private static final int MSG_PROGRESS_SHOW = 1;
	private static final int MSG_ADDDATA_RESULT = 2;

	private RelativeLayout relative_title;
	private LinearLayout linear_btns, search_btn;
	private Button[] btns;
	private EditText comm_search_et;// 关键字输入框
	private ListView listView;
	private PullToRefreshView refreshView;
	private MyHttp getDateFromHttp;
	private Timer timer;
	/**
	 * Also picks the highlighted button, as index type - 1.
	 */
	private int type;// 1 商品，2 商铺，3 新闻
	private int typeid;// 商品分类，0为不限
	private String postdata;// 当前关键字的请求参数，不含页码
	/**
	 * rows stays 0 until a reply gives a page count, and a kind change resets it, so no further
	 * page loads until a new search answers.
	 */
	private int page = 0, rows = 0;// 当前页、总页数

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		getDateFromHttp = new MyHttp(this);
		// A missing or 0 type extra becomes 1, so the product search is the default; 2 and 3 pass
		// through.
		type = Math.max(getIntent().getIntExtra("type", 0), 1);
		typeid = getIntent().getIntExtra("typeid", 0);
		relative_title = (RelativeLayout) findViewById(R.id.relative_search_title);
		findViewById(R.id.image_back).setOnClickListener(this);
		comm_search_et = (EditText) findViewById(R.id.comm_search_et);
		search_btn = (LinearLayout) findViewById(R.id.comm_search_btn);
		search_btn.setOnClickListener(this);
		linear_btns = (LinearLayout) findViewById(R.id.linear_btns);
		btns = new Button[] { (Button) findViewById(R.id.btn_search_1), (Button) findViewById(R.id.btn_search_2),
				(Button) findViewById(R.id.btn_search_3) };
		for (Button btn : btns) {
			btn.setOnClickListener(this);
		}
		listView = (ListView) findViewById(R.id.listview_search_result);
		listView.setOnItemClickListener(this);
		refreshView = (PullToRefreshView) findViewById(R.id.refreshview);
		refreshView.setOnFooterRefreshListener(this);
		// Called last because it colours views found above and highlights the button for the
		// starting type.
		themeChange();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.image_back:
			finish();
			break;
		case R.id.comm_search_btn:
			search();
			break;
		default:// 选择搜索商品、商铺或新闻，已有关键字则重新搜索
			for (int i = 0; i < btns.length; i++) {
				if (v == btns[i]) {
					type = i + 1;
				}
			}
			changeBtnState();
			// Clearing rows stops a foot pull from paging the old kind's results under the new
			// kind.
			rows = 0;
			if (!TextUtils.isEmpty(comm_search_et.getText().toString().trim())) {
				search();
			}
			break;
		}
	}

	private void search() {
		String keyword = comm_search_et.getText().toString().trim();
		if (TextUtils.isEmpty(keyword)) {
			ToastUtil.showToast(getString(R.string.search_info), this);
			return;
		}
		// Resetting page before scheduling makes the handler replace the list rather than append
		// to it.
		page = 0;
		// postdata keeps the keyword form without a page, so onFooterRefresh can reuse it with
		// each later page number.
		postdata = "appkey=" + Interfaces.appKey + "&keyword=" + StringUtils.encode(keyword);
		timer = new Timer();
		// Delay 0 runs the task at once on the Timer's own thread, off the main thread.
		timer.schedule(new SearchTask(type, postdata + "&page=0"), 0);
	}

	// 上拉加载下一页
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// The footer is closed at once; the new rows arrive later through the handler.
		refreshView.onFooterRefreshComplete();
		// page runs from 0 to rows - 1: with rows 3, pulls load pages 1 and 2, and a pull at page
		// 2 does nothing because 2 < 2 fails.
		if (page < rows - 1) {
			page++;
			timer = new Timer();
			timer.schedule(new SearchTask(type, postdata + "&page=" + page), 0);
		}
	}

	// 当前选择项修改状态
	private void changeBtnState() {
		for (int i = 0; i < btns.length; i++) {
			// Button i is the current kind when i equals type - 1; it gets white text on the theme
			// colour, and the others get the reverse.
			btns[i].setTextColor(i == type - 1 ? Color.WHITE : Color.parseColor(themeColor));
			btns[i].setBackgroundColor(i == type - 1 ? Color.parseColor(themeColor) : Color.WHITE);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The target screen follows the row's bean class rather than the type field, so it matches
		// what the list shows even after type has changed.
		Object item = parent.getAdapter().getItem(position);
		Intent intent;
		if (item instanceof PdcListItemBean) {
			intent = new Intent(this, ProductDetailActivity.class);
			intent.putExtra("id", ((PdcListItemBean) item).getId());
		} else if (item instanceof NewsListItemBean) {
			intent = new Intent(this, NewsDetailActivity.class);
			intent.putExtra("id", ((NewsListItemBean) item).getId());
		} else {// 商铺由适配器的“进入店铺”打开
			return;
		}
		startActivity(intent);
	}

	@Override
	public void themeChange() {
		super.themeChange();
		relative_title.setBackgroundColor(Color.parseColor(themeColor));
		search_btn.setBackgroundColor(Color.parseColor(themeColor));
		linear_btns.setBackgroundColor(Color.parseColor(themeColor));
		changeBtnState();
	}

	/** 按类别请求并解析搜索结果 */
	private class SearchTask extends TimerTask {
		/**
		 * The kind and form body are fixed at construction, so a later kind change does not alter
		 * this request; typeid is read from the activity when the task runs.
		 */
		private int type;
		private String postdata;

		public SearchTask(int type, String postdata) {
			this.type = type;
			this.postdata = postdata;
		}

		@Override
		public void run() {
			Looper.prepare();
			sendHandlerMessage(MSG_PROGRESS_SHOW, 0, null);
			List<?> list = null;
			String pages = null;
			// Kinds 2 and 3 go to the shop and news endpoints; any other value uses the product
			// endpoint, narrowed by tid only when typeid is positive.
			if (type == 2) {
				ShopListBean bean = ParseData.parseShopList(getDateFromHttp.obtainDataForPost(Interfaces.URL_SHOPLIST, postdata));
				list = bean == null ? null : bean.getList();
				pages = bean == null ? null : bean.getRows();
			} else if (type == 3) {
				NewsListBean bean = ParseData.parseNewsList(getDateFromHttp.obtainDataForPost(Interfaces.URL_NEWS_LIST, postdata));
				list = bean == null ? null : bean.getList();
				pages = bean == null ? null : bean.getRows();
			} else {
				PdcListBean bean = ParseData.parsePdcList(getDateFromHttp.obtainDataForPost(Interfaces.URL_PDCLIST,
						typeid > 0 ? postdata + "&tid=" + typeid : postdata));
				list = bean == null ? null : bean.getList();
				pages = bean == null ? null : bean.getRows();
			}
			// A null or empty page count, as when parsing gave no bean, becomes 0, which turns off
			// further pages.
			rows = TextUtils.isEmpty(pages) ? 0 : Integer.valueOf(pages);
			// type goes in arg1 so the handler can pick the adapter class that matches the list's
			// items.
			sendHandlerMessage(MSG_ADDDATA_RESULT, type, list);
			// quitSafely before loop makes loop handle only messages already due on this thread
			// and then return, so the timer thread is not left waiting.
			Looper.myLooper().quitSafely();
			Looper.loop();
		}
	}

	/**
	 * Created on the main thread with the activity, so the no-argument Handler binds to the main
	 * Looper and messages from the timer threads are handled there.
	 */
	private Handler searchHandler = new Handler() {
		@Override
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_PROGRESS_SHOW:
				showProgress();
				break;
			case MSG_ADDDATA_RESULT:
				// The handler reads the activity's page, not the task's: 0 after search() means
				// replace, and any higher value casts the current adapter to the class for arg1
				// and appends.
				dismissProgress();
				if (page > 0) {// 下一页追加到当前列表
					if (msg.arg1 == 2) {
						((ShopListAdapter) listView.getAdapter()).addmore((List<ShopListItemBean>) msg.obj);
					} else if (msg.arg1 == 3) {
						((NewsTypeListSecAdapter) listView.getAdapter()).addmore((List<NewsListItemBean>) msg.obj);
					} else {
						((ProductListAdapter) listView.getAdapter()).addmore((List<PdcListItemBean>) msg.obj);
					}
				} else if (msg.arg1 == 2) {
					listView.setAdapter(new ShopListAdapter(SearchActivity.this, (List<ShopListItemBean>) msg.obj));
				} else if (msg.arg1 == 3) {
					listView.setAdapter(new NewsTypeListSecAdapter(SearchActivity.this, (List<NewsListItemBean>) msg.obj));
				} else {
					listView.setAdapter(new ProductListAdapter(SearchActivity.this, (List<PdcListItemBean>) msg.obj));
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * obtainMessage takes a Message from the shared pool; arg2 is always 0 and not read.
	 */
	private void sendHandlerMessage(int what, int arg1, Object obj) {
		Message msg = searchHandler.obtainMessage(what, arg1, 0, obj);
		searchHandler.sendMessage(msg);
	}
}
