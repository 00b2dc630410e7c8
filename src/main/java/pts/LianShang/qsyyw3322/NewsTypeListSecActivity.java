/*
 * Lists the news items of one category, whose id and title arrive in the intent, with pull-down
 * refresh and pull-up paging. getNewsList builds the request from the category id and current page
 * and runs a NewsListTask on a timer thread. On success the task stores the parsed bean in
 * newsListBean, then sends the requested message code to newsListHandler on the main thread. The
 * adapter is created on the first successful load; after that its data is replaced or extended. A
 * tap opens the item's detail screen, and the adapter is released when the activity is destroyed.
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
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

import pts.LianShang.adapter.NewsTypeListSecAdapter;
import pts.LianShang.control.MyHttp;
import pts.LianShang.control.ParseData;
import pts.LianShang.control.ToastUtil;
import pts.LianShang.data.Interfaces;
import pts.LianShang.data.NewsListBean;
import pts.LianShang.data.NewsListItemBean;
import pts.LianShang.widget.PullToRefreshView;

/**
 * 新闻列表：某分类下的新闻，下拉刷新、上拉加载更多
 */
public class NewsTypeListSecActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener {
	private static final int MSG_PROGRESS_SHOW = 1;
	private static final int MSG_PROGRESS_DISMISS = 2;
	private static final int MSG_ADDDATA_NEWSLIST = 3;
	private static final int MSG_ADDMORE_NEWSLIST = 4;

	private RelativeLayout relative_title;
	private ListView listView;
	private PullToRefreshView refreshView;
	private NewsTypeListSecAdapter newsTypeListSecAdapter;
	private NewsListBean newsListBean;
	private String id;
	/**
	 * Rebuilt by getNewsList before each scheduling; the task reads it when it runs.
	 */
	private String postdata;
	private MyHttp getDateFromHttp;
	private Timer timer;
	private int page = 0;// 当前页

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_typelist_sec);
		getDateFromHttp = new MyHttp(this);
		Intent intent = getIntent();
		id = intent.getStringExtra("id");
		relative_title = (RelativeLayout) findViewById(R.id.relative_news_typelist_sec_title);
		((TextView) findViewById(R.id.tv_news_typelist_sec_title)).setText(intent.getStringExtra("title"));
		findViewById(R.id.image_back).setOnClickListener(this);
		listView = (ListView) findViewById(R.id.listview_news_typelist_sec);
		listView.setOnItemClickListener(this);
		refreshView = (PullToRefreshView) findViewById(R.id.refreshview);
		refreshView.setOnHeaderRefreshListener(this);
		refreshView.setOnFooterRefreshListener(this);
		themeChange();
		getNewsList(MSG_ADDDATA_NEWSLIST);
	}

	private void getNewsList(int what) {
		// The page is sent zero-based. A header refresh sets it to 0 before calling here, and a
		// footer refresh increments it first.
		postdata = "appkey=" + Interfaces.appKey + "&tid=" + id + "&page=" + page;
		timer = new Timer();
		timer.schedule(new NewsListTask(what), 0);
	}

	@Override
	public void onClick(View v) {// 返回
		// Only the back image registers this listener, so any click here closes the screen.
		finish();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, NewsDetailActivity.class);
		intent.putExtra("id", ((NewsListItemBean) newsTypeListSecAdapter.getItem(position)).getId());
		startActivity(intent);
	}

	@Override
	public void themeChange() {
		super.themeChange();
		relative_title.setBackgroundColor(Color.parseColor(themeColor));
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		page = 0;
		getNewsList(MSG_ADDDATA_NEWSLIST);
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// rows is treated as the page count, and an empty rows value stops paging before any
		// parsing. Example: rows "2" allows pages 0 and 1.
		if (newsListBean != null && !TextUtils.isEmpty(newsListBean.getRows())
				&& page < Integer.valueOf(newsListBean.getRows()) - 1) {
			page++;
			getNewsList(MSG_ADDMORE_NEWSLIST);
		}
		refreshView.onFooterRefreshComplete();
	}

	/** 请求并解析新闻列表，成功后发送 what */
	private class NewsListTask extends TimerTask {
		private int what;

		public NewsListTask(int what) {
			this.what = what;
		}

		@Override
		public void run() {
			Looper.prepare();
			sendHandlerMessage(MSG_PROGRESS_SHOW);
			String content = getDateFromHttp.obtainDataForPost(Interfaces.URL_NEWS_LIST, postdata);
			// An empty reply, or one the parser rejects, yields null and only hides the progress.
			NewsListBean bean = TextUtils.isEmpty(content) ? null : ParseData.parseNewsList(content);
			if (bean == null) {
				sendHandlerMessage(MSG_PROGRESS_DISMISS);
			} else if (bean.getReturns().equals("0")) {
				sendHandlerMessage(MSG_PROGRESS_DISMISS);
				ToastUtil.showToast(bean.getMessage(), NewsTypeListSecActivity.this);
			} else {
				// The bean is stored before the message is sent, so the handler finds it when it
				// runs.
				newsListBean = bean;
				sendHandlerMessage(what);
			}
			Looper.myLooper().quitSafely();
			Looper.loop();
		}
	}

	private Handler newsListHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_PROGRESS_SHOW:
				showProgress();
				break;
			case MSG_PROGRESS_DISMISS:
				dismissProgress();
				// Failures also end a pending header refresh, so the pull indicator does not stay
				// open.
				refreshView.onHeaderRefreshComplete();
				break;
			case MSG_ADDDATA_NEWSLIST:
				dismissProgress();
				refreshView.onHeaderRefreshComplete();
				// The first success creates and attaches the adapter; later first-page loads
				// replace its data.
				if (newsTypeListSecAdapter == null) {
					newsTypeListSecAdapter = new NewsTypeListSecAdapter(NewsTypeListSecActivity.this, newsListBean.getList());
					listView.setAdapter(newsTypeListSecAdapter);
				} else {
					newsTypeListSecAdapter.updata(newsListBean.getList());
				}
				break;
			case MSG_ADDMORE_NEWSLIST:
				dismissProgress();
				// Appends the next page to the rows already shown.
				newsTypeListSecAdapter.addmore(newsListBean.getList());
				break;
			default:
				break;
			}
		}
	};

	private void sendHandlerMessage(int what) {
		Message msg = newsListHandler.obtainMessage();
		msg.what = what;
		newsListHandler.sendMessage(msg);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only an adapter that was created, which takes one successful load, is released.
		if (newsTypeListSecAdapter != null) {
			newsTypeListSecAdapter.release();
		}
	}
}
