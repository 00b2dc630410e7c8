/*
 * Tests the news section: the category screens, the paged article lists, the article page and
 * article comments. ActivitySortSecond is used for the top category list and again for a
 * category's sub-categories. The comment screen is reached from an article page and checks login,
 * empty text and token before posting. loaded() and shows() poll until the adapter count or the
 * text matches, because data arrives from the server in the background. The last test makes the
 * first load fail by stopping the server, and then checks that a later pull-up does not leave its
 * loading dialog open.
 */
package pts.LianShang.qsyyw3322;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import pts.LianShang.AppTest;
import pts.LianShang.control.SaveInfoService;
import pts.LianShang.data.NewsCommentListItemBean;
import pts.LianShang.data.NewsListItemBean;
import pts.LianShang.data.NewsTypeItemBean;
import pts.LianShang.widget.PullToRefreshView;

public class NewsTest extends AppTest {

	/**
	 * Waits until the list has an adapter whose count equals count, and returns the same list so
	 * calls can be chained.
	 */
	private static ListView loaded(final ListView list, final int count) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != null && list.getAdapter().getCount() == count;
			}
		});
		return list;
	}

	private static void shows(final TextView view, final String text) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(view.getText().toString());
			}
		});
	}

	private static String type(ListView list, int i) {
		return ((NewsTypeItemBean) list.getAdapter().getItem(i)).getName();
	}

	/**
	 * Formats a comment as "name:text", for example "zhangsan:支持链商！".
	 */
	private static String comment(ListView list, int i) {
		NewsCommentListItemBean c = (NewsCommentListItemBean) list.getAdapter().getItem(i);
		return c.getName() + ":" + c.getPinglun();
	}

	/**
	 * Opens article id, waits for its title so the page has loaded, then opens its comments.
	 */
	private static NewsCommentActivity comments(String id, String title) throws Exception {
		NewsDetailActivity detail = start(NewsDetailActivity.class, new Intent().putExtra("id", id));
		shows((TextView) detail.findViewById(R.id.tv_news_detail_newstitle), title);
		detail.findViewById(R.id.btn_news_detail_comment).performClick();
		return next(detail, NewsCommentActivity.class);
	}

	@Test
	public void moreTabOpensCategoriesSubCategoriesAPagedListAndAnArticle() throws Exception {
		MainActivity main = start(MainActivity.class, null);
		tab(main, R.id.btn_main_a5, "more").getView().findViewById(R.id.btn_more_1).performClick();
		ActivitySortSecond types = next(main, ActivitySortSecond.class);
		ListView top = loaded((ListView) types.findViewById(R.id.listview_news_typelist_fir), 3);
		assertEquals("商城公告,行业资讯,优惠活动", type(top, 0) + "," + type(top, 1) + "," + type(top, 2));
		types.findViewById(R.id.image_search).performClick();
		// The search button passes type 3, which selects the news search.
		assertEquals(3, started(types, SearchActivity.class).getIntExtra("type", 0));

		// Row 1, 行业资讯, has sub-categories, so it opens another ActivitySortSecond rather than an
		// article list.
		top.performItemClick(null, 1, 1);
		ActivitySortSecond sub = next(types, ActivitySortSecond.class);
		ListView subList = loaded((ListView) sub.findViewById(R.id.listview_news_typelist_fir), 2);
		assertEquals("行业资讯", ((TextView) sub.findViewById(R.id.tv_news_typelist_fir_title)).getText().toString());
		assertEquals("本地商讯,电商动态", type(subList, 0) + "," + type(subList, 1));
		subList.performItemClick(null, 1, 1);
		NewsTypeListSecActivity inSub = next(sub, NewsTypeListSecActivity.class);
		ListView subNews = loaded((ListView) inSub.findViewById(R.id.listview_news_typelist_sec), 1);
		assertEquals("移动购物持续增长", ((NewsListItemBean) subNews.getAdapter().getItem(0)).getName());

		top.performItemClick(null, 0, 0);
		NewsTypeListSecActivity list = next(types, NewsTypeListSecActivity.class);
		assertEquals("商城公告", ((TextView) list.findViewById(R.id.tv_news_typelist_sec_title)).getText().toString());
		// Pages hold ten articles, so the first load gives 10 and pulling up adds the 11th.
		ListView news = loaded((ListView) list.findViewById(R.id.listview_news_typelist_sec), 10);
		list.onFooterRefresh((PullToRefreshView) list.findViewById(R.id.refreshview));
		loaded(news, 11);
		assertEquals("链商商城试运营", ((NewsListItemBean) news.getAdapter().getItem(10)).getName());
		// Scrolls at most 20 half-screens until position 10 is on screen, so the loop ends even if
		// the list never gets there.
		for (int i = 0; i < 20 && news.getLastVisiblePosition() < 10; i++) {
			news.scrollListBy(news.getHeight() / 2); // rows scrolled out are reused for the later articles
		}
		View last = news.getChildAt(news.getChildCount() - 1); // 312, an article without a picture
		// A reused row must show the placeholder image, not the picture left over from its earlier
		// article.
		assertEquals(R.drawable.empty_photo, shadowOf(((ImageView) last.findViewById(R.id.image_item_news_typelist_sec)).getDrawable()).getCreatedFromResId());

		news.performItemClick(null, 0, 0);
		NewsDetailActivity detail = next(list, NewsDetailActivity.class);
		shows((TextView) detail.findViewById(R.id.tv_news_detail_newstitle), "链商商城正式上线");
		assertEquals("2015-03-01", ((TextView) detail.findViewById(R.id.tv_news_detail_time)).getText().toString());
		String html = shadowOf((WebView) detail.findViewById(R.id.webview_news_detail)).getLastLoadDataWithBaseURL().data;
		assertEquals("<p>链商商城今日正式上线，汇集本地优质商家，欢迎广大用户选购。</p>", html);
	}

	@Test
	public void articleCommentsPageAndAPostedCommentComesFirst() throws Exception {
		login();
		NewsCommentActivity screen = comments("301", "链商商城正式上线");
		// Article 301 has twelve seeded comments: ten on the first page, and two more after
		// pulling up.
		ListView list = loaded((ListView) screen.findViewById(R.id.listview_news_comment), 10);
		assertEquals("zhangsan:支持链商！", comment(list, 0));
		PullToRefreshView refresh = (PullToRefreshView) screen.findViewById(R.id.refreshview);
		screen.onFooterRefresh(refresh);
		loaded(list, 12);
		assertEquals("lisi:第一条评论", comment(list, 11));

		EditText edit = (EditText) screen.findViewById(R.id.edit_news_comment);
		shadowOf(screen).setCurrentFocus(edit);// 用户点进输入框
		edit.setText("写得好");
		screen.findViewById(R.id.btn_news_comment_send).performClick();
		// A posted comment is added at the top without a reload, and the input is cleared.
		loaded(list, 13);
		assertEquals("zhangsan:写得好", comment(list, 0));
		assertEquals("", edit.getText().toString());
		// Refreshing from the top goes back to a first page of ten, in which the new comment is
		// now first.
		screen.onHeaderRefresh(refresh);
		loaded(list, 10);
		assertEquals("zhangsan:写得好", comment(list, 0));
		assertEquals("zhangsan:支持链商！", comment(list, 1));
	}

	@Test
	public void commentIsRefusedWithoutLoginEmptyOrWithAStaleTokenAndAFirstOneShows() throws Exception {
		NewsCommentActivity screen = comments("302", "春季服饰满199减30");
		// Article 302 has no comments yet, so the empty view is shown.
		shows((TextView) screen.findViewById(R.id.empty), "暂无评价");
		EditText edit = (EditText) screen.findViewById(R.id.edit_news_comment);
		edit.setText("你好");
		screen.findViewById(R.id.btn_news_comment_send).performClick();
		waitToast("请用户先登录！");

		login();
		edit.setText("");
		screen.findViewById(R.id.btn_news_comment_send).performClick();
		waitToast("评论内容不能为空！");

		new SaveInfoService(screen).saveData(SaveInfoService.KEY_TOKEN, "stale");
		edit.setText("你好");
		screen.findViewById(R.id.btn_news_comment_send).performClick();
		waitToast("请先登录");
		// The count is cut from the raw JSON reply by regex, which confirms that none of the
		// refused attempts reached the server.
		assertEquals("0", post("news_pinglun_list.php", "appkey=611&id=302&page=0").replaceAll(".*\"count\": \"(\\d+)\".*", "$1"));

		// Logging in again replaces the stale token, so this send is accepted.
		login();
		shadowOf(screen).setCurrentFocus(edit);// 用户点进输入框
		screen.findViewById(R.id.btn_news_comment_send).performClick();
		loaded((ListView) screen.findViewById(R.id.listview_news_comment), 1);
		// Once there is a comment, the list is shown in place of the empty view.
		assertEquals(View.VISIBLE, screen.findViewById(R.id.refreshview).getVisibility());
		assertEquals(View.GONE, screen.findViewById(R.id.empty_linea).getVisibility());
	}

	@Test
	public void pullingUpAfterAFailedFirstLoadEndsItsLoading() throws Exception {
		// With the server down, the screen's first load fails and it shows the empty text.
		stopServer();
		NewsCommentActivity screen = start(NewsCommentActivity.class, new Intent().putExtra("id", "302"));
		shows((TextView) screen.findViewById(R.id.empty), "暂无评价");
		startServer();
		login();
		EditText edit = (EditText) screen.findViewById(R.id.edit_news_comment);
		shadowOf(screen).setCurrentFocus(edit);// 用户点进输入框
		edit.setText("你好");
		screen.findViewById(R.id.btn_news_comment_send).performClick();
		loaded((ListView) screen.findViewById(R.id.listview_news_comment), 1);
		// Pulling up after the list was first filled by a post must close its loading dialog;
		// settle waits 800 ms before checking.
		screen.onFooterRefresh((PullToRefreshView) screen.findViewById(R.id.refreshview));
		settle(800);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}
}
