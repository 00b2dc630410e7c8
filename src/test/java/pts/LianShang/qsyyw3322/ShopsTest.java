/*
 * Drives the shop screens of the app under Robolectric against an HTTP backend that stopServer and
 * startServer control, and checks the rows shown, the intents started, the dialogs and the toasts.
 * Most tests begin with openShopTab, which sets the shared main, shop and list fields that the
 * rest of the test reads. pickCity depends on those fields and on the area button starting the
 * city list for a result. The nearby-tab tests go through openNearbyTab instead, which changes the
 * fifth main button and the position before MainActivity starts. Two tests stop the backend, and
 * one of them puts a single canned reply in its place before starting it again.
 */
package pts.LianShang.qsyyw3322;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.sun.net.httpserver.HttpServer;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import pts.LianShang.AppTest;
import pts.LianShang.HTTP.JsonPara;
import pts.LianShang.control.MyHttp;
import pts.LianShang.data.ButtonBean;
import pts.LianShang.fragment.ShopFragment;
import pts.LianShang.fragment.ShopdetailIntroFragment;
import pts.LianShang.fragment.WodefujinFragment;
import pts.LianShang.widget.PullToRefreshView;

public class ShopsTest extends AppTest {
	/**
	 * The first five shop titles in list order, joined with bars in the form passed to waitRows;
	 * later pages and filters are checked against it.
	 */
	private static final String PAGE_1 = "潮人坊男装|丽人衣橱|步步高鞋业|果然鲜食品|茗香茶庄|";
	private MainActivity main;
	private ShopFragment shop;
	private ListView list;

