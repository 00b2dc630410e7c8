/*
 * Lets a logged-in user send a text message to the feedback endpoint. onClick checks that the text
 * box is not empty and that a stored token exists. It then builds the POST body and starts
 * FeedBackTask on a new Timer thread. The task makes the blocking request, toasts the outcome and
 * posts codes to feedbackHandler, which shows and hides the progress dialog on the thread that
 * created the activity.
 */
package pts.LianShang.qsyyw3322;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

import pts.LianShang.control.MyHttp;
import pts.LianShang.control.SaveInfoService;
import pts.LianShang.control.ToastUtil;
import pts.LianShang.data.Interfaces;
import pts.LianShang.utils.StringUtils;

public class FeedbackActivity extends BaseActivity implements View.OnClickListener {
	private static final int MSG_PROGRESS_SHOW = 1;
	private static final int MSG_PROGRESS_DISMISS = 2;
	private RelativeLayout relative_title;
	private ImageView image_back;
	private Button btn_submit;
	private EditText edit_feedback;
	private MyHttp getDateFromHttp;
	private String postdata;
	private Timer timer;
	private SaveInfoService saveInfoService;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		getDateFromHttp = new MyHttp(this);
		// Holds saved data; its "token" entry decides whether feedback may be submitted.
		saveInfoService = new SaveInfoService(this);
		
		relative_title = (RelativeLayout) findViewById(R.id.relative_feedback_title);
		image_back = (ImageView) findViewById(R.id.image_back);
		image_back.setOnClickListener(this);
		btn_submit = (Button) findViewById(R.id.btn_feedback_submit);
		btn_submit.setOnClickListener(this);
		edit_feedback = (EditText) findViewById(R.id.edit_feedback_content);
		
		themeChange();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回按钮监听事件
		case R.id.image_back:
			finish();
			break;
		case R.id.btn_feedback_submit:
			// Checks run in order, empty text first and then a missing token, and each failure
			// shows its own toast and sends no request.
			if (!TextUtils.isEmpty(edit_feedback.getText())) {
				if (!TextUtils.isEmpty(saveInfoService.getData("token"))) {
					// The body is appkey, token and message joined with & in that order; only the
					// message text is URL-encoded.
					postdata = "appkey=" + Interfaces.appKey + "&token=" + 
							saveInfoService.getData("token") + 
							"&message=" + StringUtils.encode(edit_feedback.getText().toString());
					timer = new Timer();
					// Zero delay, so the request starts at once, but on the timer thread because
					// it blocks.
					timer.schedule(new FeedBackTask(), 0);
				}else {
					ToastUtil.showToast("请用户登录帐号", FeedbackActivity.this);
				}
			} else {
				ToastUtil.showToast("反馈内容不能为空！", FeedbackActivity.this);
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	public void themeChange(){
		super.themeChange();
		relative_title.setBackgroundColor(Color.parseColor(themeColor));
		// The submit button takes the same theme color as the title bar.
		btn_submit.setBackgroundColor(Color.parseColor(themeColor));
	}
	/**
	 * 发送handler消息
	 * @param what  消息类型
	 */
	private void sendHandlerMessage(int what) {
		Message msg = feedbackHandler.obtainMessage();
		msg.what = what;
		feedbackHandler.sendMessage(msg);
	}
	
	/**
	 * 反馈信息下载网络数据任务
	 *
	 */
	private class FeedBackTask extends TimerTask {
		@Override
		public void run() {
			// Gives the timer thread a message queue for the toast calls below, which run off the
			// UI thread.
			Looper.prepare();
			sendHandlerMessage(MSG_PROGRESS_SHOW);
			String result = getDateFromHttp.obtainDataForPost(
					Interfaces.URL_FEEDBACK, postdata);
			if (!TextUtils.isEmpty(result)) {
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(result);
					// Here "0" means failure and the server's message is shown; any other value
					// counts as success. Every branch ends by dismissing the dialog.
					if (!jsonObject.getString("returns").equals("0")) {
						ToastUtil.showToast("反馈成功！", FeedbackActivity.this);
					} else {
						ToastUtil.showToast(jsonObject.getString("message"), 
								FeedbackActivity.this);
					}
					sendHandlerMessage(MSG_PROGRESS_DISMISS);
				} catch (JSONException e) {
					e.printStackTrace();
					sendHandlerMessage(MSG_PROGRESS_DISMISS);
				}
			} else {
				sendHandlerMessage(MSG_PROGRESS_DISMISS);
			}
			// quitSafely before loop lets loop() run only what is already queued, then return and
			// end the task.
			Looper.myLooper().quitSafely();
			Looper.loop();
		}
	}
	
	private Handler feedbackHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_PROGRESS_SHOW:
				showProgress();
				break;
			case MSG_PROGRESS_DISMISS:
				dismissProgress();
				break;

			default:
				break;
			}
		}
	};
}
