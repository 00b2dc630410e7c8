/*
 * Drives the home tab of MainActivity against the server's feed. The first test checks the section
 * and product texts and two name colours, that the ad carousel advances by itself and moves the
 * highlighted pointer dot, and that a pull-down gesture reloads the button grid. A second test
 * taps a shop, grid buttons, a recommended product and each carousel page, then reads the intents
 * MainActivity started. The last test feeds JsonPara a reply whose sections are all empty. home()
 * must run first in the tab tests, since it sets main and waits for the feed.
 */
package pts.LianShang.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import java.util.concurrent.Callable;

import org.junit.Test;

import pts.LianShang.AppTest;
import pts.LianShang.HTTP.JsonPara;
import pts.LianShang.adapter.HomeActivityPageAdapter;
import pts.LianShang.qsyyw3322.ActivitySortSecond;
import pts.LianShang.qsyyw3322.MainActivity;
import pts.LianShang.qsyyw3322.NewsDetailActivity;
import pts.LianShang.qsyyw3322.NewsTypeListSecActivity;
import pts.LianShang.qsyyw3322.ProductDetailActivity;
import pts.LianShang.qsyyw3322.R;
import pts.LianShang.qsyyw3322.ShopDetailActivity;

public class HomeFragmentTest extends AppTest {
	/**
	 * Set by home(), so the tap test can check which activities this MainActivity started.
	 */
	private MainActivity main;

