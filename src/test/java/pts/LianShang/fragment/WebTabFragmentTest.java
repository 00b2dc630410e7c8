/*
 * Checks the two tabs of MainActivity that show a WebView: group buy and combined search. open
 * fills the static bottom-bar list once, so those tabs sit on the second and third buttons, then
 * starts MainActivity and returns the chosen tab's WebView. The tests read loaded URLs through
 * Robolectric's WebView shadow. They also call each fragment's registered JavaScript interface
 * directly and check which screens start and with which extras.
 */
package pts.LianShang.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import java.util.ArrayList;

import org.junit.Test;

import pts.LianShang.AppTest;
import pts.LianShang.data.ButtonBean;
import pts.LianShang.qsyyw3322.BuyActivity;
import pts.LianShang.qsyyw3322.MainActivity;
import pts.LianShang.qsyyw3322.ProductDetailActivity;
import pts.LianShang.qsyyw3322.R;

public class WebTabFragmentTest extends AppTest {
	/**
	 * The hot-sale page the group-buy tab loads while logged out; the token parameter is left
	 * empty.
	 */
	private static final String HOT = "http://127.0.0.1:8321/newmallapp/hotview/index.php?appkey=611&type=0&token=&s=221";
	private MainActivity main;

	/** MainActivity with the bar 首页, 团购热卖 (remai), 组合查询 (zuhechaxun), 会员, 更多; opens the given tab's web page. */
	private WebView open(int button, String tag, int web) throws Exception {
		// MainActivity.list_btns is static and read when MainActivity builds its bar, so it must
		// be filled before start; this order puts remai on btn_main_a2 and zuhechaxun on
		// btn_main_a3.
		if (main == null) {
			String[][] foot = { { "首页", "home" }, { "团购热卖", "remai" }, { "组合查询", "zuhechaxun" }, { "会员", "member" }, { "更多", "more" } };
			MainActivity.list_btns = new ArrayList<ButtonBean>();
			for (String[] b : foot) {
				ButtonBean bean = new ButtonBean();
				bean.setName(b[0]);
				bean.setType(b[1]);
				MainActivity.list_btns.add(bean);
			}
			main = start(MainActivity.class, null);
		}
		return (WebView) tab(main, button, tag).getView().findViewById(web);
	}

	@Test
	public void groupBuyPagesCallTheBuyingScreen() throws Exception {
		WebView web = open(R.id.btn_main_a2, "remai", R.id.tuangou_web);
		assertEquals(HOT, shadowOf(web).getLastLoadedUrl());
		// The page's script reaches the fragment through the object registered as demo, so calling
		// it here acts as the page would.
		ReMaiFragment.JsInterface demo = (ReMaiFragment.JsInterface) shadowOf(web).getJavascriptInterface("demo");
		// With two arguments the jid extra comes out as 0; the three-argument call further down
		// sets it.
		demo.callpd02("104", "99.00");
		Intent buy = started(main, BuyActivity.class);
		assertEquals("104|99.00|0|productdetail|0|2", buy.getStringExtra("id") + "|" + buy.getStringExtra("hprice") + "|"
				+ buy.getStringExtra("jid") + "|" + buy.getStringExtra("from") + "|" + buy.getStringExtra("type") + "|" + buy.getStringExtra("to"));

		String token = login();
		// Once logged in, add_car switches the page to the user's groups, with the saved token in
		// the URL.
		main.getSupportFragmentManager().findFragmentByTag("remai").getView().findViewById(R.id.add_car).performClick();
		assertEquals("http://127.0.0.1:8321/newmallapp/hotview/group_my.php?appkey=611&token=" + token, shadowOf(web).getLastLoadedUrl());
		demo.callpd02("112", "158.00", "503");
		buy = started(main, BuyActivity.class);
		assertEquals("112|503", buy.getStringExtra("id") + "|" + buy.getStringExtra("jid"));
	}

	@Test
	public void groupBuyTabReloadsWhenShownAgainNotWhenHidden() throws Exception {
		WebView web = open(R.id.btn_main_a2, "remai", R.id.tuangou_web);
		String link = "http://127.0.0.1:8321/newmallapp/hotview/group_my.php?appkey=611&token=";
		// A link followed inside the page goes through the WebViewClient, so the last loaded URL
		// becomes the group page.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link);
		// Hiding the tab leaves the page as it is; showing it again reloads the hot-sale page.
		tab(main, R.id.btn_main_a1, "home");
		assertEquals(link, shadowOf(web).getLastLoadedUrl());
		open(R.id.btn_main_a2, "remai", R.id.tuangou_web);
		assertEquals(HOT, shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void combinedSearchPageOpensTheProduct() throws Exception {
		WebView web = open(R.id.btn_main_a3, "zuhechaxun", R.id.zuhechaxun_web);
		assertEquals("http://127.0.0.1:8321/newmallapp/search_ok.php?appkey=611&s=221", shadowOf(web).getLastLoadedUrl());
		((ZuhechaxunFragment.JsInterface) shadowOf(web).getJavascriptInterface("demo")).callpd("101");
		assertEquals("101", started(main, ProductDetailActivity.class).getStringExtra("id"));
	}
}
