/*
 * Tests SearchActivity, which searches products, shops or news depending on where it is opened or
 * which kind button is pressed. search() types a keyword and presses the search button, and
 * shows() waits until the result rows hold the expected texts, given as '|'-joined values of one
 * view id per row. Results are paged, and a new search starts again from the first page. When
 * opened from a product category, the search stays within that category.
 */
package pts.LianShang.qsyyw3322;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;

import pts.LianShang.AppTest;
import pts.LianShang.widget.PullToRefreshView;

public class SearchActivityTest extends AppTest {

	/**
	 * Waits until the result list shows expected in view id of each row, and returns the list for
	 * further clicks.
	 */
	private static ListView shows(SearchActivity search, int id, String expected) throws Exception {
		ListView list = (ListView) search.findViewById(R.id.listview_search_result);
		waitRows(list, id, expected);
		return list;
	}

	private static ListView search(SearchActivity search, String keyword, int id, String expected) throws Exception {
		((EditText) search.findViewById(R.id.comm_search_et)).setText(keyword);
		search.findViewById(R.id.comm_search_btn).performClick();
		return shows(search, id, expected);
	}

	@Test
	public void homeSearchFindsProductsByNamePageByPageAndOpensOne() throws Exception {
		MainActivity main = start(MainActivity.class, null);
		main.getSupportFragmentManager().findFragmentByTag("home").getView().findViewById(R.id.home_search).performClick();
		SearchActivity search = next(main, SearchActivity.class);
		// 衫 matches three products, two per page, so the third appears only after pulling up.
		search(search, "衫", R.id.tv_item_product_list_title, "纯棉修身长袖衬衫|宽松针织开衫|");
		search.onFooterRefresh((PullToRefreshView) search.findViewById(R.id.refreshview));
		shows(search, R.id.tv_item_product_list_title, "纯棉修身长袖衬衫|宽松针织开衫|商务免烫白衬衫|");
		// A new keyword replaces the results and starts again from the first page.
		ListView list = search(search, "纯棉", R.id.tv_item_product_list_title, "纯棉修身长袖衬衫|加厚纯棉毛巾三条装|");
		list.performItemClick(null, 0, 0);
		assertEquals("101", started(search, ProductDetailActivity.class).getStringExtra("id"));
	}

	@Test
	public void productListSearchKeepsToTheCategoryAndItsSubCategories() throws Exception {
		ProductListActivity products = start(ProductListActivity.class, new Intent().putExtra("id", "11").putExtra("title", "男装"));
		products.findViewById(R.id.comm_search_btn).performClick();
		SearchActivity search = next(products, SearchActivity.class);
		// Category 11 (男装) keeps the results to its own products, so the towel that also matches
		// 纯棉 is left out.
		search(search, "纯棉", R.id.tv_item_product_list_title, "纯棉修身长袖衬衫|");
	}

	@Test
	public void shopTabSearchesShopsAndNewsCategoriesSearchNews() throws Exception {
		MainActivity main = start(MainActivity.class, null);
		// Searching from the shop tab lists shops, shown in item_title.
		tab(main, R.id.btn_main_a3, "shop").getView().findViewById(R.id.image_search).performClick();
		search(next(main, SearchActivity.class), "鞋", R.id.item_title, "步步高鞋业|");
		ActivitySortSecond types = start(ActivitySortSecond.class, null);
		types.findViewById(R.id.image_search).performClick();
		// Opening the search from the news categories searches articles.
		search(next(types, SearchActivity.class), "上线", R.id.tv_item_news_typelist_sec_1, "链商商城正式上线|收货地址管理上线|");
	}

	@Test
	public void emptyKeywordIsRefusedAndTheKindButtonsFindNewsShopsAndProducts() throws Exception {
		SearchActivity search = start(SearchActivity.class, new Intent().putExtra("type", 0));
		search.findViewById(R.id.comm_search_btn).performClick();
		waitToast("请输入搜索关键字");
		// An empty keyword is refused before any search, so the result list never gets an adapter.
		assertNull(((ListView) search.findViewById(R.id.listview_search_result)).getAdapter());

		((EditText) search.findViewById(R.id.comm_search_et)).setText("茶");
		// Button 3 searches news, button 2 shops and button 1 products, each with the same keyword
		// 茶.
		search.findViewById(R.id.btn_search_3).performClick();
		shows(search, R.id.tv_item_news_typelist_sec_1, "本地茶叶市场回暖|").performItemClick(null, 0, 0);
		assertEquals("313", started(search, NewsDetailActivity.class).getStringExtra("id"));
		search.findViewById(R.id.btn_search_2).performClick();
		ListView list = shows(search, R.id.item_title, "茗香茶庄|");
		// The shop row is inflated fresh from the adapter, and its go button opens the shop, here
		// shop 205.
		list.getAdapter().getView(0, null, list).findViewById(R.id.item_go).performClick();
		assertEquals("205", started(search, ShopDetailActivity.class).getStringExtra("id"));
		search.findViewById(R.id.btn_search_1).performClick();
		shows(search, R.id.tv_item_product_list_title, "西湖龙井绿茶|云南普洱熟茶饼|");
	}
}
