/*
 * Tests the product screens: a category's product list and its sort buttons, the product page, its
 * description page and its reviews. It also covers collecting a product and the buy screen that
 * sends the chosen options to the cart or to an order. Screens are driven from the list down to
 * the detail and buy screens, and their visible texts, given as '|'-joined strings, are compared
 * with what the test server seeds. Login state is changed between steps, by login() or by saving a
 * bad token, to check the refusals of collecting and buying. One test serializes a parsed product
 * bean with its photo list.
 */
package pts.LianShang.qsyyw3322;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import pts.LianShang.AppTest;
import pts.LianShang.control.ParseData;
import pts.LianShang.control.SaveInfoService;
import pts.LianShang.data.PdcDetailBean;
import pts.LianShang.widget.ImageDialog;
import pts.LianShang.widget.PullToRefreshView;

public class ProductsTest extends AppTest {

	/**
	 * Opens product id and waits for its freight line, which shows only once the detail has
	 * loaded.
	 */
	private static ProductDetailActivity detail(String id) throws Exception {
		ProductDetailActivity detail = start(ProductDetailActivity.class, new Intent().putExtra("id", id));
		waitText(detail, "运费");
		return detail;
	}

	/** The option grid of group i on the buy screen. */
	private static AdapterView<?> group(BuyActivity buy, int i) {
		// Each option group on the buy screen is a child of linear_buy_content with its own grid;
		// 0 is colour and 1 is size.
		return (AdapterView<?>) ((ViewGroup) buy.findViewById(R.id.linear_buy_content)).getChildAt(i).findViewById(R.id.guige_gridview);
	}

