/*
 * Shows the comments for one item whose id comes from the launching Intent's "id" extra, and lets
 * a logged-in user post a new one. Network work runs in CommentTask on Timer threads: each task
 * posts a form body through MyHttp, parses the reply with ParseData and reports back by sending
 * message codes to commentHandler, which updates the list, the empty view and the progress dialog
 * on the main thread. The fields page, list_item, newsCommentListBean and the post strings are
 * shared between the main thread and these Timer threads. Pull-down resets page to 0 and reloads.
 * Pull-up increments page and appends, with LOAD_MORE using rows from the previous response to
 * decide whether to keep the new page.
 */
package pts.LianShang.qsyyw3322;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import pts.LianShang.adapter.NewsCommentListAdapter;
import pts.LianShang.control.MyHttp;
import pts.LianShang.control.ParseData;
import pts.LianShang.control.SaveInfoService;
import pts.LianShang.control.ToastUtil;
import pts.LianShang.data.Interfaces;
import pts.LianShang.data.NewsCommentBean;
import pts.LianShang.data.NewsCommentListBean;
import pts.LianShang.data.NewsCommentListItemBean;
import pts.LianShang.utils.StringUtils;
import pts.LianShang.utils.SystemUtils;
import pts.LianShang.widget.PullToRefreshView;

/**
 * 新闻评论列表和发表评论
 * 
 */
