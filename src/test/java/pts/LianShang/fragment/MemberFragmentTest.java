/*
 * Exercises the member tab of MainActivity through login, the user header, each row's screen and
 * logout, judging every state by the tab's joined texts. Stored values go through SaveInfoService
 * on the application context, where the token checked after logout lives. One test stores an
 * unknown token to see the tab report it, then logs in and shows the tab again. The favourites
 * helper drives the collected-products and collected-shops grids through edit mode, deletion and
 * opening the remaining cell. A closing check then asks the server which favourites it still
 * holds.
 */
package pts.LianShang.fragment;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import pts.LianShang.AppTest;
import pts.LianShang.control.SaveInfoService;
import pts.LianShang.qsyyw3322.ActivityLogin;
import pts.LianShang.qsyyw3322.LogisticsManagerActivity;
import pts.LianShang.qsyyw3322.MainActivity;
import pts.LianShang.qsyyw3322.MemberShoppingCartActivity;
import pts.LianShang.qsyyw3322.MyOrderActivity;
import pts.LianShang.qsyyw3322.ProductCollectActivity;
import pts.LianShang.qsyyw3322.ProductDetailActivity;
import pts.LianShang.qsyyw3322.R;
import pts.LianShang.qsyyw3322.ShopCollectActivity;
import pts.LianShang.qsyyw3322.ShopDetailActivity;

public class MemberFragmentTest extends AppTest {
	/**
	 * The whole joined text of the tab when logged out and when logged in as zhangsan;
	 * waitForTexts compares full strings, so any extra or missing label fails.
	 */
	private static final String LOGGED_OUT = "您还没有登录|登录|";
	private static final String ZHANGSAN = "会员中心|退出|zhangsan|张三|我的订单|购物车|收货地址|商品收藏|店铺收藏|";

	/**
	 * Each call builds a new SaveInfoService on the application context, so reads see whatever the
	 * app has stored by then.
	 */
	private static SaveInfoService saved() {
		return new SaveInfoService(RuntimeEnvironment.getApplication());
	}

	/**
	 * Switches MainActivity to the tab behind btn_main_a4, tagged member, and returns that
	 * fragment's view.
	 */
	private static View memberTab(MainActivity main) throws Exception {
		return tab(main, R.id.btn_main_a4, "member").getView();
	}

