/*
 * Tests the "my orders" flow and product reviews against the test server. Orders are created and
 * paid by posting to the server directly: order() mimics the order screen, and paid() mimics the
 * payment notification. Row strings for the order list are then built from the server's own order
 * records, and the screens are compared with them. A review is tied to an order: the order detail
 * screen opens the review form, and the product's review list then shows the review. The last test
 * checks that each kind of refused review leaves the count on the server unchanged.
 */
package pts.LianShang.qsyyw3322;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;

import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import pts.LianShang.AppTest;
import pts.LianShang.control.SaveInfoService;
import pts.LianShang.widget.PullToRefreshView;

public class MyOrderTest extends AppTest {

	/** An unpaid order of product ("id&num=..&buff=..") to the seeded address, as the order screen makes it. */
	private static void order(String token, String product) throws Exception {
		post("order_add.php", "appkey=611&token=" + token + "&address_id=1&id=" + product);
	}

	/**
	 * Sends a successful payment notification for the order, which moves it from unpaid (待付款) to
	 * awaiting shipment (待发货).
	 */
	private static void paid(JSONObject order) throws Exception {
		post("alipay_notify.php", "out_trade_no=" + order.getString("id") + "&trade_status=TRADE_SUCCESS");
	}

	/** A row of my orders as shown, ending with '/'. */
	private static String row(JSONObject order, String state, int count) throws Exception {
		// For example, the shirts order of two pieces becomes 订单号：id|待付款|time|共2件|￥price|/.
		return "订单号：" + order.getString("id") + "|" + state + "|" + order.getString("time") + "|共" + count + "件|￥" + order.getString("price") + "|/";
	}

	@Test
	public void ordersAreListedByStatusFromTheMemberTabAndOpened() throws Exception {
		String token = login();
		order(token, "116&num=1&buff=11");
		order(token, "114&num=1&buff=12");
		order(token, "101&num=2&buff=12,22");
		// orders() lists the orders oldest first, so index 0 is the box (116), index 1 the towel
		// (114) and index 2 the two shirts (101); only the box is paid.
		paid(orders().getJSONObject(0));
		JSONArray all = orders();
		String box = row(all.getJSONObject(0), "待发货", 1), towel = row(all.getJSONObject(1), "待付款", 1), shirts = row(all.getJSONObject(2), "待付款", 2);

		MainActivity main = start(MainActivity.class, null);
		((ListView) tab(main, R.id.btn_main_a4, "member").getView().findViewById(R.id.listview_member_content)).performItemClick(null, 0, 0);
		MyOrderActivity screen = next(main, MyOrderActivity.class);
		ListView list = (ListView) screen.findViewById(R.id.list_view);
		// The first page holds two rows, newest first, so the paid box order only appears after
		// pulling up.
		waitCells(list, shirts + towel);
		screen.onFooterRefresh((PullToRefreshView) screen.findViewById(R.id.refreshview));
		waitCells(list, shirts + towel + box);
		// Button 3 filters for 待发货, button 5 for a status no order has here, and button 2 for 待付款.
		screen.findViewById(R.id.btn_myorder_3).performClick();
		waitCells(list, box);
		screen.findViewById(R.id.btn_myorder_5).performClick();
		waitCells(list, "");
		screen.findViewById(R.id.btn_myorder_2).performClick();
		waitCells(list, shirts + towel);

		// Row 1 of the unpaid list is the towel order, all.getJSONObject(1).
		list.performItemClick(null, 1, 1);
		OrderDetailActivity detail = next(screen, OrderDetailActivity.class);
		waitText(detail, "合计");
		JSONObject order = all.getJSONObject(1);
		// The total is the item price plus freight: 29.90 + 10.00 = 39.90.
		assertEquals("订单详情|张三，13800000001\n浙江省杭州市西湖区文三路90号|订单状态：待付款|安家日用百货|加厚纯棉毛巾三条装 灰色|￥29.90 x1|评价|"
				+ "订单信息|订单编号：" + order.getString("id") + "|下单时间：" + order.getString("time") + "|支付方式：支付宝|买家留言：|"
				+ "合计：￥39.90|商品：￥29.90|运费：￥10.00|去付款|", texts(detail.getWindow().getDecorView()));
	}

