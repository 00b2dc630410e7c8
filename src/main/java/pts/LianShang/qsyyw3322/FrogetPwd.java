/*
 * Password-reset screen in two steps that share one request path. Tapping the code button sends
 * the user name and phone to the SMS endpoint and starts a 60-second countdown that blocks repeat
 * taps. Tapping submit sends name, phone, code and new password to the commit endpoint. onClick
 * sets httpType, downloadDate validates input and fills postdata, and RegisterTask runs the
 * blocking POST on a Timer thread, stores the reply in result and posts a message whose what
 * equals httpType. registerHandler parses result on the UI thread, toasts the server message and
 * closes the screen after a successful reset.
 */
package pts.LianShang.qsyyw3322;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

import pts.LianShang.control.MyHttp;
import pts.LianShang.control.ParseData;
import pts.LianShang.control.ToastUtil;
import pts.LianShang.data.Interfaces;
import pts.LianShang.utils.StringUtils;
import pts.LianShang.utils.SystemUtils;

public class FrogetPwd extends BaseActivity implements View.OnClickListener {

	private EditText user_name;
	private ImageView left_imageView_button;
	private EditText phoen_regist, phoen_code;
	private EditText new_pwd, confirm_new_pwd;
	private TextView regist_s;
	private TextView get_code_btn;

	private ParseData parseData;
	private MyHttp getDateFromHttp;

