/*
 * Builds five list and grid adapters from a bare Robolectric activity, passing only the context,
 * and then hands each one a single-item list through its add or update method. It then asks each
 * adapter for the view at position 0 under a throwaway ListView parent, so passing means no
 * adapter needs its data at construction time to inflate a row. The shop grid is also put into
 * delete mode and its row button clicked. The address adapter is checked to notify a registered
 * observer once for one addMore call.
 */
package pts.LianShang.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.database.DataSetObserver;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

import pts.LianShang.AppTest;
import pts.LianShang.data.LogisticsAddressListItemBean;
import pts.LianShang.data.NewsListItemBean;
import pts.LianShang.data.PdcCollectListItemBean;
import pts.LianShang.data.PdcListItemBean;
import pts.LianShang.data.ShopCollectListItemBean;
import pts.LianShang.qsyyw3322.R;

/** Adapters built with the context alone, their data given afterwards (no screen builds them so). */
public class AdaptersTest extends AppTest {

	private static final String IMG = "http://127.0.0.1:8321/img/p101.jpg";

	/**
	 * Arrays.asList alone returns a fixed-size list; copying it into an ArrayList lets an adapter
	 * add to or remove from the list it receives without an UnsupportedOperationException.
	 */
	private static <T> List<T> list(T item) {
		return new ArrayList<T>(Arrays.asList(item));
	}

	@Test
	public void adaptersBuiltWithTheContextAloneShowPageAndTellTheirList() throws Exception {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		ListView parent = new ListView(a);

		ProductListAdapter products = new ProductListAdapter(a);
		PdcListItemBean product = new PdcListItemBean();
		product.setImg(IMG);
		products.addmore(list(product));
		products.getView(0, null, parent);

		NewsTypeListSecAdapter news = new NewsTypeListSecAdapter(a);
		NewsListItemBean article = new NewsListItemBean();
		article.setPhoto(IMG);
		news.addmore(list(article));
		news.getView(0, null, parent);

		PdcCollectGridAdapter pdcs = new PdcCollectGridAdapter(a);
		PdcCollectListItemBean collected = new PdcCollectListItemBean();
		collected.setImg(IMG);
		pdcs.updata(list(collected));
		pdcs.getView(0, null, parent);

		ShopCollectGridAdapter shops = new ShopCollectGridAdapter(a);
		ShopCollectListItemBean shop = new ShopCollectListItemBean();
		shop.setLogo(IMG);
		shops.updata(list(shop));
		// Delete mode is switched on before getView, so the row built next carries the delete
		// button in the state that can be clicked.
		shops.setDeleteBtnVisible();
		shops.getView(0, null, parent).findViewById(R.id.btn_item_shopcollect).performClick();

		LogisticListAdapter addresses = new LogisticListAdapter(a);
		// A one-element array lets the anonymous observer increment a count that the test reads
		// afterwards; a captured local must be effectively final and could not change.
		final int[] changed = {0};
		addresses.registerDataSetObserver(new DataSetObserver() {
			public void onChanged() {
				changed[0]++;
			}
		});
		addresses.addMore(list(new LogisticsAddressListItemBean()));
		assertEquals(1, changed[0]);
	}
}
