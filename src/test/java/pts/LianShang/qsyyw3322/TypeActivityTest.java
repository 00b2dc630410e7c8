/*
 * Checks how the type tab and the home grid lead through category levels down to a product list,
 * by clicking list positions and reading the id and title extras of the intents that get started.
 * pick clicks a row and returns the intent for the expected activity, and the next step starts
 * that intent to go one level deeper. The last test checks that a screen left or finished before
 * its reply arrives starts nothing.
 */
package pts.LianShang.qsyyw3322;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import pts.LianShang.AppTest;

public class TypeActivityTest extends AppTest {

	private static Intent pick(Activity from, int position, Class<?> cls) throws Exception {
		click(from.findViewById(R.id.listview_type), position);
		return started(from, cls);
	}

	/**
	 * A missing extra would join as the word null, so an expected "3|" means the title extra was
	 * present but empty.
	 */
	private static String extras(Intent intent) {
		return intent.getStringExtra("id") + "|" + intent.getStringExtra("title");
	}

	@Test
	public void typeTabDrillsDownThroughSubCategoriesToTheProductList() throws Exception {
		MainActivity main = start(MainActivity.class, null);
		main.findViewById(R.id.btn_main_a2).performClick();
		TypeActivity type = next(main, TypeActivity.class);
		waitText(type, "分类|服饰鞋包|食品茶饮|家居日用|");
		// Position 2, 家居日用, has no sub-categories, so it opens ProductListActivity directly.
		assertEquals("3|家居日用", extras(pick(type, 2, ProductListActivity.class)));

		// Each level starts the intent its parent produced: 服饰鞋包, then 男装, then position 1, 夹克
		// with id 112, which opens the product list.
		ProductTypeListAcitivty sub = start(ProductTypeListAcitivty.class, pick(type, 0, ProductTypeListAcitivty.class));
		waitText(sub, "服饰鞋包|男装|女装|鞋靴|");
		ProductTypeListAcitivty subsub = start(ProductTypeListAcitivty.class, pick(sub, 0, ProductTypeListAcitivty.class));
		waitText(subsub, "男装|衬衫|夹克|");
		assertEquals("112|夹克", extras(pick(subsub, 1, ProductListActivity.class)));
	}

	@Test
	public void homeCategoryOpensItsSubCategoriesOrItsProductListWhenItHasNone() throws Exception {
		MainActivity main = start(MainActivity.class, null);
		View home = main.getSupportFragmentManager().findFragmentByTag("home").getView();
		waitText(home, "家居日用");
		click(home.findViewById(R.id.home_product), 0);
		// Grid position 0 has sub-categories and opens their list; position 2 has none and opens
		// products with the same extras as from the type tab.
		waitText(next(main, ProductTypeListAcitivty.class), "分类|男装|女装|鞋靴|");
		click(home.findViewById(R.id.home_product), 2);
		assertEquals("3|家居日用", extras(started(main, ProductListActivity.class)));
	}

	@Test
	public void aCategoryWithoutSubCategoriesOpensItsProductsUnlessTheScreenWasLeftFirst() throws Exception {
		Intent intent = new Intent().putExtra("id", "3");
		assertEquals("3|", extras(started(start(TypeActivity.class, intent), ProductListActivity.class)));
		ActivityController<TypeActivity> left = Robolectric.buildActivity(TypeActivity.class, intent).setup();
		// Destroyed before its reply arrives, the screen must start nothing after settle(800).
		left.pause().stop().destroy();
		settle(800);
		assertNull(shadowOf(left.get()).getNextStartedActivity());
		// This screen is finished after a one-second sleep rather than destroyed, which checks the
		// finishing path separately from the destroyed one.
		TypeActivity backed = start(TypeActivity.class, intent);
		Thread.sleep(1000);// 回复已发出，用户此时按返回
		backed.finish();
		settle(200);
		assertNull(shadowOf(backed).getNextStartedActivity());
	}
}