	/**
	 * Polls until the view's texts equal shown exactly, not merely contain it.
	 */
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
		// The login screen closes on success, so waiting for isFinishing marks the point where the
		// login went through.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return login.isFinishing();
			}
		});
		// Pausing and resuming MainActivity is what lets the member tab pick up the new user
		// before its texts are awaited.
		controller.pause().resume();
		waitForTexts(view, ZHANGSAN);

		ListView list = (ListView) view.findViewById(R.id.listview_member_content);
		List<Class<? extends Activity>> screens = Arrays.<Class<? extends Activity>>asList(MyOrderActivity.class,
				MemberShoppingCartActivity.class, LogisticsManagerActivity.class, ProductCollectActivity.class,
				ShopCollectActivity.class);
		// Rows 0 to 4 open orders, cart, addresses, collected products and collected shops, in
		// that order; next checks each screen before the following row is clicked.
		for (int i = 0; i < screens.size(); i++) {
			list.performItemClick(list.getChildAt(i), i, i);
			next(main, screens.get(i));
		}
		view.findViewById(R.id.btn_exit).performClick();
		// Logout empties the stored token, and the tab returns to the logged-out texts at once,
		// with no wait.
		assertEquals("", saved().getData(SaveInfoService.KEY_TOKEN));
		assertEquals(LOGGED_OUT, texts(view));
	}

	@Test
	public void anUnknownTokenIsReportedAndShowingTheTabAgainReadsTheCurrentUser() throws Exception {
		// The server does not know this token, so loading the user fails and a toast is shown
		// instead of the name lines.
		saved().saveData(SaveInfoService.KEY_TOKEN, "stale");
		MainActivity main = start(MainActivity.class, null);
		View view = memberTab(main);
		waitToast("请先登录");
		assertEquals("会员中心|退出|我的订单|购物车|收货地址|商品收藏|店铺收藏|", texts(view));
		// Going to the home tab, logging in and then showing the member tab again checks that the
		// tab reads the user for the new token.
		main.findViewById(R.id.btn_main_a1).performClick();
		login();
		memberTab(main);
		waitForTexts(view, ZHANGSAN);
	}

	/**
	 * Opens member row `row`, waits for the cells shown, deletes the first in edit mode (then waits for the cells left,
	 * the delete button's word among them) and opens the one left; returns the id its screen (of class opens) is started with.
	 */
	private static String favourites(MainActivity main, ListView rows, int row, Class<? extends Activity> cls, int gridId,
			int editId, String shown, String left, Class<?> opens) throws Exception {
		// Clicking the member row by its child view and position starts the favourites screen that
		// next then returns.
		rows.performItemClick(rows.getChildAt(row), row, row);
		Activity screen = next(main, cls);
		GridView grid = (GridView) screen.findViewById(gridId);
		waitCells(grid, shown);
		// Outside edit mode the cell's delete button is GONE; getView is called afresh so the
		// check sees the adapter's current mode rather than a cell already on screen.
		assertEquals(View.GONE, grid.getAdapter().getView(0, null, grid).findViewById(R.id.btn_item_shopcollect).getVisibility());
		Button edit = (Button) screen.findViewById(editId);
		edit.performClick();
		// Edit mode turns the edit button into the finish label, and the next cell built shows its
		// delete button.
		assertEquals("完成", edit.getText().toString());
		View delete = grid.getAdapter().getView(0, null, grid).findViewById(R.id.btn_item_shopcollect);
		assertEquals(View.VISIBLE, delete.getVisibility());
		delete.performClick();
		waitCells(grid, left);
		// After the delete one cell is left, so position 0 is the survivor: 103 for products and
		// 202 for shops.
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		return started(screen, opens).getStringExtra("id");
	}

	@Test
	public void collectedProductsAndShopsAreListedDeletedAndOpened() throws Exception {
		String body = "appkey=611&token=" + login();
		// Seeds products 101 and 103 and shops 201 and 202 as favourites on the server before
		// MainActivity starts, so both grids load with two cells.
		for (String added : new String[] { "101&action=product", "103&action=product", "201&action=partner", "202&action=partner" }) {
			post("product_shoucang.php", body + "&type=add&id=" + added);
		}
		MainActivity main = start(MainActivity.class, null);
		View view = memberTab(main);
		waitForTexts(view, ZHANGSAN);
		ListView rows = (ListView) view.findViewById(R.id.listview_member_content);

		assertEquals("103", favourites(main, rows, 3, ProductCollectActivity.class, R.id.gridview_productcollect, R.id.btn_productcollect_edit,
				"纯棉修身长袖衬衫|￥89.00|￥159.00|人气:1580|最近出售：326|/春秋休闲夹克|￥199.00|￥329.00|人气:742|最近出售：87|/",
				"删除|春秋休闲夹克|￥199.00|￥329.00|人气:742|最近出售：87|/", ProductDetailActivity.class));
		assertEquals("202", favourites(main, rows, 4, ShopCollectActivity.class, R.id.gridview_shopcollect, R.id.btn_shopcollect_edit,
				"潮人坊男装|中山路88号|王先生  13805710001|/丽人衣橱|延安路216号|李女士  13805710002|/",
				"丽人衣橱|延安路216号|李女士  13805710002|删除|/", ShopDetailActivity.class));
		// the stand-in keeps only the ones left
		assertEquals("103 202", new JSONObject(post("product_shoucang_list.php", body)).getJSONArray("product").getJSONObject(0).getString("id")
				+ " " + new JSONObject(post("partner_shoucang_list.php", body)).getJSONArray("partner").getJSONObject(0).getString("id"));
	}
}
