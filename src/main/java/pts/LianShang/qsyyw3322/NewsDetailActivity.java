/*
 * Loads one news item by the Intent's "id" extra and shows its title, time and HTML body, with a
 * button that opens NewsCommentActivity for that item. onCreate builds the request body and
 * schedules NewsDetailTask 380 ms later on a Timer thread. The task posts through MyHttp, parses
 * the reply with ParseData, stores it in newsDetailBean and signals newsDetailHandler, which reads
 * that field on the main thread. A returns value of "0" counts as failure: its message is toasted
 * and only the progress dialog is dismissed.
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
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

import pts.LianShang.control.MyHttp;
import pts.LianShang.control.ParseData;
import pts.LianShang.control.ToastUtil;
import pts.LianShang.data.Interfaces;
import pts.LianShang.data.NewsDetailBean;

/**
 * 新闻详情
 * 
 */
public class NewsDetailActivity extends BaseActivity implements View.OnClickListener{

	//通知更新数据
	private static final int MSG_PROGRESS_SHOW = 1;
	private static final int MSG_PROGRESS_DISMISS = 2;
	private static final int MSG_ADDDATA_NEWSDETAIL = 3;
	
	private Timer timer;
	private MyHttp getDateFromHttp;
	private String postdata;
	//view
	private ImageView image_back;
	private RelativeLayout relative_title;
	private Button  btn_comment;
	private WebView webView;
	private TextView tv_time;
	private TextView tv_title;
	private TextView line_news_detail;
	//model
	private NewsDetailBean newsDetailBean;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_detail);
		getDateFromHttp = new MyHttp(this);
		relative_title = (RelativeLayout) findViewById(R.id.relative_news_detail_title);
		image_back = (ImageView) findViewById(R.id.image_back);
		image_back.setOnClickListener(this);
		btn_comment = (Button) findViewById(R.id.btn_news_detail_comment);
		btn_comment.setOnClickListener(this);
		line_news_detail = (TextView) findViewById(R.id.line_news_detail);
		tv_time = (TextView) findViewById(R.id.tv_news_detail_time);
		tv_title = (TextView) findViewById(R.id.tv_news_detail_newstitle);
		webView = (WebView) findViewById(R.id.webview_news_detail);
		WebSettings webSettings = webView.getSettings();

        webSettings.setJavaScriptEnabled(true);
		webSettings.setDefaultTextEncodingName("UTF-8");
		themeChange();
		
		Intent intent = getIntent();
		// Built once here, before the task is scheduled, because the task reads it from its own
		// thread.
		postdata = "appkey=" + Interfaces.appKey + "&id=" + intent.getStringExtra("id");
		timer = new Timer();
		timer.schedule(new NewsDetailTask(), 380);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.image_back:
			NewsDetailActivity.this.finish();
			break;
		case R.id.btn_news_detail_comment:
			// The button does nothing until a detail with returns other than "0" has loaded; the
			// id passed on comes from the loaded bean, not from the Intent.
			if (newsDetailBean != null) {
				if (!newsDetailBean.getReturns().equals("0")) {
					Intent intent = new Intent(NewsDetailActivity.this , NewsCommentActivity.class);
					intent.putExtra("id", newsDetailBean.getId());
					startActivity(intent);
				}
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
		line_news_detail.setBackgroundColor(Color.parseColor(themeColor));
	}
	/******** 更新UI线程Handler ************/
	private Handler newsDetailHandler = new Handler() {
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case MSG_PROGRESS_SHOW:
				showProgress();
				break;
			case MSG_PROGRESS_DISMISS:
				dismissProgress();				
				break;	
			case MSG_ADDDATA_NEWSDETAIL:
				dismissProgress();
				// The message carries no payload; the task writes newsDetailBean before sending
				// this code, and the handler reads that field.
				addDataNewsDetail(newsDetailBean);
				break;
			default:
				break;
			}

		}
	};
	
	/**
	 * 发送消息，通知handler更新页面
	 *
	 * @param what
	 */
	private void sendHandlerMessage(int what) {
		Message msg = newsDetailHandler.obtainMessage();
		msg.what = what;
		newsDetailHandler.sendMessage(msg);
	}
	/**
	 * 新闻详情
	 * @param newsDetailBean
	 */
	private void addDataNewsDetail(NewsDetailBean newsDetailBean) {
		
		if (newsDetailBean != null) {
			tv_title.setText(newsDetailBean.getName());
			tv_time.setText(newsDetailBean.getTime());
			// The server's content is rendered as UTF-8 HTML with no base URL.
			webView.loadDataWithBaseURL(null, newsDetailBean.getContent(), "text/html","utf-8", null);
					
		}
		
	}
	/** 内部类线程，从网络获取新闻详情数据 */
	private class NewsDetailTask extends TimerTask {

		@Override
		public void run() {
			// Gives the Timer thread a Looper, since the failure branch shows a toast from here.
			Looper.prepare();
			sendHandlerMessage(MSG_PROGRESS_SHOW);
			String detailstString = getDateFromHttp.obtainDataForPost(
					Interfaces.URL_NEWS_DETAIL,
					postdata);
		
			if (!TextUtils.isEmpty(detailstString)) {
				newsDetailBean = ParseData.parseNewsDetail(detailstString);
				if (newsDetailBean != null) {
					if (newsDetailBean.getReturns().equals("0")) {
						ToastUtil.showToast(newsDetailBean.getMessage(), NewsDetailActivity.this);
						sendHandlerMessage(MSG_PROGRESS_DISMISS);
					}else {
						sendHandlerMessage(MSG_ADDDATA_NEWSDETAIL);
					}
				} else {
					sendHandlerMessage(MSG_PROGRESS_DISMISS);
				}

			} else {
				sendHandlerMessage(MSG_PROGRESS_DISMISS);
			}
			// Quitting before loop makes loop drain already-queued messages and return, ending the
			// task.
			Looper.myLooper().quitSafely();
			Looper.loop();
		}
	}
}
