package pts.LianShang.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.junit.Test;

import pts.LianShang.AppTest;
import pts.LianShang.data.ButtonBean;
import pts.LianShang.qsyyw3322.BuyActivity;
import pts.LianShang.qsyyw3322.MainActivity;
import pts.LianShang.qsyyw3322.ProductDetailActivity;
import pts.LianShang.qsyyw3322.R;

public class WebTabFragmentTest extends AppTest {
	private static final String HOT = "http://127.0.0.1:8321/newmallapp/hotview/index.php?appkey=611&type=0&token=&s=221";
	private MainActivity main;

	/** MainActivity with the bar 首页, 团购热卖 (remai), 组合查询 (zuhechaxun), 会员, 更多; opens the given tab's web page. */
	private WebView open(int button, String tag, int web) throws Exception {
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
		main.findViewById(button).performClick();
		settle(100);
		return (WebView) main.getSupportFragmentManager().findFragmentByTag(tag).getView().findViewById(web);
	}

	/** The page the WebView loaded, as the stand-in serves it. */
	private static String page(WebView web) throws Exception {
		try (InputStream in = new URL(shadowOf(web).getLastLoadedUrl()).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** The activity the page script's call started. */
	private Intent started() throws Exception {
		waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
		return shadowOf(main).getNextStartedActivity();
	}

	@Test
	public void groupBuyPagesCallTheBuyingScreen() throws Exception {
		WebView web = open(R.id.btn_main_a2, "remai", R.id.tuangou_web);
		assertEquals(HOT, shadowOf(web).getLastLoadedUrl());
		assertTrue(page(web).contains("demo.callpd02('104','99.00')"));
		ReMaiFragment.JsInterface demo = (ReMaiFragment.JsInterface) shadowOf(web).getJavascriptInterface("demo");
		demo.callpd02("104", "99.00");
		Intent buy = started();
		assertEquals(BuyActivity.class.getName(), buy.getComponent().getClassName());
		assertEquals("104", buy.getStringExtra("id"));
		assertEquals("99.00", buy.getStringExtra("hprice"));
		assertEquals("0", buy.getStringExtra("jid"));
		assertEquals("productdetail", buy.getStringExtra("from"));
		assertEquals("0", buy.getStringExtra("type"));
		assertEquals("2", buy.getStringExtra("to"));

		String token = login();
		main.getSupportFragmentManager().findFragmentByTag("remai").getView().findViewById(R.id.add_car).performClick();
		assertEquals("http://127.0.0.1:8321/newmallapp/hotview/group_my.php?appkey=611&token=" + token, shadowOf(web).getLastLoadedUrl());
		assertTrue(page(web).contains("demo.callpd02('112','158.00','503')"));
		demo.callpd02("112", "158.00", "503");
		buy = started();
		assertEquals("112", buy.getStringExtra("id"));
		assertEquals("503", buy.getStringExtra("jid"));
	}

	@Test
	public void groupBuyTabReloadsWhenShownAgainNotWhenHidden() throws Exception {
		WebView web = open(R.id.btn_main_a2, "remai", R.id.tuangou_web);
		String link = "http://127.0.0.1:8321/newmallapp/hotview/group_my.php?appkey=611&token=";
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link);
		main.findViewById(R.id.btn_main_a1).performClick();
		settle(100);
		assertEquals(link, shadowOf(web).getLastLoadedUrl());
		open(R.id.btn_main_a2, "remai", R.id.tuangou_web);
		assertEquals(HOT, shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void combinedSearchPageOpensTheProduct() throws Exception {
		WebView web = open(R.id.btn_main_a3, "zuhechaxun", R.id.zuhechaxun_web);
		assertEquals("http://127.0.0.1:8321/newmallapp/search_ok.php?appkey=611&s=221", shadowOf(web).getLastLoadedUrl());
		assertTrue(page(web).contains("demo.callpd('101')"));
		((ZuhechaxunFragment.JsInterface) shadowOf(web).getJavascriptInterface("demo")).callpd("101");
		Intent detail = shadowOf(main).getNextStartedActivity();
		assertEquals(ProductDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("101", detail.getStringExtra("id"));
	}
}
