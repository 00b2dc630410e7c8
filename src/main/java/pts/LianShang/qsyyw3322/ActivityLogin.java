/*
 * Runs login and registration in one activity by swapping layouts. initLogin and initRegister each
 * set a new content view, re-find the views the rest of the code uses, and record the mode in
 * isRegister. submit checks the inputs, builds the post body and starts LoginTask on a timer
 * thread, which posts to the login or register URL, parses the matching bean and reports through
 * loginHandler. On success the handler saves the token and the entered name, then closes the
 * activity.
 */
package pts.LianShang.qsyyw3322;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import java.util.Timer;
import java.util.TimerTask;

import pts.LianShang.control.MyHttp;
import pts.LianShang.control.ParseData;
import pts.LianShang.control.SaveInfoService;
import pts.LianShang.control.ToastUtil;
import pts.LianShang.data.Interfaces;
import pts.LianShang.data.LoginBean;
import pts.LianShang.data.RegisterBean;
import pts.LianShang.utils.StringUtils;

/**
 * 登录界面：登录成功保存token和用户名后返回；注册（subfragment_member_register）；忘记密码进入FrogetPwd
 */
public class ActivityLogin extends BaseActivity implements View.OnClickListener {
	private static final int MSG_PROGRESS_SHOW = 1;
	private static final int MSG_PROGRESS_DISMISS = 2;
	private static final int MSG_SUCCESS = 3;