	@Test
	public void payingAnUnpaidOrderIsAnsweredUnpaidAndAPaidOneOffersNoPayment() throws Exception {
		String token = login();
		order(token, "114&num=1&buff=12");
		order(token, "116&num=1&buff=11");
		// Index 1 is the box order, so the towel order at index 0 stays unpaid.
		paid(orders().getJSONObject(1));
		MyOrderActivity screen = start(MyOrderActivity.class, new Intent());
		final ListView list = (ListView) screen.findViewById(R.id.list_view);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter().getCount() == 2;
			}
		});
		// Newest first, so row 1 is the unpaid towel order.
		list.performItemClick(null, 1, 1);
		OrderDetailActivity unpaid = next(screen, OrderDetailActivity.class);
		waitText(unpaid, "去付款");
		// Payment cannot complete under the test, so it reports a cancel; both screens still close
		// and the order keeps status_id "0".
		clickUntilToast(unpaid, R.id.btn_order_detail_pay, "用户中途取消");
		assertTrue(unpaid.isFinishing() && screen.isFinishing());
		assertEquals("0", orders().getJSONObject(0).getString("status_id"));

		// The paid box order opened directly shows 待发货 and has no pay button.
		OrderDetailActivity paid = start(OrderDetailActivity.class, new Intent().putExtra("id", orders().getJSONObject(1).getString("id")));
		waitText(paid, "订单状态：待发货");
		assertEquals(View.GONE, paid.findViewById(R.id.btn_order_detail_pay).getVisibility());
	}

	@Test
	public void aReviewWrittenFromAnOrderIsListedFirstAmongTheProductsReviews() throws Exception {
		order(login(), "101&num=1&buff=12,22");
		OrderDetailActivity detail = start(OrderDetailActivity.class, new Intent().putExtra("id", orders().getJSONObject(0).getString("id")));
		waitText(detail, "评价");
		((ViewGroup) detail.findViewById(R.id.pdcdetail_list)).getChildAt(0).findViewById(R.id.btn_item_myorder_do).performClick();
		CommentWriteActivity write = next(detail, CommentWriteActivity.class);
		((RatingBar) write.findViewById(R.id.comit_ratingBar)).setRating(4);
		((EditText) write.findViewById(R.id.edit_comment)).setText("版型很好，袖子略长。");
		clickUntilToast(write, R.id.btn_comment_send, "评论成功！");
		assertTrue(write.isFinishing());

		CommentListActivity comments = start(CommentListActivity.class, new Intent().putExtra("id", "101"));
		final ListView list = (ListView) comments.findViewById(R.id.listview_comment);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != null;
			}
		});
		View first = list.getAdapter().getView(0, null, list);
		// The new review comes first, with the reviewer's name, a date that starts with 20, and
		// the text, joined by '|'.
		assertTrue(texts(first).matches("张三\\|20\\d\\d-.*\\|版型很好，袖子略长。\\|"));
		assertEquals(4f, ((RatingBar) first.findViewById(R.id.ratingbar_item_comment)).getRating(), 0);
	}

	@Test
	public void aReviewIsRefusedWithoutLoginStarsOrTextOrAKnownUser() throws Exception {
		CommentWriteActivity write = start(CommentWriteActivity.class, new Intent().putExtra("id", "101").putExtra("orderId", "1"));
		RatingBar stars = (RatingBar) write.findViewById(R.id.comit_ratingBar);
		EditText text = (EditText) write.findViewById(R.id.edit_comment);
		stars.setRating(5);
		text.setText("很好");
		clickUntilToast(write, R.id.btn_comment_send, "请用户先登录！");
		login();
		stars.setRating(0);
		clickUntilToast(write, R.id.btn_comment_send, "请评价星级！");
		stars.setRating(3);
		text.setText("");
		clickUntilToast(write, R.id.btn_comment_send, "评论内容不能为空！");
		// A token the server does not know gets a "请先登录" toast, unlike the missing-login check
		// earlier.
		new SaveInfoService(RuntimeEnvironment.getApplication()).saveData(SaveInfoService.KEY_TOKEN, "stale");
		text.setText("很好");
		clickUntilToast(write, R.id.btn_comment_send, "请先登录");
		assertFalse(write.isFinishing());
		// Three reviews for product 101 are seeded, and none of the four refused attempts added
		// one.
		assertEquals("3", new JSONObject(post("product_pinglun_list.php", "appkey=611&id=101&page=0")).getString("count"));
	}
}
