/*
 * Shows a list of news categories and opens either a deeper level of this same screen or an
 * article list for the tapped entry. When the launching intent carries a non-empty "subtypelist",
 * that list is shown at once under the passed title. Otherwise a timer thread posts to the
 * category endpoint, parses the reply and hands the result to a main-thread handler, which
 * controls the progress dialog and installs the adapter. Taps are ignored until an adapter exists.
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
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import pts.LianShang.adapter.NewsTypeListFirAdapter;
import pts.LianShang.control.MyHttp;
import pts.LianShang.control.ParseData;
import pts.LianShang.data.Interfaces;
import pts.LianShang.data.NewsTypeItemBean;

/**
 * Lists news categories; shows passed-in subcategories or loads the top level.
 */
public class ActivitySortSecond extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener {
	private TextView tv_title;
	private RelativeLayout relative_title;
	private ImageView image_back;
	private ImageView image_search;
	private ListView listView;
	private static final int MSG_PROGRESS_SHOW = 0x01;
	private static final int MSG_PROGRESS_DISMISS = 0x02;
	private static final int MSG_ADDDATA_TYPELIST = 0x03;
	private NewsTypeListFirAdapter newsTypeListFirAdapter;
	private ArrayList<NewsTypeItemBean> list_newsType;
	private String postdata_typelist;
	private MyHttp getDateFromHttp;
	private Timer timer;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_typelist_fir);
		getDateFromHttp = new MyHttp(this);
		relative_title = (RelativeLayout) findViewById(R.id.relative_news_typelist_fir_title);
		tv_title = (TextView) findViewById(R.id.tv_news_typelist_fir_title);
		image_back = (ImageView) findViewById(R.id.image_back);
		image_back.setOnClickListener(this);
		image_search = (ImageView) findViewById(R.id.image_search);
		image_search.setOnClickListener(this);
		listView = (ListView) findViewById(R.id.listview_news_typelist_fir);
		listView.setOnItemClickListener(this);
		// Runs after the title bar is looked up, because the override colours it.
		themeChange();
		Intent intent = getIntent();
		ArrayList<NewsTypeItemBean> list = intent.getParcelableArrayListExtra("subtypelist");
		// A missing or empty extra list means this is the top level, so categories are fetched
		// instead.
		if (list!=null && list.size()>0) {
			tv_title.setText(intent.getStringExtra("title"));
			
			newsTypeListFirAdapter = new NewsTypeListFirAdapter(this, list);
			listView.setAdapter(newsTypeListFirAdapter);
		}else {
			postdata_typelist = "appkey=" + Interfaces.appKey + "&type=news";
			timer = new Timer();
			// The request runs once on the Timer's background thread after a 400 ms delay, keeping
			// network work off the UI thread.
			timer.schedule(new TypeListTask(), 400);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.image_back:// 返回
			finish();
			break;
		case R.id.image_search:// 搜索
			Intent intent = new Intent(this, SearchActivity.class);
			// The value 3 is passed to SearchActivity as its "type" extra.
			intent.putExtra("type", 3);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (newsTypeListFirAdapter!=null) {
			NewsTypeItemBean newsTypeItemBean = (NewsTypeItemBean) newsTypeListFirAdapter.getItem(position);
			// An item with a num above zero, for example "3", opens another ActivitySortSecond
			// with that item's child list as "subtypelist". An item with a num of zero or less
			// opens the article list for its id.
			if (Integer.valueOf(newsTypeItemBean.getNum())>0) {
				Intent intent = new Intent(this,ActivitySortSecond.class);
				ArrayList<NewsTypeItemBean> list = newsTypeItemBean.getList();
				intent.putParcelableArrayListExtra("subtypelist", list);
				intent.putExtra("title", newsTypeItemBean.getName());
				startActivity(intent);
			}else {
				Intent intent = new Intent(this, NewsTypeListSecActivity.class);
				 intent.putExtra("title", newsTypeItemBean.getName());
				 intent.putExtra("id", newsTypeItemBean.getId());
				 startActivity(intent);
			}
		}
	}
	@Override
	public void themeChange() {
		super.themeChange();
		relative_title.setBackgroundColor(Color.parseColor(themeColor));
	}
	/**
	 * Posts through typeHandler so that callers on the timer thread have the UI work run on the
	 * main thread.
	 */
	private void sendHandlerMessage(int msg) {
		Message message = typeHandler.obtainMessage();
		message.what = msg;
		typeHandler.sendMessage(message);
	}
	private class TypeListTask extends TimerTask {// 请求并解析类目数据
		@Override
		public void run() {
			// Each message that is sent is picked up by typeHandler on the main thread.
			Looper.prepare();
			sendHandlerMessage(MSG_PROGRESS_SHOW);
			String content = getDateFromHttp.obtainDataForPost(Interfaces.URL_NEWS_TYPE,postdata_typelist);
			if (!TextUtils.isEmpty(content)) {// 判断是否取得数据
				// The result is kept in a field that the handler reads when it gets
				// MSG_ADDDATA_TYPELIST, which is sent only after this assignment.
				list_newsType = ParseData.parseNewsType(content);
				if (list_newsType!=null && list_newsType.size()>0) {//判断是否解析成功
					sendHandlerMessage(MSG_ADDDATA_TYPELIST);
				} else {
					sendHandlerMessage(MSG_PROGRESS_DISMISS);
				}
			} else {
				sendHandlerMessage(MSG_PROGRESS_DISMISS);
			}
			// The looper is told to quit before loop() runs, so loop() returns and the timer
			// thread can finish.
			Looper.myLooper().quitSafely();
			Looper.loop();
		}
	}
	/**
	 * The handler is created during field setup on the main thread, so it is bound to the main
	 * looper.
	 */
	private Handler typeHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case MSG_PROGRESS_DISMISS:// 关闭加载提示框
				dismissProgress();
				break;
			case MSG_PROGRESS_SHOW:// 显示加载提示框
				showProgress();
				break;
			case MSG_ADDDATA_TYPELIST:// 显示类目数据
				// The success message closes the progress dialog as well, so no separate dismiss
				// message is needed.
				dismissProgress();
				newsTypeListFirAdapter = new NewsTypeListFirAdapter(ActivitySortSecond.this, list_newsType);
				listView.setAdapter(newsTypeListFirAdapter);
				break;
			default:
				break;
			}
		};
	};
}
