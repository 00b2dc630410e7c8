/*
 * Covers the cart, order confirmation and buy-now flows, seeding carts and addresses by posting
 * straight to the server after login. Totals are checked as texts after each change. orders()
 * reads back what the server stored once submission reaches the payment step. The tests show that
 * choosing rows drives the totals and decides what is deleted or paid, that bought rows leave the
 * cart, and that a picked address goes into the order. They also show that an order without an
 * address is refused.
 */
package pts.LianShang.qsyyw3322;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import pts.LianShang.AppTest;

public class CartOrderTest extends AppTest {

	/**
	 * Puts num of product id, with spec string buff, into the user's cart directly on the server.
	 */
	private static void cart(String token, String id, String num, String buff) throws Exception {
		post("ShoppingCart.php", "appkey=611&token=" + token + "&id=" + id + "&num=" + num + "&buff=" + buff);
	}

	/**
	 * Clicks the choose button of cart row `row`, which toggles whether that row counts toward the
	 * totals.
	 */
	private static void choose(Activity a, int row) {
		((ListView) a.findViewById(R.id.listview_member_shopping_cart)).getChildAt(row).findViewById(R.id.btn_item_shopping_cart).performClick();
	}

	@Test
	public void aCartChangesACountAndDeletesARowWithTheTotalsFollowing() throws Exception {
		String token = login();
		cart(token, "114", "2", "12");
		cart(token, "116", "1", "11");
		ProductListActivity list = start(ProductListActivity.class, new Intent().putExtra("id", "3").putExtra("title", "家居日用"));
		list.findViewById(R.id.go_car).performClick();
		MemberShoppingCartActivity cart = next(list, MemberShoppingCartActivity.class);
		// Towels at 2 x 29.90 = 59.80 plus the box at 49.00 give 108.80 of goods, and 10.00
		// freight makes 118.80.
		waitText(cart, "合计：￥118.80");
		assertEquals("购物车|删除|安家日用百货|运费：￥10.00|加厚纯棉毛巾三条装|灰色|￥29.90|数量：2|大号塑料收纳箱|中号|￥49.00|数量：1|"
				+ "合计：￥118.80|商品：￥108.80|运费：￥10.00|结算|", texts(cart.getWindow().getDecorView()));

		ListView rows = (ListView) cart.findViewById(R.id.listview_member_shopping_cart);
		// Tapping the count opens the quantity dialog; eight adds raise the towels from 2 to 10.
		rows.getChildAt(0).findViewById(R.id.tv_item_shopping_cart_number).performClick();
		Dialog window = ShadowDialog.getLatestDialog();
		for (int i = 0; i < 8; i++) {
			window.findViewById(R.id.btn_modify_number_add).performClick();
		}
		window.findViewById(R.id.btn_modify_number_sure).performClick();
		// ten towels reach the wholesale price
		waitText(cart, "￥26.90|数量：10|");
		// 10 x 26.90 = 269.00, plus 49.00 gives 318.00, or 328.00 with freight.
		assertTrue(texts(cart.getWindow().getDecorView()).contains("合计：￥328.00|商品：￥318.00|运费：￥10.00|"));

		// Unchoosing the towel row leaves only the box counted, 49.00 + 10.00 = 59.00. Delete then
		// removes the chosen box and leaves the towels at 269.00 + 10.00 = 279.00.
		choose(cart, 0);
		assertTrue(texts(cart.getWindow().getDecorView()).contains("合计：￥59.00|商品：￥49.00|运费：￥10.00|"));
		cart.findViewById(R.id.btn_shopping_cart_delete).performClick();
		waitText(cart, "合计：￥279.00|商品：￥269.00|运费：￥10.00|");
		assertEquals(1, rows.getAdapter().getCount());

		cart.findViewById(R.id.btn_shopping_cart_pay).performClick();
		// Paying passes the remaining row's id in the ids extra.
		assertEquals("1", next(cart, OrderConfirmActivity.class).getIntent().getStringExtra("ids"));
	}

