/*
 * Tests login, registration and password reset in ActivityLogin and FrogetPwd. Each step is judged
 * by its toast, by whether the screen finished, and by the token that SaveInfoService holds. Every
 * step clicks through clickUntilToast against the expected toast before the next field is typed.
 * The reset test reads the texted code from the server's outbox and steps the resend countdown
 * with Robolectric's looper clock.
 */
package pts.LianShang.qsyyw3322;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import pts.LianShang.AppTest;
import pts.LianShang.control.SaveInfoService;

public class ActivityLoginTest extends AppTest {

	/**
	 * Reads the token the app saved; it is the empty string when none is stored.
	 */
	private static String token() {
		return new SaveInfoService(RuntimeEnvironment.getApplication()).getData(SaveInfoService.KEY_TOKEN);
	}

	private static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	/**
	 * Fills both fields, clicks until the success toast shows, then checks that the login screen
	 * closed itself.
	 */
	private static void login(ActivityLogin login, String name, String pwd) throws Exception {
		type(login, R.id.edit_member_login_id, name);
		type(login, R.id.edit_member_login_password, pwd);
		clickUntilToast(login, R.id.btn_login, "登录成功");
		assertTrue(login.isFinishing());
	}

	@Test
	public void theProductListCartLeadsAGuestToLogInAndTheTokenIsSaved() throws Exception {
		Intent intent = new Intent().putExtra("id", "111").putExtra("title", "衬衫");
		ProductListActivity list = start(ProductListActivity.class, intent);
		list.findViewById(R.id.go_car).performClick();
		ActivityLogin login = next(list, ActivityLogin.class);
		login(login, "zhangsan", "123456");
		// A successful login stores a 32-character token along with the user name.
		assertEquals(32, token().length());
		assertEquals("zhangsan", new SaveInfoService(login).getData(SaveInfoService.KEY_NAME));
	}

	@Test
	public void emptyFieldsAndAWrongPasswordAreRefusedWithoutAToken() throws Exception {
		ActivityLogin login = start(ActivityLogin.class, null);
		// The checks fire in order: no name, no password, then a wrong password refused by the
		// server; none of them closes the screen or stores a token.
		clickUntilToast(login, R.id.btn_login, "请输入用户名");
		type(login, R.id.edit_member_login_id, "zhangsan");
		clickUntilToast(login, R.id.btn_login, "请输入密码");
		type(login, R.id.edit_member_login_password, "wrong");
		clickUntilToast(login, R.id.btn_login, "用户名或密码错误");
		assertFalse(login.isFinishing());
		assertEquals("", token());

		// btn_register switches the same screen to the register form; a one-letter phone field is
		// refused first, then the name lisi is refused as already taken.
		login.findViewById(R.id.btn_register).performClick();
		type(login, R.id.edit_member_register_id, "lisi");
		type(login, R.id.edit_member_register_password, "x");
		clickUntilToast(login, R.id.btn_register, "请输入合法的手机号");
		type(login, R.id.edit_member_register_tel, "13900000009");
		clickUntilToast(login, R.id.btn_register, "用户名已存在");
		assertEquals("", token());
	}

	@Test
	public void aNewUserRegistersAndCanThenLogIn() throws Exception {
		ActivityLogin login = start(ActivityLogin.class, null);
		login.findViewById(R.id.btn_register).performClick();
		type(login, R.id.edit_member_register_id, "wangwu");
		type(login, R.id.edit_member_register_password, "abc+123");
		type(login, R.id.edit_member_register_tel, "13900000009");
		clickUntilToast(login, R.id.btn_register, "注册成功");
		assertTrue(login.isFinishing());
		String registered = token();
		assertEquals(32, registered.length());
		login(start(ActivityLogin.class, null), "wangwu", "abc+123");
		// In form encoding a bare + decodes as a space, so the password goes out as abc%2B123; the
		// server answers returns 1 for it.
		assertEquals("1", new JSONObject(post("login.php", "appkey=611&name=wangwu&pwd=abc%2B123")).getString("returns"));
		// Logging in again replaces the token saved at registration with a new one.
		assertFalse(registered.equals(token()));
	}

	@Test
	public void thePasswordResetTextsOneCodeACountdownAndTheNewPasswordLogsIn() throws Exception {
		ActivityLogin login = start(ActivityLogin.class, null);
		login.findViewById(R.id.forget).performClick();
		FrogetPwd reset = next(login, FrogetPwd.class);
		type(reset, R.id.user_name, "zhangsan");
		type(reset, R.id.phoen_regist, "13800000001");
		// Right after sending, the code button shows a countdown between 50 and 69.
		clickUntilToast(reset, R.id.get_code_btn, "验证码已发送");
		assertTrue(((TextView) reset.findViewById(R.id.get_code_btn)).getText().toString().matches("[56]\\d"));
		// The server's outbox holds the message sent to this phone; stripping every non-digit
		// leaves the code.
		String code = new JSONObject(post("sms_outbox.php", "tel=13800000001")).getString("text").replaceAll("\\D", "");
		// Ten seconds later the button is pressed mid-countdown; reading 50 (60 minus 10) shows
		// the press did not restart the countdown.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		reset.findViewById(R.id.get_code_btn).performClick();
		settle(200);
		assertEquals("50", ((TextView) reset.findViewById(R.id.get_code_btn)).getText().toString());

		// The new password holds & and +, both of which must be encoded in the request to arrive
		// intact.
		type(reset, R.id.new_pwd, "new&pass+1");
		type(reset, R.id.confirm_new_pwd, "new&pass+1");
		// Picks a six-digit code that differs from the real one, so the wrong-code path is always
		// taken.
		type(reset, R.id.phoen_code, "000000".equals(code) ? "111111" : "000000");
		clickUntilToast(reset, R.id.regist_s, "验证码错误");
		assertFalse(reset.isFinishing());
		type(reset, R.id.phoen_code, code);
		clickUntilToast(reset, R.id.regist_s, "修改成功");
		assertTrue(reset.isFinishing());
		login(start(ActivityLogin.class, null), "zhangsan", "new&pass+1");
	}
}