	/** Opens the shop tab once the home reply (source of the industry filter) is in, and waits for its first page. */
	private void openShopTab() throws Exception {
		main = start(MainActivity.class, null);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return JsonPara.s.length() > 0;
			}
		});
		shop = (ShopFragment) tab(main, R.id.btn_main_a3, "shop");
		// list stays the same ListView for the rest of the test, so later waitRows calls see
		// whatever the filters and pages put into it.
		list = (ListView) shop.getView().findViewById(R.id.listview_shop);
		waitRows(list, R.id.item_title, PAGE_1);
	}

	/** Picks the first city the search box finds (null: the 全部 button) and hands the result back as Android would. */
	private void pickCity(String search) throws Exception {
		shop.getView().findViewById(R.id.btn_shop_area).performClick();
		// The area button must start the city list for a result, and its request intent is used
		// twice: once to start CityListActivity and once to route the result back to main.
		ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(301, request.requestCode);
		CityListActivity cities = start(CityListActivity.class, request.intent);
		ListView cityList = (ListView) cities.findViewById(R.id.listview_citylist);
		// The nine cities must be loaded before searching, because the search picks among rows
		// already in the list.
		waitRows(cityList, R.id.tv_item_citylist_city, "杭州市|宁波市|温州市|广州市|深圳市|佛山市|南京市|苏州市|无锡市|");
		if (search == null) {
			cities.findViewById(R.id.btn_citylist_whole).performClick();
		} else {
			((EditText) cities.findViewById(R.id.edit_search)).setText(search);
			cities.findViewById(R.id.btn_search).performClick();
			// The search leaves its match as the selected position, which is then clicked with the
			// same value as id; for example, 南京 selects 南京市 at position 6.
			int found = cityList.getSelectedItemPosition();
			cityList.performItemClick(null, found, found);
		}
		// Choosing a city must close the list; its result code and intent are then delivered to
		// main by hand through receiveResult.
		assertTrue(cities.isFinishing());
		shadowOf(main).receiveResult(request.intent, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
	}

	@Test
	public void shopTabPagesShopsAndOpensAShopItsProductAndSearch() throws Exception {
		openShopTab();
		PullToRefreshView refresh = (PullToRefreshView) shop.getView().findViewById(R.id.refreshview);
		// Calling onFooterRefresh directly acts as a pull-up, and it must append three more titles
		// after the first five.
		shop.onFooterRefresh(refresh);
		waitRows(list, R.id.item_title, PAGE_1 + "好味道零食铺|安家日用百货|优居生活馆|");

		// Builds a fresh row for position 0, the first shop; clicks on its go button and on its
		// product grid start activities from main.
		View row = list.getAdapter().getView(0, null, list);
		row.findViewById(R.id.item_go).performClick();
		assertEquals("201", started(main, ShopDetailActivity.class).getStringExtra("id"));
		GridView products = (GridView) row.findViewById(R.id.item_gridview);
		products.getAdapter().getView(0, null, products).findViewById(R.id.item_product).performClick();
		assertEquals("101", started(main, ProductDetailActivity.class).getStringExtra("id"));
		shop.getView().findViewById(R.id.image_search).performClick();
		assertEquals(2, started(main, SearchActivity.class).getIntExtra("type", 0));
	}

	@Test
	public void areaAndIndustryFiltersNarrowTheListAndAllAreasWidensIt() throws Exception {
		openShopTab();
		pickCity("南京");
		// Only three of the eight shops are in 南京市, so the list shrinks to those, and the area
		// button shows the full city name.
		waitRows(list, R.id.item_title, "步步高鞋业|茗香茶庄|优居生活馆|");
		assertEquals("南京市", ((Button) shop.getView().findViewById(R.id.btn_shop_area)).getText().toString());

		shop.getView().findViewById(R.id.image_filter).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		ListView industries = (ListView) dialog.findViewById(R.id.comm_normal_listview);
		assertEquals("全部|服装鞋帽|食品餐饮|家居百货|", rows(industries, R.id.list_btn));
		// Position 2 is 食品餐饮; with 南京市 still set, only 茗香茶庄 matches both filters, so the dialog
		// closes and one row remains.
		industries.performItemClick(null, 2, 2);
		assertFalse(dialog.isShowing());
		waitRows(list, R.id.item_title, "茗香茶庄|");

		pickCity(null);
		// Going back to all areas brings back PAGE_1, which holds shops of several industries, so
		// the industry choice no longer narrows the list either.
		waitRows(list, R.id.item_title, PAGE_1);
		assertEquals("全部", ((Button) shop.getView().findViewById(R.id.btn_shop_area)).getText().toString());
	}

	@Test
	public void theSavedFirstPageShowsWhenTheBackendIsDown() throws Exception {
		openShopTab();
		// settle(200) lets the first run finish before stopServer, so the second openShopTab can
		// pass only with the page kept from that run.
		settle(200);
		stopServer();
		openShopTab();
	}

	@Test
	public void shopDetailShowsIntroProductsPageByPageAndContacts() throws Exception {
		openShopTab();
		list.getAdapter().getView(0, null, list).findViewById(R.id.item_go).performClick();
		ShopDetailActivity detail = next(main, ShopDetailActivity.class);
		View screen = detail.getWindow().getDecorView();
		waitText(screen, "潮人坊男装|");
		ShopdetailIntroFragment intro = (ShopdetailIntroFragment) detail.getSupportFragmentManager().findFragmentById(R.id.framelayout_shop_detail);
		// The intro fragment must receive the shop's large image address as its banner argument.
		assertEquals("http://127.0.0.1:8321/img/s201b.jpg", intro.getArguments().getString("banner"));
		WebView web = (WebView) detail.findViewById(R.id.webview_shopdetail_intro_content);
		// The intro body goes into the WebView through loadDataWithBaseURL, so it is read back
		// from the WebView's shadow.
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("潮人坊男装专注都市男士服饰"));

		detail.findViewById(R.id.btn_shopdetail_2).performClick();
		View products = detail.findViewById(R.id.framelayout_shop_detail);
		// The products tab shows only its first page: two products are present and a third is
		// absent until the footer refresh adds it.
		waitText(products, "春秋休闲夹克|");
		assertTrue(texts(products).contains("纯棉修身长袖衬衫|"));
		assertFalse(texts(products).contains("商务免烫白衬衫"));
		detail.onFooterRefresh((PullToRefreshView) detail.findViewById(R.id.refreshview));
		waitText(products, "商务免烫白衬衫|");
		// The first row found for that id must open product 103.
		detail.findViewById(R.id.product_list_item_linear).performClick();
		assertEquals("103", started(detail, ProductDetailActivity.class).getStringExtra("id"));

		detail.findViewById(R.id.btn_shopdetail_3).performClick();
		// Each contacts line becomes an intent: a tel: dial, the web site as a view link, and the
		// address as a geo: point with latitude before longitude.
		waitText(screen, "联系人|王先生|");
		detail.findViewById(R.id.relative_shopdetail_tel).performClick();
		assertEquals("tel:13805710001", shadowOf(detail).getNextStartedActivity().getDataString());
		detail.findViewById(R.id.relative_shopdetail_web).performClick();
		assertEquals("http://www.chaorenfang.com", shadowOf(detail).getNextStartedActivity().getDataString());
		detail.findViewById(R.id.relative_shopdetail_address).performClick();
		assertEquals("geo:30.2762,120.1701?q=30.2762,120.1701", shadowOf(detail).getNextStartedActivity().getDataString());
	}

	@Test
	public void collectingAShopNeedsTheLoginAndWorksOnceLoggedInFromTheShopScreen() throws Exception {
		// Opened directly with shop id 208 and an empty title, so the title shown must come from
		// the reply.
		ShopDetailActivity detail = start(ShopDetailActivity.class, new Intent().putExtra("id", "208").putExtra("title", ""));
		waitText(detail, "优居生活馆|");
		detail.findViewById(R.id.btn_shop_detail_collect).performClick();
		waitToast("请用户先登录！");

		// While logged out, go_car must lead to ActivityLogin; after login, the same open screen
		// must then collect successfully.
		detail.findViewById(R.id.go_car).performClick();
		started(detail, ActivityLogin.class);
		login();
		clickUntilToast(detail, R.id.btn_shop_detail_collect, "收藏成功!");
	}

	@Test
	public void theIntroTappedEarlyShowsALeftScreenTakesNoReplyAndACoveredOneShowsItOnReturn() throws Exception {
		Intent intent = new Intent().putExtra("id", "208").putExtra("title", "");
		ActivityController<ShopDetailActivity> opened = Robolectric.buildActivity(ShopDetailActivity.class, intent).create();
		ShopDetailActivity detail = opened.get();
		// The intro button is clicked after create but before start and resume, so its request
		// goes out while the screen is not yet shown; settle(100) lets the reply land before the
		// WebView is read.
		detail.findViewById(R.id.btn_shopdetail_1).performClick();
		opened.start().postCreate(null).resume().visible();
		waitText(detail, "优居生活馆|");
		settle(100);
		WebView web = (WebView) detail.findViewById(R.id.webview_shopdetail_intro_content);
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("北欧简约家居"));

		ActivityController<ShopDetailActivity> left = Robolectric.buildActivity(ShopDetailActivity.class, intent).setup();
		// A screen destroyed while its reply is pending must ignore that reply, so its id text
		// stays empty after settle(800).
		left.pause().stop().destroy();
		settle(800);
		assertEquals("", ((TextView) left.get().findViewById(R.id.tv_shopdetail_id)).getText().toString());
		ActivityController<ShopDetailActivity> covered = Robolectric.buildActivity(ShopDetailActivity.class, intent).setup();
		covered.pause().stop(); // covered by another screen, as the cart
		settle(800);
		// A screen that was stopped but not destroyed must keep the reply and show the title once
		// it is restarted.
		covered.restart().start().resume();
		waitText(covered.get(), "优居生活馆|");
	}

	/** Opens the main screen with a nearby tab as its fifth button, in Nanjing, and shows that tab. */
	private WodefujinFragment openNearbyTab() throws Exception {
		ButtonBean nearby = new ButtonBean();
		nearby.setName("附近");
		nearby.setType("wodefujin");
		// Index 4 is the fifth button, matching btn_main_a5; working on a copy leaves the earlier
		// list object as it was.
		MainActivity.list_btns = new ArrayList<ButtonBean>(MainActivity.list_btns);
		MainActivity.list_btns.set(4, nearby);
		LocationClient.setPosition(118.7840, 32.0410, "南京市", null); // a network fix without an address
		// main starts only after both changes, so its buttons and its first location fix use them.
		main = start(MainActivity.class, null);
		return (WodefujinFragment) tab(main, R.id.btn_main_a5, "wodefujin");
	}

	@Test
	public void nearbyTabListsShopsNearestFirstPageByPageAndOpensOne() throws Exception {
		WodefujinFragment fragment = openNearbyTab();
		final ListView near = (ListView) fragment.getView().findViewById(R.id.listview_wodefujin);
		waitRows(near, R.id.wodefujin_list_name, "步步高鞋业|茗香茶庄|优居生活馆|安家日用百货|潮人坊男装|");
		// Distances rise down the list: three shops lie within 4 km of the set point, and the rest
		// lie at about 234 km and beyond.
		assertEquals("0.37km|3.06km|3.84km|234.44km|236.43km|", rows(near, R.id.wodefujin_list_distance));
		fragment.onFooterRefresh((PullToRefreshView) fragment.getView().findViewById(R.id.refreshview));
		waitRows(near, R.id.wodefujin_list_distance, "0.37km|3.06km|3.84km|234.44km|236.43km|236.68km|237.95km|238.18km|");

		// shown again: the first page anew
		final Object shown = near.getAdapter();
		tab(main, R.id.btn_main_a1, "home");
		tab(main, R.id.btn_main_a5, "wodefujin");
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return near.getAdapter() != shown;
			}
		});
		assertEquals("0.37km|3.06km|3.84km|234.44km|236.43km|", rows(near, R.id.wodefujin_list_distance));
		// Position 1 is 茗香茶庄, the second nearest shop.
		near.performItemClick(null, 1, 1);
		waitText(next(main, ShopDetailActivity.class), "茗香茶庄|");
	}

	@Test
	public void aGetReplyInGbkLongerThanOneReadIsDecodedWhole() throws Exception {
		// 1500 two-byte GBK characters plus two one-byte brackets make a 3002-byte body.
		byte[] reply = ("[" + "店".repeat(1500) + "]").getBytes("GBK");
		// Port 0 lets the system pick a free port, which is read back through getAddress().
		HttpServer gbk = serve(0, "/", reply);
		try {
			String url = "http://127.0.0.1:" + gbk.getAddress().getPort() + "/";
			// The expected text is the whole body decoded at once, so obtainData must gather every
			// read before decoding.
			assertEquals(new String(reply, "GBK"), new MyHttp(RuntimeEnvironment.getApplication()).obtainData(url));
		} finally {
			gbk.stop(0);
		}
	}

	@Test
	public void nearbyTabSaysSoWhenTheReplyIsNoShopListAndLoadsOnPullDown() throws Exception {
		// a backend answering the nearby request with its failure object, not a list of shops
		stopServer();
		// With the usual backend stopped, a server on its port answers the nearby path with a
		// failure object instead of a list, and the tab must toast that there is no more data.
		HttpServer php = serve(8321, "/lscy/nearby/fetch.php", "{\"returns\":\"0\",\"message\":\"error\"}".getBytes("UTF-8"));
		WodefujinFragment fragment;
		try {
			fragment = openNearbyTab();
			waitToast("没有更多数据！");
		} finally {
			// Stopping in finally frees the port for startServer even if the toast never shows.
			php.stop(0);
		}

		// the stand-in back: a pull-down before any list was shown loads the first page
		startServer();
		// A pull-down before any list was shown must fetch the first page from the restarted
		// backend.
		fragment.onHeaderRefresh((PullToRefreshView) fragment.getView().findViewById(R.id.refreshview));
		ListView near = (ListView) fragment.getView().findViewById(R.id.listview_wodefujin);
		waitRows(near, R.id.wodefujin_list_name, "步步高鞋业|茗香茶庄|优居生活馆|安家日用百货|潮人坊男装|");
	}
}
