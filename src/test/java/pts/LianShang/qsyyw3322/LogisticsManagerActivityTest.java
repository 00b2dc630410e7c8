/*
 * Robolectric tests for managing delivery addresses against the test server that AppTest runs,
 * which holds one seeded address for the logged-in user. The first test drives the whole loop: the
 * list screen opens a form, the form opens the area picker, the picker's result comes back to the
 * form, the form posts, and the list is reloaded. It then edits the new address and deletes the
 * seeded one. stored() reads the server's copy directly, so each outcome is checked on the server
 * as well as on screen. The second test checks that the form keeps a missing area from reaching
 * the server.
 */
package pts.LianShang.qsyyw3322;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import pts.LianShang.AppTest;
import pts.LianShang.control.ParseData;
import pts.LianShang.data.LogisticsAddressListItemBean;

public class LogisticsManagerActivityTest extends AppTest {

	/**
	 * Sets receiver, phone, street address and postal code on an add or edit form; the area is
	 * left alone because it is only set through the city picker.
	 */
	private static void fill(Activity edit, String name, String tel, String address, String code) {
		((EditText) edit.findViewById(R.id.edit_logistic_edit_receive)).setText(name);
		((EditText) edit.findViewById(R.id.edit_logistic_edit_tel)).setText(tel);
		((EditText) edit.findViewById(R.id.edit_logistic_edit_address)).setText(address);
		((EditText) edit.findViewById(R.id.edit_logistic_edit_postal)).setText(code);
	}

	/**
	 * Clicks the picker row whose text equals name exactly, and fails the test if no row at the
	 * current level matches.
	 */
	private static void pick(Activity city, String name) {
		ViewGroup rows = (ViewGroup) city.findViewById(R.id.linear_logistics_cityselect);
		for (int i = 0; i < rows.getChildCount(); i++) {
			if (((TextView) rows.getChildAt(i)).getText().toString().equals(name)) {
				rows.getChildAt(i).performClick();
				return;
			}
		}
		throw new AssertionError(name + " not listed");
	}

	/**
	 * Fetches and parses the user's address list straight from the server, without going through
	 * any screen.
	 */
	private static List<LogisticsAddressListItemBean> stored(String token) throws Exception {
		return ParseData.parseLogisticAddressList(post("address.php", "appkey=611&token=" + token)).getList_itemBeans();
	}

	@Test
	public void addsEditsShowingTheStoredAreaNamesAndDeletesAddresses() throws Exception {
		String token = login();
		ActivityController<LogisticsManagerActivity> controller = Robolectric.buildActivity(LogisticsManagerActivity.class).setup();
		LogisticsManagerActivity manager = controller.get();
		View root = manager.getWindow().getDecorView();
		// The seeded address for 张三 is the only entry before anything is added.
		waitText(root, "收货地址管理|张三，13800000001|浙江省杭州市西湖区文三路90号|");

		manager.findViewById(R.id.btn_logistics_manager_new).performClick();
		LoginUpdateAddressActivity add = next(manager, LoginUpdateAddressActivity.class);
		fill(add, "李四", "13912345678", "中山东路1号", "315000");
		add.findViewById(R.id.tv_logistic_edit_area).performClick();
		LogisticCitySelectActivity city = next(add, LogisticCitySelectActivity.class);
		pick(city, "浙江省");
		pick(city, "宁波市");
		// After a province and a city are picked, the header shows the path so far; the '|'
		// separators are stripped so the two picked names can be compared as one string.
		assertEquals("浙江省宁波市", texts(city.findViewById(R.id.tv_logistics_cityselect_address)).replace("|", ""));
		pick(city, "江北区");
		// The picker's result code and intent are handed back to the form by hand through the
		// shadow, which is how the chosen area reaches tv_logistic_edit_area.
		shadowOf(add).receiveResult(city.getIntent(), shadowOf(city).getResultCode(), shadowOf(city).getResultIntent());
		assertEquals("浙江省宁波市江北区", ((TextView) add.findViewById(R.id.tv_logistic_edit_area)).getText().toString());
		add.findViewById(R.id.btn_logistic_edit_sure).performClick();
		waitToast("添加地址成功！");
		// Pausing and resuming the list screen makes it load the list again, so the address that
		// was just added appears.
		controller.pause().resume();
		waitText(root, "李四，13912345678|浙江省宁波市江北区中山东路1号|");

		final ListView list = (ListView) manager.findViewById(R.id.listview_logistics_manager);
		// Row 1 is the new address, because the seeded one stays at row 0.
		list.performItemClick(list.getChildAt(1), 1, 1);
		LoginUpdateAddressActivity edit = next(manager, LoginUpdateAddressActivity.class);
		waitText(edit, "李四|13912345678|浙江省宁波市江北区|中山东路1号|315000|");
		// The '&' in the street tests that the value survives the form post intact.
		fill(edit, "李小四", "19912345678", "中山东路1号&3号", "315000");
		edit.findViewById(R.id.btn_logistic_edit_sure).performClick();
		waitToast("修改地址成功！");
		// The edit form is finished first so the list screen is the one in front when it resumes.
		edit.finish();
		controller.pause().resume();
		waitText(root, "李小四，19912345678|浙江省宁波市江北区中山东路1号&3号|");

		// Marks row 0, the seeded address, and the delete button then removes only the marked
		// rows.
		list.getChildAt(0).findViewById(R.id.btn_item_logistic_isdelete).performClick();
		manager.findViewById(R.id.btn_logistics_manager_delete).performClick();
		waitToast("删除成功");
		assertEquals(1, list.getAdapter().getCount());
		List<LogisticsAddressListItemBean> left = stored(token);
		assertEquals(1, left.size());
		assertEquals("李小四", left.get(0).getName());
	}

	@Test
	public void anAddressFormWithAnEmptyFieldIsRefused() throws Exception {
		String token = login();
		LoginUpdateAddressActivity add = start(LoginUpdateAddressActivity.class, null);
		fill(add, "李四", "13912345678", "中山东路1号", "315000");
		add.findViewById(R.id.btn_logistic_edit_sure).performClick();
		waitToast("所在地区,不能为空！");
		assertFalse(add.isFinishing());
		// Still only the seeded address, so the refused form sent nothing to the server.
		assertEquals(1, stored(token).size());
	}
}