	/** The home tab of a started MainActivity, once the stand-in's feed is shown. */
	private View home() throws Exception {
		main = start(MainActivity.class, null);
		final View view = main.getSupportFragmentManager().findFragmentByTag("home").getView();
		// The fragment's view exists once MainActivity starts, but the feed fills in later;
		// waiting for the last recommended product name means every later assertion sees the whole
		// feed.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return texts(view).contains("北欧风陶");
			}
		});
		return view;
	}

	/**
	 * Reads the solid colour of pointer dot i; the cast assumes each dot's background is a
	 * GradientDrawable and fails on any other drawable.
	 */
	private static int dot(ViewGroup dots, int i) {
		return ((GradientDrawable) dots.getChildAt(i).getBackground()).getColor().getDefaultColor();
	}

	/**
	 * Sends one synthetic touch at x 100 and the given y, with no meta state, straight through the
	 * view's dispatch.
	 */
	private static void touch(View v, int action, int y) {
		v.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 100, y, 0));
	}

	@Test
	public void showsTheFeedTheStandInBuiltTurnsTheCarouselAndReloadsOnPullDown() throws Exception {
		View view = home();
		// The joined texts are passed as the failure message, so a mismatch prints everything the
		// tab shows.
		assertTrue(texts(view), texts(view).contains("商城公告|行业资讯|优惠活动|资讯中心|今日好店|潮人坊男装|新款衬衫限时特惠|丽人衣橱|春装上新|果然鲜食|产地直供|茗香茶庄|明前新茶|"
				+ "猜你喜欢|服饰鞋包|潮流服饰 品质鞋包|食品茶饮|美味零食 名优好茶|家居日用|居家好物 品质生活|"
				+ "推荐商品|纯棉修身|¥89.00|碎花雪纺|¥139.00|透气休闲|¥149.00|每日坚果|¥69.90|西湖龙井|¥198.00|北欧风陶|¥159.00|"));
		assertEquals(0xFFE4393C, ((TextView) view.findViewById(R.id.home_name1)).getCurrentTextColor());
		assertEquals(0xFF33AA33, ((TextView) view.findViewById(R.id.home_name3)).getCurrentTextColor());

		final ViewPager ads = (ViewPager) view.findViewById(R.id.viewpager_advertise);
		ViewGroup dots = (ViewGroup) view.findViewById(R.id.linearlayout_pointers);
		assertEquals(4, ads.getAdapter().getCount());
		assertEquals(4, dots.getChildCount());
		// Four ads give four dots. The current page's dot is 0xFFFFFFFF and the others are
		// 0x80FFFFFF, so after the automatic advance to page 1 the two colours swap.
		assertEquals(0xFFFFFFFF, dot(dots, 0));
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ads.getCurrentItem() == 1;
			}
		});
		assertEquals(0xFFFFFFFF, dot(dots, 1));
		assertEquals(0x80FFFFFF, dot(dots, 0));

		final AdapterView<?> buttons = (AdapterView<?>) view.findViewById(R.id.home_btn_gridview);
		final Object before = buttons.getAdapter();
		View refresh = view.findViewById(R.id.refreshview);
		final TextView label = (TextView) refresh.findViewById(R.id.pull_to_refresh_text);
		// A press at y 100, a small move to 150, then a drag to 900 pulls the header 800 pixels
		// down; the label reads the refreshing text right after release.
		touch(refresh, MotionEvent.ACTION_DOWN, 100);
		touch(refresh, MotionEvent.ACTION_MOVE, 150);
		touch(refresh, MotionEvent.ACTION_MOVE, 900);
		touch(refresh, MotionEvent.ACTION_UP, 900);
		assertEquals("正在刷新…", label.getText().toString());
		// The refresh counts as done only when the button grid holds a different adapter object
		// and the label is back to its idle text; comparing by identity tells the reload apart
		// from the first load.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return buttons.getAdapter() != before && label.getText().toString().equals("下拉刷新");
			}
		});
		assertEquals(4, buttons.getAdapter().getCount());
	}

	@Test
	public void eachTapOpensItsScreen() throws Exception {
		View view = home();
		// Each tap below is read back with started for the screen it should open, and that
		// screen's id or title extras are then compared.
		view.findViewById(R.id.linea2).performClick();
		assertEquals("202", started(main, ShopDetailActivity.class).getStringExtra("id"));
		click(view.findViewById(R.id.home_btn_gridview), 1);
		Intent news = started(main, NewsTypeListSecActivity.class);
		assertEquals("32|行业资讯", news.getStringExtra("id") + "|" + news.getStringExtra("title"));
		click(view.findViewById(R.id.home_btn_gridview), 3);
		started(main, ActivitySortSecond.class);
		click(view.findViewById(R.id.home_product_tuijian), 1);
		assertEquals("104", started(main, ProductDetailActivity.class).getStringExtra("id"));

		ViewPager ads = (ViewPager) view.findViewById(R.id.viewpager_advertise);
		HomeActivityPageAdapter adapter = (HomeActivityPageAdapter) ads.getAdapter();
		Class<?>[] screens = { ProductDetailActivity.class, ShopDetailActivity.class, NewsDetailActivity.class };
		String[] ids = { "104", "201", "301" };
		// Pages 0 to 2 open product, shop and news detail with ids 104, 201 and 301. Page 3 has no
		// entry in screens and starts an ACTION_VIEW intent for a web address, which is read after
		// the loop.
		for (int i = 0; i < 4; i++) {
			ads.setCurrentItem(i, false);
			adapter.getCurrentView(i).performClick();
			if (i < 3) {
				assertEquals(ids[i], started(main, screens[i]).getStringExtra("id"));
			}
		}
		Intent web = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW + " http://127.0.0.1:8321/", web.getAction() + " " + web.getData());
	}

	@Test
	public void homeSectionsWithoutItemsOrAReplyWithoutSectionsParseEmpty() throws Exception {
		// Every section type the home reply can hold, each one without items.
		String reply = "{\"json\":[{\"type\":\"scroll_ad\"},{\"type\":\"new_option\"},{\"type\":\"scroll_center\"},"
				+ "{\"type\":\"scroll_bottom\"},{\"type\":\"option\"}]}";
		JsonPara para = JsonPara.getjsonpara();
		assertEquals(0, para.Para_Home_ad(reply).size() + para.Para_Home_newoption(reply).size() + para.SortProduct(reply).size());
		assertEquals(0, para.banner(reply).get("banner1").size() + para.banner(reply).get("banner2").size());
		// An empty object yields no recommended products, yet ProductSort still returns one entry
		// for it.
		assertEquals(0, para.ProductTui("{}").size());
		assertEquals(1, para.ProductSort("{}").size());
	}
}
