/*
 * Shows paged comments for the item whose id arrives in the launching Intent, with pull-down to
 * reload and pull-up to load the next page. Each load runs a CommentTask on a new Timer thread.
 * The task posts the request with the current page, parses the reply and sends the parsed bean to
 * commentHandler on the main thread, using a message code that names the load type. The handler
 * builds the adapter on the first load, appends on load-more and clears then refills on refresh,
 * all through the shared list_item that the adapter displays. A missing or zero-count first reply
 * hides the list and shows a no-comments text.
 */
package pts.LianShang.qsyyw3322;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import pts.LianShang.adapter.CommentListAdapter;
import pts.LianShang.control.MyHttp;
import pts.LianShang.control.ParseData;
import pts.LianShang.data.Interfaces;
import pts.LianShang.data.PdcCommentListBean;
import pts.LianShang.data.PdcCommentListItemBean;
import pts.LianShang.widget.PullToRefreshView;

public class CommentListActivity extends BaseActivity implements View.OnClickListener, PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener {

	private static final int MSG_PROGRESS_SHOW = 1;
	private static final int MSG_PROGRESS_DISMISS = 2;
	private static final int MSG_ADDDATA_COMMENTLIST = 3;

	private Timer timer;
	private MyHttp getDateFromHttp;

	private RelativeLayout relative_title;
	private ImageView imageView_back;
	private PullToRefreshView refreshView;
	private ListView list_comment;
	private TextView empty;

	private List<PdcCommentListItemBean> list_item;
	private CommentListAdapter commentListAdapter;