public class NewsCommentActivity extends BaseActivity implements
		View.OnClickListener, PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener {

	private MyHttp getDateFromHttp;
	private Timer timer;

	// 通知更新数据
	private static final int MSG_ADDDATA_COMMENTLIST = 3;
	private static final int MSG_PROGRESS_SHOW = 1;
	private static final int MSG_PROGRESS_DISMISS = 2;
	private String postdata_sendcomment;
	private String postdata_commentlist;
	private String postdata_sendcomment_1;
	/**
	 * The LOAD_* values serve both as CommentTask types and as handler message codes, so they must
	 * stay distinct from MSG_PROGRESS_SHOW (1), MSG_PROGRESS_DISMISS (2) and MSG_COMMENT_SUCCESS
	 * (4).
	 */
	private final int LOAD_DATA_EMPTY = 8;
	private final int LOAD_DATA = 5;
	private final int LOAD_MORE = 6;
	private final int LOAD_REFUSH = 7;
	/**
	 * Zero-based page sent as "&page=" in every list request; header refresh resets it and footer
	 * refresh increments it before the task is scheduled.
	 */
	private int page = 0;
	/**
	 * List handed to the adapter on the first successful load; LOAD_MORE and LOAD_REFUSH edit it
	 * in place and then call notifyDataSetChanged.
	 */
	private List<NewsCommentListItemBean> list_item = new ArrayList<NewsCommentListItemBean>();
	private static final int MSG_COMMENT_SUCCESS = 4;

	// view
	private ListView listView;
	private NewsCommentListAdapter newsCommentListAdapter;
	private ImageView image_back;
	private Button btn_comment;
	private EditText edit_comment;
	private PullToRefreshView refreshView;
	private LinearLayout empty_linea;
	private TextView empty;
	private SaveInfoService saveInfoService;
	private RelativeLayout relative_title;
	// model
	private NewsCommentListBean newsCommentListBean;
	private NewsCommentBean newsCommentBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_comment);
		initview();
	}

	private void initview() {
		getDateFromHttp = new MyHttp(this);
		saveInfoService = new SaveInfoService(this);
		relative_title = (RelativeLayout) findViewById(R.id.relative_comment_1);
		image_back = (ImageView) findViewById(R.id.image_back);
		image_back.setOnClickListener(this);

		listView = (ListView) findViewById(R.id.listview_news_comment);
		refreshView = (PullToRefreshView) findViewById(R.id.refreshview);
		refreshView.setOnHeaderRefreshListener(this);
		refreshView.setOnFooterRefreshListener(this);

		btn_comment = (Button) findViewById(R.id.btn_news_comment_send);
		btn_comment.setOnClickListener(this);

		empty_linea = (LinearLayout) findViewById(R.id.empty_linea);
		empty = (TextView) findViewById(R.id.empty);
		edit_comment = (EditText) findViewById(R.id.edit_news_comment);

		themeChange();
		timer = new Timer();
		// The first load runs 380 ms after the views and theme are set up.
		timer.schedule(new CommentTask(LOAD_DATA), 380);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.image_back:
			NewsCommentActivity.this.finish();
			break;
		case R.id.btn_news_comment_send:
			// Posting needs both a stored token and non-empty text; otherwise only a toast is
			// shown and no request is made.
			if (!TextUtils.isEmpty(saveInfoService.getData("token"))) {
				if (!TextUtils.isEmpty(edit_comment.getText().toString())) {
					postdata_sendcomment_1 = "appkey=" + Interfaces.appKey
							+ "&id=" + getIntent().getStringExtra("id");
					// The body carries appkey, the item id, the stored token and the text passed
					// through StringUtils.encode; SEND_COMMENT posts exactly this string, so it
					// has to be built before the task is scheduled.
					postdata_sendcomment = postdata_sendcomment_1
							+ "&token=" + saveInfoService.getData("token") + "&pinglun="
							+ StringUtils.encode(edit_comment.getText().toString());
					// Each request gets a new Timer, and so a new thread, because CommentTask.run
					// calls Looper.prepare, which throws if the thread already has a Looper.
					timer = new Timer();
					timer.schedule(new CommentTask(CommentTask.SEND_COMMENT), 0);
				} else {
					ToastUtil.showToast("评论内容不能为空！", NewsCommentActivity.this);
				}
			} else {
				ToastUtil.showToast("请用户先登录！", NewsCommentActivity.this);
			}

			break;

		default:
			break;
		}
	}

	@Override
	public void themeChange() {
		super.themeChange();
		relative_title.setBackgroundColor(Color.parseColor(themeColor));
		btn_comment.setBackgroundColor(Color.parseColor(themeColor));
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		page++;
		timer = new Timer();
		timer.schedule(new CommentTask(LOAD_MORE), 380);
		// The pull-to-refresh footer is released at once, before the scheduled task has fetched
		// anything.
		refreshView.onFooterRefreshComplete();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView pullToRefreshView) {
		page = 0;
		timer = new Timer();
		timer.schedule(new CommentTask(LOAD_REFUSH), 380);
		refreshView.onHeaderRefreshComplete();
	}

	/********** 通知Handler更新UI ************/
	private void sendHandlerMessage(int what) {
		// For codes without a payload; the list results are instead sent with obtainMessage(what,
		// bean), so the handler reads the bean from msg.obj.
		Message msg = commentHandler.obtainMessage();
		msg.what = what;
		commentHandler.sendMessage(msg);
	}

	/**
	 * Created during activity construction on the main thread, so handleMessage runs on the main
	 * Looper and may touch views.
	 */
	private Handler commentHandler = new Handler() {
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case MSG_PROGRESS_DISMISS:
				dismissProgress();
				break;
			case MSG_PROGRESS_SHOW:
				showProgress();
				break;
			case LOAD_DATA:
				refreshView.setVisibility(View.VISIBLE);
				empty_linea.setVisibility(View.GONE);
				dismissProgress();
				// Items are added and the adapter is created only when no adapter exists yet, for
				// example when no successful post has already built one.
				if (newsCommentListAdapter == null) {
					for (NewsCommentListItemBean newsCommentListItemBean : ((NewsCommentListBean) msg.obj)
							.getList()) {
						list_item.add(newsCommentListItemBean);
					}
					
					newsCommentListAdapter = new NewsCommentListAdapter(
							NewsCommentActivity.this, list_item);
					listView.setAdapter(newsCommentListAdapter);
				}
				
				break;
			case LOAD_MORE:
				dismissProgress();
				for (NewsCommentListItemBean newsCommentListItemBean : ((NewsCommentListBean) msg.obj)
						.getList()) {
					list_item.add(newsCommentListItemBean);
				}
				newsCommentListAdapter.notifyDataSetChanged();
				break;
			case LOAD_REFUSH:
				dismissProgress();
				// A refresh replaces the whole list with page 0 of the new result.
				list_item.clear();
				for (NewsCommentListItemBean newsCommentListItemBean : ((NewsCommentListBean) msg.obj)
						.getList()) {
					list_item.add(newsCommentListItemBean);
				}
				newsCommentListAdapter.notifyDataSetChanged();
				break;
			// Shown when the first load gets an empty reply, an unparseable one or a count of "0".
			case LOAD_DATA_EMPTY:
				refreshView.setVisibility(View.GONE);
				empty_linea.setVisibility(View.VISIBLE);
				empty.setText("暂无评价");
				break;
			case MSG_COMMENT_SUCCESS:
				dismissProgress();
				refreshView.setVisibility(View.VISIBLE);
				empty_linea.setVisibility(View.GONE);
				// The local row uses the stored name, the text still in the edit box and today's
				// date as yyyy-MM-dd, so the box is cleared only after the text has been copied.
				NewsCommentListItemBean newsCommentListItemBean = new NewsCommentListItemBean();
				newsCommentListItemBean.setName(saveInfoService.getData("name"));
				newsCommentListItemBean.setPinglun(edit_comment.getText().toString());
				SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
				long time = System.currentTimeMillis();
				String time_str = formatter.format(time);
				newsCommentListItemBean.setTime(time_str);
				
				if (newsCommentListAdapter != null) {
					newsCommentListAdapter.addone(newsCommentListItemBean);
				}else{
					List<NewsCommentListItemBean> list_item_1 = new ArrayList<NewsCommentListItemBean>();
					list_item_1.add(newsCommentListItemBean);
					newsCommentListAdapter = new NewsCommentListAdapter(
							NewsCommentActivity.this, list_item_1);
					listView.setAdapter(newsCommentListAdapter);
				}
				
				edit_comment.setText("");
				// Scrolls back to the first row once the new comment has been added.
				listView.setSelection(0);
				break;
			}

		}
	};

	/*********** 网络请求线程类 ************/
	private class CommentTask extends TimerTask {

		/**
		 * Used only as a task type, never as a handler code, so its equality with
		 * MSG_PROGRESS_DISMISS does not clash.
		 */
		private static final int SEND_COMMENT = 2;
		private int type;

		public CommentTask(int which) {
			type = which;
		}

		@Override
		public void run() {
			// Gives this Timer thread a Looper; the SEND_COMMENT branch calls ToastUtil.showToast
			// from this thread.
			Looper.prepare();
			sendHandlerMessage(MSG_PROGRESS_SHOW);

			switch (type) {
			case LOAD_DATA:
				postdata_commentlist = "appkey=" + Interfaces.appKey
						+ "&id=" + getIntent().getStringExtra("id") + "&page=" + page;

				String jString = getDateFromHttp.obtainDataForPost(
						Interfaces.URL_NEWS_COMMNET_LIST,
						postdata_commentlist);

				sendHandlerMessage(MSG_PROGRESS_DISMISS);
				if (!TextUtils.isEmpty(jString)) {
					newsCommentListBean = ParseData
							.parseNewsCommentList(jString);

					if (newsCommentListBean != null) {

						// A count of "0" is treated like an empty reply and shows the empty view.
						if (!newsCommentListBean.getCount().equals("0")) {
							commentHandler.obtainMessage(LOAD_DATA, newsCommentListBean).sendToTarget();
						} else {

							sendHandlerMessage(LOAD_DATA_EMPTY);

						}

					} else {
						sendHandlerMessage(LOAD_DATA_EMPTY);

					}

				} else {
					sendHandlerMessage(LOAD_DATA_EMPTY);
				}

				break;
			case LOAD_MORE:
				postdata_commentlist = "appkey=" + Interfaces.appKey
						+ "&id=" + getIntent().getStringExtra("id") + "&page=" + page;

				String jString_more = getDateFromHttp.obtainDataForPost(
						Interfaces.URL_NEWS_COMMNET_LIST,
						postdata_commentlist);
				// rows is read from the previous page's bean before newsCommentListBean is
				// overwritten by the page just fetched.
				String rows = newsCommentListBean == null ? null : newsCommentListBean.getRows();
				sendHandlerMessage(MSG_PROGRESS_DISMISS);
				if (!StringUtils.isEmpty(rows)) {
					// The request has already been sent; its result is kept only when page <= rows
					// - 1, so with rows "3" pages 1 and 2 are appended and page 3 is discarded.
					if (page <= (Integer.parseInt(rows) - 1)) {
						if (!TextUtils.isEmpty(jString_more)) {
							newsCommentListBean = ParseData
									.parseNewsCommentList(jString_more);

							if (newsCommentListBean != null) {

								if (!newsCommentListBean.getCount().equals("0")) {
									commentHandler.obtainMessage(LOAD_MORE, newsCommentListBean).sendToTarget();
								}

							}

						}
					}
				}
				break;
			case LOAD_REFUSH:
				postdata_commentlist = "appkey=" + Interfaces.appKey
						+ "&id=" + getIntent().getStringExtra("id") + "&page=" + page;

				String jString_refresh = getDateFromHttp.obtainDataForPost(
						Interfaces.URL_NEWS_COMMNET_LIST,
						postdata_commentlist);

				sendHandlerMessage(MSG_PROGRESS_DISMISS);
				// An empty reply or a count of "0" sends nothing, so the list already shown stays
				// as it is.
				if (!TextUtils.isEmpty(jString_refresh)) {
					newsCommentListBean = ParseData
							.parseNewsCommentList(jString_refresh);

					if (newsCommentListBean != null) {

						if (!newsCommentListBean.getCount().equals("0")) {
							commentHandler.obtainMessage(LOAD_REFUSH, newsCommentListBean).sendToTarget();
						}

					}

				}
				break;
			case SEND_COMMENT:
				postdata_sendcomment_1 = "appkey=" + Interfaces.appKey
						+ "&id=" + getIntent().getStringExtra("id");
				String string = getDateFromHttp.obtainDataForPost(
						Interfaces.URL_NEWS_COMMENT,
						postdata_sendcomment);

				sendHandlerMessage(MSG_PROGRESS_DISMISS);
				if (!TextUtils.isEmpty(string)) {
					newsCommentBean = ParseData.parseNewsComment(string);
					if (newsCommentBean != null) {
						// A returns value of "0" is a rejected post; the server message is toasted
						// from this thread and the list is left unchanged.
						if (newsCommentBean.getReturns().equals("0")) {
							ToastUtil.showToast(newsCommentBean.getMessage(),
									NewsCommentActivity.this);
							sendHandlerMessage(MSG_PROGRESS_DISMISS);

						} else {
							// 发布成功
							View view = getCurrentFocus();
							InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
							manager.hideSoftInputFromWindow(
									view.getWindowToken(), 0);
							
							sendHandlerMessage(MSG_COMMENT_SUCCESS);

						}
					}

				}
				break;
			}

			// quitSafely first makes the following loop run any messages already queued on this
			// thread and then return, so the Timer thread does not block.
			Looper.myLooper().quitSafely();
			Looper.loop();
		}

	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean ret = false;
		// On a press, the keyboard is hidden when SystemUtils.isShouldHideInput decides so for the
		// focused view, and the event is then dispatched normally.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View view = getCurrentFocus();
			if (SystemUtils.isShouldHideInput(view, ev)) {

				InputMethodManager imm = (InputMethodManager) this
						.getSystemService(this.INPUT_METHOD_SERVICE);
				if (imm != null) {
					imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

				}

			} 
			ret = super.dispatchTouchEvent(ev);
		} else {

			// Other actions go straight to the window and fall back to onTouchEvent when no view
			// consumes them, matching the default Activity path for those events.
			if (getWindow().superDispatchTouchEvent(ev)) {
				ret =  true;
			} else {
				ret = onTouchEvent(ev);
			}
		}

		return ret;

	}
}