	@Test
	public void checkingOutTheCartMakesAnUnpaidOrderAndTheRowsBoughtLeaveTheCart() throws Exception {
		String token = login();
		cart(token, "114", "2", "12");
		cart(token, "101", "1", "12,22");
		MemberShoppingCartActivity cart = start(MemberShoppingCartActivity.class, new Intent());
		// Adding product 101 lifts the total to 168.80.
		waitText(cart, "合计：￥168.80");
		// Unchoosing row 1 leaves only the two towels to pay for: 59.80 + 10.00 = 69.80.
		choose(cart, 1);
		cart.findViewById(R.id.btn_shopping_cart_pay).performClick();
		OrderConfirmActivity confirm = next(cart, OrderConfirmActivity.class);
		waitText(confirm, "合计");
		assertEquals("确认订单|张三，13800000001\n浙江省杭州市西湖区文三路90号|>|加厚纯棉毛巾三条装 灰色|￥29.90|x2|"
				+ "合计：￥69.80|商品：￥59.80|运费：￥10.00|提交订单|", texts(confirm.getWindow().getDecorView()));
		((EditText) confirm.findViewById(R.id.edit_sureorder_1)).setText("周末送货");
		// Submitting stores the order and goes on to payment, which ends with the cancel toast and
		// closes the confirm screen while the order stays unpaid.
		clickUntilToast(confirm, R.id.btn_sureorder_submit, "用户中途取消");
		assertTrue(confirm.isFinishing());

		// the order holds the chosen row (two towels and one freight), the note and the address
		JSONObject order = orders().getJSONObject(0);
		assertEquals("69.80|周末送货|张三", order.getString("price") + "|" + order.getString("remark") + "|" + order.getString("contact"));
		// onResume is called directly to reload the cart; only row 101 is left, at 168.80 - 69.80
		// = 99.00.
		cart.onResume();
		waitText(cart, "合计：￥99.00");
		assertEquals(1, ((ListView) cart.findViewById(R.id.listview_member_shopping_cart)).getAdapter().getCount());
	}

	@Test
	public void buyingAtOnceOrdersToTheAddressPicked() throws Exception {
		String token = login();
		// Adds a second address for 李四, which the address list shows at position 1.
		post("address_add.php", "appkey=611&token=" + token + "&name=李四&tel=13912345678&sheng=21&city=2101&quyu=210102&address=中山东路1号&code=315000");
		ProductDetailActivity detail = start(ProductDetailActivity.class, new Intent().putExtra("id", "114"));
		waitText(detail, "运费");
		detail.findViewById(R.id.btn_prodetail_goumai).performClick();
		BuyActivity buy = next(detail, BuyActivity.class);
		AdapterView<?> colours = (AdapterView<?>) ((ViewGroup) buy.findViewById(R.id.linear_buy_content)).getChildAt(0).findViewById(R.id.guige_gridview);
		// Picks the first colour, which the stored order later records as buff 白色.
		colours.performItemClick(colours.getAdapter().getView(0, null, colours), 0, 0);
		buy.findViewById(R.id.btn_buy_sure).performClick();
		OrderConfirmActivity confirm = next(buy, OrderConfirmActivity.class);
		waitText(confirm, "张三，13800000001");

		confirm.findViewById(R.id.relative_sureorder_3).performClick();
		LogisticsManagerActivity manager = next(confirm, LogisticsManagerActivity.class);
		// The calling activity is set by hand so the manager treats the list as a pick and returns
		// a result; receiveResult then delivers that result to confirm.
		shadowOf(manager).setCallingActivity(new ComponentName(confirm, OrderConfirmActivity.class));
		waitText(manager, "李四");
		ListView addresses = (ListView) manager.findViewById(R.id.listview_logistics_manager);
		addresses.performItemClick(addresses.getChildAt(1), 1, 1);
		assertTrue(manager.isFinishing());
		shadowOf(confirm).receiveResult(manager.getIntent(), shadowOf(manager).getResultCode(), shadowOf(manager).getResultIntent());
		assertTrue(texts(confirm.getWindow().getDecorView()).contains("李四，13912345678\n浙江省宁波市江北区中山东路1号|"));
		clickUntilToast(confirm, R.id.btn_sureorder_submit, "用户中途取消");

		JSONObject order = orders().getJSONObject(0);
		JSONObject row = order.getJSONArray("product").getJSONObject(0);
		// One towel at 29.90 plus 10.00 freight gives 39.90.
		assertEquals("李四|39.90|114|1|白色", order.getString("contact") + "|" + order.getString("price") + "|" + row.getString("id") + "|"
				+ row.getString("num") + "|" + row.getString("buff"));
	}

	@Test
	public void aGroupBuyTakesTheGroupPriceAndAnOrderWithoutAnAddressIsRefused() throws Exception {
		String token = login();
		// Deleting address 1 leaves the user with no address at all.
		post("address_del.php", "appkey=611&token=" + token + "&id=1");
		// as the group-buy page's BuyActivity starts it: 2 of 西湖龙井绿茶 250克 in group 503
		OrderConfirmActivity confirm = start(OrderConfirmActivity.class,
				new Intent().putExtra("id", "112").putExtra("num", "2").putExtra("buff", "11").putExtra("jid", "503"));
		waitText(confirm, "合计");
		// The group price applies: 158.00 x 2 = 316.00.
		assertTrue(texts(confirm.getWindow().getDecorView()).contains("请选择收货地址|>|西湖龙井绿茶 250克|￥158.00|x2|合计：￥316.00|"));
		clickUntilToast(confirm, R.id.btn_sureorder_submit, "请选择收货地址");
		assertFalse(confirm.isFinishing());
		// The refused submit stores no order.
		assertEquals(0, orders().length());
	}
}
