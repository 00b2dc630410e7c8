/*
 * Fetches a piece of HTML content from the about-us endpoint and shows it in a themed WebView.
 * onCreate builds a fixed POST body and schedules ContactUsTask on a Timer thread 200 ms later.
 * That task makes the blocking request, parses the reply into aboutUsBean and posts message codes
 * to contactUsHandler. The handler, created on the thread that builds the activity, runs the
 * progress dialog and loads the content, so UI work stays off the Timer thread.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.Timer;
import java.util.TimerTask;

import pts.LianShang.control.MyHttp;
import pts.LianShang.control.ParseData;
import pts.LianShang.control.ToastUtil;
import pts.LianShang.data.AboutUsBean;
import pts.LianShang.data.Interfaces;

/**
 * 联系我们
 *
 */
public class ContactUsActivity extends BaseActivity implements View.OnClickListener {
	private static final int MSG_PROGRESS_SHOW = 1;
	private static final int MSG_PROGRESS_DISMISS = 2;
	private static final int MSG_ADDDATA = 3;
	private RelativeLayout relative_title;
	private ImageView image_back;
	private MyHttp getDateFromHttp;
	private WebView webView;
	private AboutUsBean aboutUsBean;
	private Timer timer;
	private String postdata;
	
	@Override
	@SuppressLint("SetJavaScriptEnabled")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contactus);
		getDateFromHttp = new MyHttp(this);
		
		relative_title = (RelativeLayout) findViewById(R.id.relative_contactus_title);
		image_back = (ImageView) findViewById(R.id.image_back);
		image_back.setOnClickListener(this);
		webView = (WebView) findViewById(R.id.webview_contactus);
        WebSettings settings = webView.getSettings();
        // JavaScript is turned on so scripts inside the returned HTML can run in the page.
        settings.setJavaScriptEnabled(true); // 启用JS脚本  
        settings.setDefaultTextEncodingName("UTF-8");// 设置默认为utf-8  
        themeChange();
        
        // Built once here and read later by the timer thread; the id is always sent as 2.
        postdata = "appkey=" + Interfaces.appKey + "&id=2";
		timer = new Timer();
		// One-shot task that runs once, after a 200 ms delay, on the Timer's own thread.
		timer.schedule(new ContactUsTask(), 200);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回按钮监听事件
		case R.id.image_back:
			finish();
			break;

		default:
			break;
		}
	}
	
	@Override
	public void themeChange(){
		super.themeChange();
		// themeColor is supplied by the base class; Color.parseColor throws if it is not a valid
		// color string.
		relative_title.setBackgroundColor(Color.parseColor(themeColor));
	}
	/**
	 * 发送handler消息
	 * @param what  消息类型
	 */
	private void sendHandlerMessage(int what) {
		Message msg = contactUsHandler.obtainMessage();
		msg.what = what;
		contactUsHandler.sendMessage(msg);
	}
	
	/**
	 * 获取联系我们下载网络数据任务
	 *
	 */
	private class ContactUsTask extends TimerTask {
		@Override
		public void run() {
			// Gives this timer thread its own message queue for the calls made below.
			Looper.prepare();
			sendHandlerMessage(MSG_PROGRESS_SHOW);
			
			//提交网络请求
			String result = getDateFromHttp.obtainDataForPost(
					Interfaces.URL_ABOUT_US, postdata);
			
			if (!TextUtils.isEmpty(result)) {
				aboutUsBean = ParseData.parseAboutUs(result);
				if (aboutUsBean != null) {
					// A returns value of "0" is treated as failure: the server message is toasted
					// and only the dialog is closed, while any other value loads the content.
					if (aboutUsBean.getReturns().equals("0")) {
						ToastUtil.showToast(aboutUsBean.getMessage(), 
								ContactUsActivity.this);
						sendHandlerMessage(MSG_PROGRESS_DISMISS);
					} else {
						sendHandlerMessage(MSG_ADDDATA);
					}
				} else {
					sendHandlerMessage(MSG_PROGRESS_DISMISS);
				}
			} else {
				sendHandlerMessage(MSG_PROGRESS_DISMISS);
			}
			// Quitting before looping makes loop() handle only what is already queued on this
			// thread and then return, so the task ends instead of blocking forever.
			Looper.myLooper().quitSafely();
			Looper.loop();
		}
	}
	
	private Handler contactUsHandler = new Handler() {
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
				// The task set aboutUsBean before it sent MSG_ADDDATA, so it is non-null when this
				// case runs.
				webView.loadData(aboutUsBean.getContent(),"text/html; charset=UTF-8",null);
				break;

			default:
				break;
			}
		}
	};
}
