/*
 * Loads one HTML page from the server and shows it in a WebView under a themed title bar. The
 * layout, view ids and page id come through the constructor, so a subclass can reuse the flow with
 * its own layout and page; the public constructor uses page "1". onCreate builds the post body and
 * schedules PageTask 200 ms later on a timer thread. PageTask fetches and parses the page and
 * signals pageHandler to show or dismiss progress or to load the content.
 */
package pts.LianShang.qsyyw3322;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.util.Timer;
import java.util.TimerTask;

import pts.LianShang.control.MyHttp;
import pts.LianShang.control.ParseData;
import pts.LianShang.control.ToastUtil;
import pts.LianShang.data.AboutUsBean;
import pts.LianShang.data.Interfaces;

/**
 * 关于我们：pweb.php的页面(id为1)，客服中心沿用此界面
 */
public class AboutUsActivity extends BaseActivity implements View.OnClickListener {
	private static final int MSG_PROGRESS_SHOW = 1;
	private static final int MSG_PROGRESS_DISMISS = 2;
	private static final int MSG_ADDDATA = 3;
	private int layout, titleId, webId;
	private String pageId;
	private View relative_title;
	private WebView webView;
	private MyHttp getDateFromHttp;
	private AboutUsBean aboutUsBean;
	private String postdata;

	public AboutUsActivity() {
		this(R.layout.activity_aboutus, R.id.relative_aboutus_title, R.id.webview_aboutus, "1");
	}

	protected AboutUsActivity(int layout, int titleId, int webId, String pageId) {
		this.layout = layout;
		this.titleId = titleId;
		this.webId = webId;
		this.pageId = pageId;
	}

	@Override
	@SuppressLint("SetJavaScriptEnabled")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(layout);
		getDateFromHttp = new MyHttp(this);
		// The title and WebView are looked up by the ids given to the constructor, so a subclass's
		// layout must contain both plus image_back.
		relative_title = findViewById(titleId);
		findViewById(R.id.image_back).setOnClickListener(this);
		webView = (WebView) findViewById(webId);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDefaultTextEncodingName("UTF-8");
		themeChange();

		// The body is built before the task is scheduled because PageTask reads postdata on its
		// own thread.
		postdata = "appkey=" + Interfaces.appKey + "&id=" + pageId;
		new Timer().schedule(new PageTask(), 200);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.image_back) {
			finish();
		}
	}

	@Override
	public void themeChange() {
		super.themeChange();
		relative_title.setBackgroundColor(Color.parseColor(themeColor));
	}

	/**
	 * 获取页面内容
	 */
	private class PageTask extends TimerTask {
		@Override
		public void run() {
			Looper.prepare();
			pageHandler.sendEmptyMessage(MSG_PROGRESS_SHOW);
			String result = getDateFromHttp.obtainDataForPost(Interfaces.URL_ABOUT_US, postdata);
			// An empty reply skips parsing and is treated the same as a parse failure: the
			// progress is simply dismissed.
			aboutUsBean = TextUtils.isEmpty(result) ? null : ParseData.parseAboutUs(result);
			if (aboutUsBean == null) {
				pageHandler.sendEmptyMessage(MSG_PROGRESS_DISMISS);
			} else if (aboutUsBean.getReturns().equals("0")) {
				ToastUtil.showToast(aboutUsBean.getMessage(), AboutUsActivity.this);
				pageHandler.sendEmptyMessage(MSG_PROGRESS_DISMISS);
			} else {
				// aboutUsBean is written before this message is sent, so the handler reads the
				// parsed bean when it loads the page.
				pageHandler.sendEmptyMessage(MSG_ADDDATA);
			}
			Looper.myLooper().quitSafely();
			Looper.loop();
		}
	}

	private Handler pageHandler = new Handler() {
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
				// With a null base URL, the HTML is shown as given; relative links in it have no
				// base to resolve against.
				webView.loadDataWithBaseURL(null, aboutUsBean.getContent(), "text/html", "utf-8", null);
				break;
			default:
				break;
			}
		}
	};
}