	@Test
	public void aCategoryListsItsProductsInEachSortOrderAndPagesOnPullUp() throws Exception {
		TypeActivity type = start(TypeActivity.class, new Intent());
		ListView types = (ListView) type.findViewById(R.id.listview_type);
		// Category row 2, 家居日用, has three products, shown two per page.
		waitRows(types, R.id.tv_item_type, "服饰鞋包|食品茶饮|家居日用|");
		click(types, 2);
		ProductListActivity list = next(type, ProductListActivity.class);
		ListView products = (ListView) list.findViewById(R.id.listview_product_list);
		PullToRefreshView refresh = (PullToRefreshView) list.findViewById(R.id.refreshview);
		int title = R.id.tv_item_product_list_title;
		waitRows(products, title, "北欧风陶瓷餐具套装|加厚纯棉毛巾三条装|");
		assertEquals("家居日用|", texts(list.findViewById(R.id.tv_product_list_title)));
		assertEquals("￥159.00/件|￥29.90/件|", rows(products, R.id.tv_item_product_list_price));
		// Buttons 2, 4 and 3 each reload the first page in another sort order, so rows are reused
		// for other products.
		list.findViewById(R.id.btn_product_list_2).performClick();
		waitRows(products, title, "大号塑料收纳箱|加厚纯棉毛巾三条装|");
		// the first row of the last sort, reused for 116, a product without a picture
		final ImageView first = (ImageView) products.getChildAt(0).findViewById(R.id.image_item_product_list);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(first.getDrawable()).getCreatedFromResId() == R.drawable.empty_photo;
			}
		});
		list.findViewById(R.id.btn_product_list_4).performClick();
		waitRows(products, title, "加厚纯棉毛巾三条装|北欧风陶瓷餐具套装|");
		list.findViewById(R.id.btn_product_list_3).performClick();
		waitRows(products, title, "加厚纯棉毛巾三条装|大号塑料收纳箱|");
		list.onFooterRefresh(refresh);
		waitRows(products, title, "加厚纯棉毛巾三条装|大号塑料收纳箱|北欧风陶瓷餐具套装|");
		// Refreshing from the top drops back to the first page of two.
		list.onHeaderRefresh(refresh);
		waitRows(products, title, "加厚纯棉毛巾三条装|大号塑料收纳箱|");

		// In this sort order row 1 is 大号塑料收纳箱, product 116.
		click(products, 1);
		assertEquals("116", started(list, ProductDetailActivity.class).getStringExtra("id"));
	}

	@Test
	public void aProductShowsItsPicturesPricesShopAndDescriptionPage() throws Exception {
		ProductListActivity list = start(ProductListActivity.class, new Intent().putExtra("id", "3").putExtra("title", "家居日用"));
		ListView products = (ListView) list.findViewById(R.id.listview_product_list);
		waitRows(products, R.id.tv_item_product_list_title, "北欧风陶瓷餐具套装|加厚纯棉毛巾三条装|");
		click(products, 1);
		ProductDetailActivity detail = next(list, ProductDetailActivity.class);
		waitText(detail, "运费");
		// The two 批发 lines give a per-piece price for 10 and for 50 pieces or more.
		assertEquals("商品详情|分享|加厚纯棉毛巾三条装|￥29.90/件|￥49.90|运费：￥10.00|批发10件起|￥26.90/件|批发50件起|￥23.90/件|"
				+ "图文详情|商品评价|收藏|进入店铺|联系商家|加入购物车|立即购买|", texts(detail.getWindow().getDecorView()));

		ViewPager pager = (ViewPager) detail.findViewById(R.id.viewpager_prodetail);
		assertEquals(2, pager.getAdapter().getCount());
		// Tapping a picture opens it in an ImageDialog.
		pager.getChildAt(0).performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof ImageDialog);

		detail.findViewById(R.id.btn_prodetail_1).performClick();
		ProdetailDetailActivity page = next(detail, ProdetailDetailActivity.class);
		assertEquals("加厚纯棉毛巾三条装|", texts(page.findViewById(R.id.tv_prodetail_detail_1)));
		assertEquals("<p>纯棉加厚，柔软吸水，三条装。</p>",
				shadowOf((WebView) page.findViewById(R.id.webview_prodetail_detail)).getLastLoadDataWithBaseURL().data);

		detail.findViewById(R.id.btn_prodetail_shop).performClick();
		assertEquals("207", started(detail, ShopDetailActivity.class).getStringExtra("id"));
		detail.findViewById(R.id.btn_prodetail_tel).performClick();
		// The contact button dials the shop's number through a tel: URI.
		assertEquals("tel:13805710007", shadowOf(detail).getNextStartedActivity().getDataString());
		detail.findViewById(R.id.right_btn).performClick();
		// Sharing goes through a chooser; the intent being shared is inside the chooser's
		// EXTRA_INTENT.
		Intent share = shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("加厚纯棉毛巾三条装 ￥29.90"));
	}

	@Test
	public void aProductDetailWithItsPicturesSerializes() throws Exception {
		PdcDetailBean bean = ParseData.parsePdcDetail(post("product.php", "appkey=611&id=116&token="));
		assertEquals(2, bean.getList_photoItems().size());
		// writeObject throws if the bean or any photo item in its list is not serializable, which
		// fails the test.
		new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(bean);
	}

	@Test
	public void reviewsPageOnPullUpAndSayWhenThereAreNone() throws Exception {
		ProductDetailActivity detail = detail("101");
		detail.findViewById(R.id.btn_prodetail_2).performClick();
		CommentListActivity comments = next(detail, CommentListActivity.class);
		ListView list = (ListView) comments.findViewById(R.id.listview_comment);
		waitRows(list, R.id.tv_item_comment_content, "面料舒服，尺码标准，回购第二件了。|颜色和图片一样，做工不错。|");
		assertEquals(View.VISIBLE, comments.findViewById(R.id.refreshview).getVisibility());
		comments.onFooterRefresh((PullToRefreshView) comments.findViewById(R.id.refreshview));
		// Pulling up loads the third review, by 王五.
		waitRows(list, R.id.tv_item_comment_name, "张三|李四|王五|");

		CommentListActivity none = start(CommentListActivity.class, new Intent().putExtra("id", "114"));
		waitText(none, "暂无评价");
		// Product 114 has no reviews, so the list area is hidden and only the empty text shows.
		assertEquals(View.GONE, none.findViewById(R.id.refreshview).getVisibility());
	}

	@Test
	public void collectingAndBuyingNeedALoginAndAProductIsCollectedOnce() throws Exception {
		ProductDetailActivity detail = detail("101");
		// With no token, collecting and adding to the cart both send the user to the login screen.
		detail.findViewById(R.id.btn_prodetail_4).performClick();
		next(detail, ActivityLogin.class);
		detail.findViewById(R.id.btn_prodetail_gouwuche).performClick();
		next(detail, ActivityLogin.class);

		// A token the server rejects gives "请先登录" rather than the login screen.
		new SaveInfoService(detail).saveData(SaveInfoService.KEY_TOKEN, "expired");
		clickUntilToast(detail, R.id.btn_prodetail_4, "请先登录");
		login();
		clickUntilToast(detail, R.id.btn_prodetail_4, "收藏成功!");
		// A second collect of the same product is refused with "已收藏".
		clickUntilToast(detail, R.id.btn_prodetail_4, "已收藏");
	}

	@Test
	public void chosenOptionsAndCountGoToTheCartOrToTheOrder() throws Exception {
		login();
		ProductDetailActivity detail = detail("101");
		detail.findViewById(R.id.btn_prodetail_gouwuche).performClick();
		BuyActivity buy = next(detail, BuyActivity.class);
		// Nothing is preselected, so confirming asks for each missing group in order: colour
		// first, then size.
		assertEquals("选择规格|￥89.00|颜色|白色|蓝色|尺码|M|L|XL|-|1|+|加入购物车|", texts(buy.getWindow().getDecorView()));
		clickUntilToast(buy, R.id.btn_buy_sure, "请选择颜色");
		click(group(buy, 0), 1);
		clickUntilToast(buy, R.id.btn_buy_sure, "请选择尺码");
		click(group(buy, 1), 1);
		// The count starts at 1 and the minus button leaves it at 1, so two plus clicks give 3.
		buy.findViewById(R.id.car_lose).performClick();
		buy.findViewById(R.id.car_add).performClick();
		buy.findViewById(R.id.car_add).performClick();
		assertEquals("3", ((TextView) buy.findViewById(R.id.edit_buy_count)).getText().toString());
		clickUntilToast(buy, R.id.btn_buy_sure, "加入购物车成功");
		assertTrue(buy.isFinishing());
		// Option 1 in each group is 蓝色 and L, which the cart lists with the count of 3.
		waitText(start(MemberShoppingCartActivity.class, new Intent()), "纯棉修身长袖衬衫|蓝色 L|￥89.00|数量：3|");

		detail.findViewById(R.id.btn_prodetail_goumai).performClick();
		buy = next(detail, BuyActivity.class);
		click(group(buy, 0), 0);
		click(group(buy, 1), 2);
		buy.findViewById(R.id.btn_buy_sure).performClick();
		Intent order = started(buy, OrderConfirmActivity.class);
		// Options 0 and 2 are 白色 (11) and XL (23), so buff is "11,23"; the count is back to 1, and
		// jid is "0".
		assertEquals("101|1|11,23|0", order.getStringExtra("id") + "|" + order.getStringExtra("num") + "|"
				+ order.getStringExtra("buff") + "|" + order.getStringExtra("jid"));
	}
}