	/**
	 * Selects the request for the next RegisterTask, flag_send_sms (1) or flag_commit (2); the
	 * same values are reused as handler message codes.
	 */
	private int httpType = 0;
	private int flag_send_sms = 1;
	private int flag_commit = 2;
	private String postdata;
	/**
	 * Written by the timer thread before it posts its message, and read by registerHandler
	 * afterwards.
	 */
	private String result;
	private int time = 60;
	private String type = null;
	private String phone = null;
	private String code = null;
	private int flag = 0;
	private RelativeLayout relative_buy_title;
	private MyRunable runable;
	/**
	 * Cleared on each countdown tick and set again when the countdown finishes, so the code button
	 * ignores taps while it runs.
	 */
	private boolean isClick = true; // 点击验证，true 可以点击

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_password_find);

		getDateFromHttp = new MyHttp(this);
		parseData = new ParseData();
		// 初始化定时器，总时常是60秒，间隔时常是1秒
		runable = new MyRunable(60100, 1000);
		initView();

	}

	public void initView() {
		left_imageView_button = (ImageView) findViewById(R.id.image_back);
		left_imageView_button.setOnClickListener(this);

		relative_buy_title = (RelativeLayout) findViewById(R.id.relative_order_detail_title);

		regist_s = (TextView) findViewById(R.id.regist_s);
		regist_s.setOnClickListener(this);

		user_name = (EditText) findViewById(R.id.user_name);

		phoen_regist = (EditText) findViewById(R.id.phoen_regist);
		phoen_code = (EditText) findViewById(R.id.phoen_code);

		new_pwd = (EditText) findViewById(R.id.new_pwd);
		confirm_new_pwd = (EditText) findViewById(R.id.confirm_new_pwd);
		get_code_btn = (TextView) findViewById(R.id.get_code_btn);
		get_code_btn.setOnClickListener(this);

		themeChange();
	}

	@Override
	public void themeChange() {
		super.themeChange();
		relative_buy_title.setBackgroundColor(Color.parseColor(themeColor));
		get_code_btn.setBackgroundColor(Color.parseColor(themeColor));
		regist_s.setBackgroundColor(Color.parseColor(themeColor));
	}

	@Override
	public void onClick(View v) {
		if (v == left_imageView_button) {
			finish();
		} else if (v == get_code_btn) {

			if (isClick) {
				httpType = flag_send_sms;
				downloadDate();
			}
		} else {
			httpType = flag_commit;
			downloadDate();

		}
	}

	/**
	 * 提交找回密码数据到服务器
	 * 
	 */
	public void downloadDate() {
		String pwd = "";
		String confirm_pwd = "";
		String phone = "";
		String code = "";
		String user = "";

		// Each branch validates its own fields and returns early with a toast, so no request
		// starts and postdata keeps its last value.
		if (httpType == flag_send_sms) {
			phone = phoen_regist.getText().toString().trim();
			user = user_name.getText().toString().trim();

			if (StringUtils.isEmpty(user)) {
				ToastUtil.showToast("请输入用户名", FrogetPwd.this);
				return;
			}
			if (!StringUtils.isPhone(phone)) {
				ToastUtil.showToast("请输入合法的手机号", FrogetPwd.this);
				return;
			}
			postdata = "appkey=" + Interfaces.appKey + "&tel=" + phone
					+ "&name=" + StringUtils.encode(user);
			// The countdown starts as soon as the input passes, before the SMS request is sent or
			// answered.
			ToastUtil.showToast("发送中", FrogetPwd.this);
			// 开始计时
			runable.start();
		} else if (httpType == flag_commit) {
			phone = phoen_regist.getText().toString().trim();
			code = phoen_code.getText().toString().trim();
			pwd = new_pwd.getText().toString().trim();
			confirm_pwd = confirm_new_pwd.getText().toString().trim();
			user = user_name.getText().toString().trim();

			if (StringUtils.isEmpty(user)) {
				ToastUtil.showToast("请输入用户名", FrogetPwd.this);
				return;
			}

			if (!StringUtils.isPhone(phone)) {
				ToastUtil.showToast("请输入合法的手机号", FrogetPwd.this);
				return;
			}

			if (StringUtils.isEmpty(pwd)) {
				ToastUtil.showToast("请输入密码码", FrogetPwd.this);
				return;
			}
			// The confirmation must match the trimmed password exactly; the SMS code is only
			// encoded and sent as typed.
			if (!confirm_pwd.equals(pwd)) {
				ToastUtil.showToast("两次密码不一致", FrogetPwd.this);
				return;
			}
			// Name, password and code are URL-encoded, while the phone has passed isPhone and goes
			// in unchanged.
			postdata = "appkey=" + Interfaces.appKey + "&name=" + StringUtils.encode(user)
					+ "&newpwd=" + StringUtils.encode(pwd) + "&tel=" + phone + "&yzm=" + StringUtils.encode(code);

		}
		Timer timer = new Timer();
		// Zero delay; the blocking POST runs on the Timer thread rather than the UI thread.
		timer.schedule(new RegisterTask(), 0);
	}

	/**
	 * 定制内部类 计时用的
	 * 
	 */
	public class MyRunable extends CountDownTimer {
		/**
		 * @param millisInFuture
		 *            : 倒计时的时长
		 * @param countDownInterval
		 *            : 间隔时长
		 */
		public MyRunable(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		// 定时结束
		@Override
		public void onFinish() {
			isClick = true;
			// Restores the label and makes the button usable again after the last tick.
			get_code_btn.setText("点击验证");
		}

		// 没运行一次都会更新一次挡面的时间
		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division truncates, so 59999 ms remaining shows 59.
			isClick = false;
			// 显示倒计时时间
			get_code_btn.setText(millisUntilFinished / 1000 + "");
		}
	}

	/**
	 * 提交信息给服务器，并返回处理
	 * 
	 */
	private class RegisterTask extends TimerTask {
		@Override
		public void run() {
			// Reads httpType when it runs, so it uses the value set by the click that scheduled
			// it.
			if (httpType == flag_send_sms) {
				result = getDateFromHttp.obtainDataForPost(
						Interfaces.URL_SEND_SMS, postdata);
				sendHandlerMessage(flag_send_sms);
			} else {
				result = getDateFromHttp.obtainDataForPost(
						Interfaces.URL_COMMIT, postdata);
				sendHandlerMessage(flag_commit);
			}
		}
	}

	private void sendHandlerMessage(int what) {
		Message msg = registerHandler.obtainMessage();
		msg.what = what;
		registerHandler.sendMessage(msg);
	}

	@SuppressLint("HandlerLeak")
	private Handler registerHandler = new Handler() {

		@Override
		public void handleMessage(
				android.os.Message msg) {
			// An empty or null reply shows nothing, whatever the message type.
			if (!StringUtils.isEmpty(result)) {
				try {
					JSONObject json = new JSONObject(result);
					// optInt yields 0 when "returns" is missing, so only an explicit 1 on the
					// commit path closes the screen.
					int returns = json.optInt("returns");
					if (msg.what == flag_send_sms) {
						String message = json.optString("message");
						ToastUtil.showToast(message, FrogetPwd.this);

					} else if (msg.what == flag_commit) {
						String message = json.optString("message");
						ToastUtil.showToast(message, FrogetPwd.this);
						// 修改成功，就finish
						if (returns == 1) {
							finish();
						}
					}

				} catch (JSONException e) {
					e.printStackTrace();
					// A reply that is not valid JSON ends up here and shows a generic network
					// toast.
					ToastUtil.showToast("网络不给力！", FrogetPwd.this);
				}

			}
		}
	};

	// 点击空白处软键盘消失
	@Override
	public boolean dispatchTouchEvent(android.view.MotionEvent ev) {
		// On a touch-down, hides the keyboard when SystemUtils.isShouldHideInput approves for the
		// focused view and this event, then dispatches as usual.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (SystemUtils.isShouldHideInput(v, ev)) {

				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm != null) {
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
			}
			return super.dispatchTouchEvent(ev);
		}
		// 必不可少，否则所有的组件都不会有TouchEvent了
		if (getWindow().superDispatchTouchEvent(ev)) {
			// For every other action the window gets the event first, and onTouchEvent sees it
			// only when nothing in the window consumed it.
			return true;
		}
		return onTouchEvent(ev);
	}

}
