/*
 * Checks application start-up: the application context and the configured endpoint constants point
 * at the test server. It then checks the five-button tab bar of MainActivity. Each tab click shows
 * one tagged fragment and hides the one shown before it. The category button opens a separate
 * activity instead of a fragment.
 */
package pts.LianShang.qsyyw3322;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;

import pts.LianShang.AppTest;
import pts.LianShang.control.UILApplication;
import pts.LianShang.data.Interfaces;
import pts.LianShang.fragment.MoreFragment;

public class MainActivityTest extends AppTest {

	@Test
	public void startsOnTheTabBarFromConfigAndEachButtonOpensItsScreen() throws Exception {
		assertTrue(UILApplication.context instanceof UILApplication);
		assertEquals("http://127.0.0.1:8321/login.php", Interfaces.URL_LOGIN);
		assertEquals("http://127.0.0.1:8321/lscy/nearby/fetch.php?appkey=", Interfaces.wodefujin);
		assertEquals("http://127.0.0.1:8321/newmallapp/bighouse/mama.php?appkey=", Interfaces.daohang);
		assertEquals("http://127.0.0.1:8321/newmallapp/bighouse/index.php?appkey=", Interfaces.moredaohang);
		MainActivity main = start(MainActivity.class, null);
		// The a-buttons are the normal tab faces, and the matching b-button is the face shown for
		// the selected tab.
		int[] a = { R.id.btn_main_a1, R.id.btn_main_a2, R.id.btn_main_a3, R.id.btn_main_a4, R.id.btn_main_a5 };
		String[] names = { "首页", "分类", "商家", "会员", "更多" };
		for (int i = 0; i < 5; i++) {
			assertEquals(names[i], ((Button) main.findViewById(a[i])).getText().toString());
		}
		assertEquals(View.VISIBLE, main.findViewById(R.id.btn_main_b1).getVisibility());
		// At start the home tab is selected, so its b-face is visible and its a-face is gone.
		assertEquals(View.GONE, main.findViewById(R.id.btn_main_a1).getVisibility());

		// Switching to "more" swaps the selected face to b5 and hides the "home" fragment, which
		// stays in the fragment manager.
		MoreFragment more = (MoreFragment) tab(main, R.id.btn_main_a5, "more");
		assertEquals("更多", ((TextView) more.getView().findViewById(R.id.tv_more_title)).getText().toString());
		assertEquals(View.VISIBLE, main.findViewById(R.id.btn_main_b5).getVisibility());
		assertTrue(main.getSupportFragmentManager().findFragmentByTag("home").isHidden());

		View shop = tab(main, R.id.btn_main_a3, "shop").getView();
		assertEquals("商家", ((TextView) shop.findViewById(R.id.main_shop)).getText().toString());
		// Switching again hides the fragment that was shown before.
		assertTrue(more.isHidden());

		main.findViewById(R.id.btn_main_a2).performClick();
		// Unlike the other tabs, the category button starts TypeActivity.
		started(main, TypeActivity.class);
	}
}
