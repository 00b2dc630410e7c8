package pts.LianShang.qsyyw3322;

import static org.junit.Assert.assertEquals;
import static pts.LianShang.fragment.HomeFragmentTest.click;
import static pts.LianShang.fragment.HomeFragmentTest.started;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import java.util.concurrent.Callable;

import org.junit.Test;

import pts.LianShang.AppTest;

public class TypeActivityTest extends AppTest {

	private static void waitShown(final View view, final String text) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return texts(view).contains(text);
			}
		});
	}

	private static Intent pick(Activity from, int position, Class<?> cls) {
		click(from.findViewById(R.id.listview_type), position);
		return started(from, cls);
	}

	private static String extras(Intent intent) {
		return intent.getStringExtra("id") + "|" + intent.getStringExtra("title");
	}

	@Test
	public void typeTabDrillsDownThroughSubCategoriesToTheProductList() throws Exception {
		MainActivity main = start(MainActivity.class, null);
		main.findViewById(R.id.btn_main_a2).performClick();
		TypeActivity type = next(main, TypeActivity.class);
		waitShown(type.getWindow().getDecorView(), "分类|服饰鞋包|食品茶饮|家居日用|");
		assertEquals("3|家居日用", extras(pick(type, 2, ProductListActivity.class)));

		ProductTypeListAcitivty sub = start(ProductTypeListAcitivty.class, pick(type, 0, ProductTypeListAcitivty.class));
		waitShown(sub.getWindow().getDecorView(), "服饰鞋包|男装|女装|鞋靴|");
		ProductTypeListAcitivty subsub = start(ProductTypeListAcitivty.class, pick(sub, 0, ProductTypeListAcitivty.class));
		waitShown(subsub.getWindow().getDecorView(), "男装|衬衫|夹克|");
		assertEquals("112|夹克", extras(pick(subsub, 1, ProductListActivity.class)));
	}

	@Test
	public void homeCategoryOpensItsSubCategoriesOrItsProductListWhenItHasNone() throws Exception {
		MainActivity main = start(MainActivity.class, null);
		final View home = main.getSupportFragmentManager().findFragmentByTag("home").getView();
		waitShown(home, "家居日用");
		click(home.findViewById(R.id.home_product), 0);
		settle(500);
		ProductTypeListAcitivty sub = next(main, ProductTypeListAcitivty.class);
		waitShown(sub.getWindow().getDecorView(), "分类|男装|女装|鞋靴|");
		click(home.findViewById(R.id.home_product), 2);
		settle(500);
		assertEquals("3|家居日用", extras(started(main, ProductListActivity.class)));
	}
}