	/**
	 * These load codes double as handler message codes. Together with the MSG_ values 1 to 3,
	 * every code is distinct, so the handler can switch on a single field.
	 */
	private final int LOAD_DATA_EMPTY = 8;
	private final int LOAD_DATA = 5;
	private final int LOAD_MORE = 6;
	private final int LOAD_REFUSH = 7;
	/**
	 * Zero-based page number, read when each CommentTask is built. Starting from 0, two pull-ups
	 * send page=1 and then page=2, and a pull-down sends page=0 again.
	 */
	private int page = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_comment);
		initview();
	}

	private void initview() {
		// Created once and never replaced. The adapter keeps this same list, so later loads change
		// its contents and then call notifyDataSetChanged.
		list_item = new ArrayList<PdcCommentListItemBean>();
		getDateFromHttp = new MyHttp(CommentListActivity.this);

		relative_title = (RelativeLayout) findViewById(R.id.relative_comment_1);
		imageView_back = (ImageView) findViewById(R.id.image_back);
		imageView_back.setOnClickListener(this);
		refreshView = (PullToRefreshView) findViewById(R.id.refreshview);
		refreshView.setOnHeaderRefreshListener(this);
		refreshView.setOnFooterRefreshListener(this);
		list_comment = (ListView) findViewById(R.id.listview_comment);
		empty = (TextView) findViewById(R.id.empty);
		themeChange();
		timer = new Timer();
		// The first load starts at once with page 0.
		timer.schedule(new CommentTask(LOAD_DATA), 0);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.image_back:
			finish();
			break;
		default:
			break;
		}
	}

	public void themeChange() {
		super.themeChange();
		relative_title.setBackgroundColor(Color.parseColor(themeColor));
	}

	public void onFooterRefresh(PullToRefreshView view) {
		// Incremented before the task is built so that the request carries the next page.
		page++;
		timer = new Timer();
		timer.schedule(new CommentTask(LOAD_MORE), 380);
		// The pull-up indicator is closed right away, and the data arrives later through the
		// handler.
		refreshView.onFooterRefreshComplete();

	}

	public void onHeaderRefresh(PullToRefreshView pullToRefreshView) {
		page = 0;
		timer = new Timer();
		timer.schedule(new CommentTask(LOAD_REFUSH), 380);
		refreshView.onHeaderRefreshComplete();
	}

	// 异步加载
	private Handler commentHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Progress messages carry no obj, so the cast yields null for them, and the bean is
			// used only in the load cases.
			PdcCommentListBean pdcCommentListBean = (PdcCommentListBean) msg.obj;
			switch (msg.what) {
			case MSG_PROGRESS_SHOW:
				showProgress();
				break;
			case MSG_PROGRESS_DISMISS:
				dismissProgress();
				break;
			case LOAD_DATA_EMPTY:
				// Hides both list views and sets the label's text to the no-comments message.
				refreshView.setVisibility(View.GONE);
				list_comment.setVisibility(View.GONE);
				empty.setText("暂无评价");
				break;
			case LOAD_DATA:
				dismissProgress();
				refreshView.setVisibility(View.VISIBLE);
				list_comment.setVisibility(View.VISIBLE);
				PdcCommentListItemBean item;
				// The adapter is built only on the first load, and a LOAD_DATA after that adds
				// nothing.
				if (commentListAdapter == null) {
					for (int i = 0; i < pdcCommentListBean.getList().size(); i++) {
						item = pdcCommentListBean.getList().get(i);
						list_item.add(item);
					}
					commentListAdapter = new CommentListAdapter(CommentListActivity.this, list_item);
					list_comment.setAdapter(commentListAdapter);
				}
				break;
			// Appends the new page to the end, keeping the rows already shown.
			case LOAD_MORE:
				dismissProgress();
				for (int i = 0; i < pdcCommentListBean.getList().size(); i++) {
					item = pdcCommentListBean.getList().get(i);
					list_item.add(item);
				}
				commentListAdapter.notifyDataSetChanged();
				break;
			case LOAD_REFUSH:
				dismissProgress();
				// Clearing first replaces all earlier pages with the fresh page 0.
				list_item.clear();
				for (int i = 0; i < pdcCommentListBean.getList().size(); i++) {
					item = pdcCommentListBean.getList().get(i);
					list_item.add(item);
				}
				commentListAdapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		}
	};

	private void sendHandlerMessage(int what) {
		Message msg = commentHandler.obtainMessage();
		msg.what = what;
		commentHandler.sendMessage(msg);
	}

	private class CommentTask extends TimerTask {

		private int type;
		private PdcCommentListBean pdcCommentListBean;
		private String postdata_commentlist;

		public CommentTask(int datatype) {
			this.type = datatype;
			// Page and id are read here on the thread that builds the task, so a later change to
			// page does not alter a task already scheduled.
			postdata_commentlist = "appkey=" + Interfaces.appKey + "&id=" + getIntent().getStringExtra("id") + "&page=" + page;
		}

		@Override
		public void run() {
			// Gives the timer thread its own message queue, which Android requires before a
			// Handler or Toast is created there.
			Looper.prepare();
			sendHandlerMessage(MSG_PROGRESS_SHOW);
			switch (type) {
			case LOAD_DATA:
				String content = getDateFromHttp.obtainDataForPost(Interfaces.URL_PDC_COMMENTLIST, postdata_commentlist);
				sendHandlerMessage(MSG_PROGRESS_DISMISS);
				if (!TextUtils.isEmpty(content)) {
					pdcCommentListBean = ParseData.parsePdcCommentList(content);
					// A count of "0" is treated like no data. For load-more and refresh that case
					// sends nothing, so the list keeps its rows.
					if (pdcCommentListBean != null && !pdcCommentListBean.getCount().equals("0")) {
						commentHandler.obtainMessage(LOAD_DATA, pdcCommentListBean).sendToTarget();
					} else {
						sendHandlerMessage(LOAD_DATA_EMPTY);
					}
				} else {
					sendHandlerMessage(LOAD_DATA_EMPTY);
				}
				break;
			case LOAD_MORE:
				content = getDateFromHttp.obtainDataForPost(Interfaces.URL_PDC_COMMENTLIST, postdata_commentlist);
				sendHandlerMessage(MSG_PROGRESS_DISMISS);
				if (!TextUtils.isEmpty(content)) {
					pdcCommentListBean = ParseData.parsePdcCommentList(content);
					if (pdcCommentListBean != null && !pdcCommentListBean.getCount().equals("0")) {
						commentHandler.obtainMessage(LOAD_MORE, pdcCommentListBean).sendToTarget();
					}
				}
				break;
			case LOAD_REFUSH:
				content = getDateFromHttp.obtainDataForPost(Interfaces.URL_PDC_COMMENTLIST, postdata_commentlist);
				sendHandlerMessage(MSG_PROGRESS_DISMISS);
				if (!TextUtils.isEmpty(content)) {
					pdcCommentListBean = ParseData.parsePdcCommentList(content);
					if (pdcCommentListBean != null && !pdcCommentListBean.getCount().equals("0")) {
						commentHandler.obtainMessage(LOAD_REFUSH, pdcCommentListBean).sendToTarget();
					}
				}
				break;
			default:
				break;
			}
			// Quitting before loop means loop only drains what is already queued on this thread
			// and then returns, ending run.
			Looper.myLooper().quitSafely();
			Looper.loop();
		}
	}
}