	private View relative_title;
	private View btn_submit;
	private EditText edit_id, edit_password, edit_tel;
	private MyHttp getDateFromHttp;
	private SaveInfoService saveInfoService;
	private boolean isRegister = false;// true 当前为注册界面
	/**
	 * The trimmed user name from submit, kept so the success handler can save it alongside the
	 * token.
	 */
	private String name;
	/**
	 * Built on the main thread in submit and read by LoginTask on the timer thread.
	 */
	private String postdata;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getDateFromHttp = new MyHttp(this);
		saveInfoService = new SaveInfoService(this);
		initLogin();
	}

	/**
	 * setContentView replaces the whole layout, so every view field must be found again; the old
	 * references belong to the discarded layout.
	 */
	private void initLogin() {
		isRegister = false;
		setContentView(R.layout.subfragment_member_login);
		relative_title = findViewById(R.id.relative_login_title);
		btn_submit = findViewById(R.id.btn_login);
		btn_submit.setOnClickListener(this);
		edit_id = (EditText) findViewById(R.id.edit_member_login_id);
		edit_password = (EditText) findViewById(R.id.edit_member_login_password);
		findViewById(R.id.forget).setOnClickListener(this);
		initCommon();
	}

	/**
	 * Here btn_submit is the register button, whose listener initCommon sets. edit_tel is only
	 * assigned in this mode, so submit reads it only when isRegister is true.
	 */
	private void initRegister() {
		isRegister = true;
		setContentView(R.layout.subfragment_member_register);
		relative_title = findViewById(R.id.relative_register_title);
		btn_submit = findViewById(R.id.btn_register);
		edit_id = (EditText) findViewById(R.id.edit_member_register_id);
		edit_password = (EditText) findViewById(R.id.edit_member_register_password);
		edit_tel = (EditText) findViewById(R.id.edit_member_register_tel);
		initCommon();
	}

	private void initCommon() {
		findViewById(R.id.image_back).setOnClickListener(this);
		// The same btn_register id exists in both layouts: on the login screen it switches to
		// registering, and on the register screen it submits.
		findViewById(R.id.btn_register).setOnClickListener(this);
		// Called last because themeChange colours relative_title and btn_submit, which both init
		// methods set first.
		themeChange();
	}

	@Override
	public void themeChange() {
		super.themeChange();
		relative_title.setBackgroundColor(Color.parseColor(themeColor));
		btn_submit.setBackgroundColor(Color.parseColor(themeColor));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.image_back:// 注册界面返回登录，登录界面关闭
			if (isRegister) {
				initLogin();
			} else {
				finish();
			}
			break;
		case R.id.btn_register:
			if (isRegister) {
				submit();
			} else {
				initRegister();
			}
			break;
		case R.id.btn_login:
			submit();
			break;
		case R.id.forget:
			forward(FrogetPwd.class);
			break;
		default:
			break;
		}
	}

	/**
	 * 检查输入后提交登录或注册
	 */
	private void submit() {
		// Both inputs are trimmed, so "  bob " is sent as "bob", and input made only of spaces
		// counts as empty.
		name = edit_id.getText().toString().trim();
		String pwd = edit_password.getText().toString().trim();
		if (StringUtils.isEmpty(name)) {
			ToastUtil.showToast("请输入用户名", this);
			return;
		}
		if (StringUtils.isEmpty(pwd)) {
			ToastUtil.showToast("请输入密码", this);
			return;
		}
		// Name and password go through StringUtils.encode before joining the form body. The phone
		// number is appended only after StringUtils.isPhone accepts it.
		postdata = "appkey=" + Interfaces.appKey + "&name=" + StringUtils.encode(name) + "&pwd=" + StringUtils.encode(pwd);
		if (isRegister) {
			String tel = edit_tel.getText().toString().trim();
			if (!StringUtils.isPhone(tel)) {
				ToastUtil.showToast("请输入合法的手机号", this);
				return;
			}
			postdata += "&tel=" + tel;
		}
		// The task gets the mode at submit time, so it chooses the URL and bean parser by the
		// screen the user submitted from.
		new Timer().schedule(new LoginTask(isRegister), 0);
	}

	/**
	 * obj carries the token only for MSG_SUCCESS; the other messages pass null.
	 */
	private void sendHandlerMessage(int what, String token) {
		Message msg = loginHandler.obtainMessage();
		msg.what = what;
		msg.obj = token;
		loginHandler.sendMessage(msg);
	}

	/**
	 * 登录或注册，成功时把token交给界面保存
	 */
	private class LoginTask extends TimerTask {
		private boolean register;

		public LoginTask(boolean register) {
			this.register = register;
		}

		@Override
		public void run() {
			// Preparing a Looper gives this timer thread a message queue, which Android requires
			// before a Handler or Toast is created on it. quitSafely before loop lets the thread
			// end after handling what is already due.
			Looper.prepare();
			sendHandlerMessage(MSG_PROGRESS_SHOW, null);
			String result = getDateFromHttp.obtainDataForPost(register ? Interfaces.URL_REGISTER : Interfaces.URL_LOGIN, postdata);
			String returns = null, token = null, message = null;
			if (register) {
				RegisterBean registerBean = ParseData.parseRegister(result);
				if (registerBean != null) {
					returns = registerBean.getReturns();
					token = registerBean.getToken();
					message = registerBean.getMessage();
				}
			} else {
				LoginBean loginBean = ParseData.parseLogin(result);
				if (loginBean != null) {
					returns = loginBean.getReturns();
					token = loginBean.getToken();
					message = loginBean.getMessage();
				}
			}
			// A missing bean leaves returns null, so a failed request or parse also ends up in the
			// failure branch and just dismisses progress.
			if ("1".equals(returns)) {
				sendHandlerMessage(MSG_SUCCESS, token);
			} else {
				if (!TextUtils.isEmpty(message)) {
					ToastUtil.showToast(message, ActivityLogin.this);
				}
				sendHandlerMessage(MSG_PROGRESS_DISMISS, null);
			}
			Looper.myLooper().quitSafely();
			Looper.loop();
		}
	}

	/**
	 * Created with the activity, this Handler runs on the main thread, where progress, saving and
	 * finish are done.
	 */
	private Handler loginHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_PROGRESS_SHOW:
				showProgress();
				break;
			case MSG_PROGRESS_DISMISS:
				dismissProgress();
				break;
			case MSG_SUCCESS:
				dismissProgress();
				// MemberFragment.refresh reads this token to decide whether the user is logged in.
				saveInfoService.saveData(SaveInfoService.KEY_TOKEN, (String) msg.obj);
				saveInfoService.saveData(SaveInfoService.KEY_NAME, name);
				ToastUtil.showToast(isRegister ? "注册成功" : "登录成功", ActivityLogin.this);
				finish();
				break;
			default:
				break;
			}
		}
	};
}
