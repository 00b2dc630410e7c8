package pts.LianShang.fragment;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import pts.LianShang.AppTest;
import pts.LianShang.control.SaveInfoService;
import pts.LianShang.qsyyw3322.ActivityLogin;
import pts.LianShang.qsyyw3322.LogisticsManagerActivity;
import pts.LianShang.qsyyw3322.MainActivity;
import pts.LianShang.qsyyw3322.MemberShoppingCartActivity;
import pts.LianShang.qsyyw3322.MyOrderActivity;
import pts.LianShang.qsyyw3322.R;

public class MemberFragmentTest extends AppTest {
	private static final String LOGGED_OUT = "您还没有登录|登录|";
	private static final String ZHANGSAN = "会员中心|退出|zhangsan|张三|我的订单|购物车|收货地址|";

	private static SaveInfoService saved() {
		return new SaveInfoService(RuntimeEnvironment.getApplication());
	}

	/** Shows the member tab and returns its view. */
	private static View memberTab(MainActivity main) throws Exception {
		main.findViewById(R.id.btn_main_a4).performClick();
		settle(100);
		return main.getSupportFragmentManager().findFragmentByTag("member").getView();
	}

	private static void waitForTexts(final View view, final String shown) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return texts(view).equals(shown);
			}
		});
	}

	@Test
	public void theMemberTabLogsInShowsTheUserOpensEachRowAndLogsOut() throws Exception {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		View view = memberTab(main);
		assertEquals(LOGGED_OUT, texts(view));
		view.findViewById(R.id.btn_login).performClick();
		final ActivityLogin login = next(main, ActivityLogin.class);
		((TextView) login.findViewById(R.id.edit_member_login_id)).setText("zhangsan");
		((TextView) login.findViewById(R.id.edit_member_login_password)).setText("123456");
		login.findViewById(R.id.btn_login).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return login.isFinishing();
			}
		});
		controller.pause().resume();
		waitForTexts(view, ZHANGSAN);

		ListView list = (ListView) view.findViewById(R.id.listview_member_content);
		List<Class<? extends Activity>> screens = Arrays.<Class<? extends Activity>>asList(MyOrderActivity.class,
				MemberShoppingCartActivity.class, LogisticsManagerActivity.class);
		for (int i = 0; i < screens.size(); i++) {
			list.performItemClick(list.getChildAt(i), i, i);
			next(main, screens.get(i));
		}
		view.findViewById(R.id.btn_exit).performClick();
		assertEquals("", saved().getData(SaveInfoService.KEY_TOKEN));
		assertEquals(LOGGED_OUT, texts(view));
	}

	@Test
	public void anUnknownTokenIsReportedAndShowingTheTabAgainReadsTheCurrentUser() throws Exception {
		saved().saveData(SaveInfoService.KEY_TOKEN, "stale");
		MainActivity main = start(MainActivity.class, null);
		View view = memberTab(main);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "请先登录".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		assertEquals("会员中心|退出|我的订单|购物车|收货地址|", texts(view));
		main.findViewById(R.id.btn_main_a1).performClick();
		login();
		memberTab(main);
		waitForTexts(view, ZHANGSAN);
	}
}
