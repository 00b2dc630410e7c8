package pts.LianShang.qsyyw3322;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static pts.LianShang.fragment.HomeFragmentTest.started;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import pts.LianShang.AppTest;

public class SearchActivityTest extends AppTest {

	/** The text of view id in each row of the list, joined by '|' ("?" for a row of another kind). */
	private static String rows(ListView list, int id) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			TextView text = (TextView) list.getAdapter().getView(i, null, list).findViewById(id);
			sb.append(text == null ? "?" : text.getText()).append('|');
		}
		return sb.toString();
	}

	private static ListView shows(SearchActivity search, final int id, final String expected) throws Exception {
		final ListView list = (ListView) search.findViewById(R.id.listview_search_result);
		try {
			waitFor(new Callable<Boolean>() {
				public Boolean call() {
					return rows(list, id).equals(expected);
				}
			});
		} catch (AssertionError e) {
			assertEquals(expected, rows(list, id));
		}
		return list;
	}

	private static ListView search(SearchActivity search, String keyword, int id, String expected) throws Exception {
		((EditText) search.findViewById(R.id.comm_search_et)).setText(keyword);
		search.findViewById(R.id.comm_search_btn).performClick();
		return shows(search, id, expected);
	}

	@Test
	public void homeSearchFindsProductsByNameAndOpensOne() throws Exception {
		MainActivity main = start(MainActivity.class, null);
		main.getSupportFragmentManager().findFragmentByTag("home").getView().findViewById(R.id.home_search).performClick();
		SearchActivity search = next(main, SearchActivity.class);
		ListView list = search(search, "纯棉", R.id.tv_item_product_list_title, "纯棉修身长袖衬衫|加厚纯棉毛巾三条装|");
		list.performItemClick(null, 0, 0);
		assertEquals("101", started(search, ProductDetailActivity.class).getStringExtra("id"));
	}

	@Test
	public void productListSearchKeepsToTheCategoryAndItsSubCategories() throws Exception {
		ProductListActivity products = start(ProductListActivity.class, new Intent().putExtra("id", "11").putExtra("title", "男装"));
		products.findViewById(R.id.comm_search_btn).performClick();
		SearchActivity search = next(products, SearchActivity.class);
		search(search, "纯棉", R.id.tv_item_product_list_title, "纯棉修身长袖衬衫|");
	}

	@Test
	public void shopTabSearchFindsShopsByNameAndOpensOne() throws Exception {
		MainActivity main = start(MainActivity.class, null);
		main.findViewById(R.id.btn_main_a3).performClick();
		settle(100);
		main.getSupportFragmentManager().findFragmentByTag("shop").getView().findViewById(R.id.image_search).performClick();
		SearchActivity search = next(main, SearchActivity.class);
		ListView list = search(search, "鞋", R.id.item_title, "步步高鞋业|");
		list.getAdapter().getView(0, null, list).findViewById(R.id.item_go).performClick();
		assertEquals("203", started(search, ShopDetailActivity.class).getStringExtra("id"));
	}

	@Test
	public void newsCategoriesSearchFindsArticlesByTitleAndOpensOne() throws Exception {
		MainActivity main = start(MainActivity.class, null);
		main.findViewById(R.id.btn_main_a5).performClick();
		settle(100);
		main.getSupportFragmentManager().findFragmentByTag("more").getView().findViewById(R.id.btn_more_1).performClick();
		ActivitySortSecond types = next(main, ActivitySortSecond.class);
		types.findViewById(R.id.image_search).performClick();
		SearchActivity search = next(types, SearchActivity.class);
		ListView list = search(search, "上线", R.id.tv_item_news_typelist_sec_1, "链商商城正式上线|收货地址管理上线|");
		list.performItemClick(null, 0, 0);
		assertEquals("301", started(search, NewsDetailActivity.class).getStringExtra("id"));
	}

	@Test
	public void emptyKeywordIsRefusedAndTheKindButtonsSearchTheKeywordAgain() throws Exception {
		SearchActivity search = start(SearchActivity.class, new Intent().putExtra("type", 0));
		search.findViewById(R.id.comm_search_btn).performClick();
		settle(200);
		assertEquals("请输入搜索关键字", ShadowToast.getTextOfLatestToast());
		assertNull(((ListView) search.findViewById(R.id.listview_search_result)).getAdapter());

		((EditText) search.findViewById(R.id.comm_search_et)).setText("茶");
		search.findViewById(R.id.btn_search_3).performClick();
		shows(search, R.id.tv_item_news_typelist_sec_1, "本地茶叶市场回暖|");
		search.findViewById(R.id.btn_search_2).performClick();
		shows(search, R.id.item_title, "茗香茶庄|");
		search.findViewById(R.id.btn_search_1).performClick();
		shows(search, R.id.tv_item_product_list_title, "西湖龙井绿茶|云南普洱熟茶饼|");
	}
}
