/*
 * Feeds a ViewPager of prebuilt poster ImageViews and opens a target when a poster is tapped.
 * instantiateItem attaches the view for a position and wires its click listener, and destroyItem
 * detaches it. Because the view itself serves as the page key, isViewFromObject compares by
 * identity. A click reads the type and action tags set on the view and chooses a screen from the
 * type.
 */
package pts.LianShang.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.lang.ref.WeakReference;
import java.util.List;

import pts.LianShang.qsyyw3322.NewsDetailActivity;
import pts.LianShang.qsyyw3322.ProductDetailActivity;
import pts.LianShang.qsyyw3322.R;
import pts.LianShang.qsyyw3322.ShopDetailActivity;
import pts.LianShang.utils.StringUtils;

/**
 * 首页 导航广告栏图片 适配器
 */
public class HomeActivityPageAdapter extends PagerAdapter {
	private WeakReference<Context> wr;
	private List<ImageView> list_poster;

	public HomeActivityPageAdapter(Context context, List<ImageView> list) {
		wr = new WeakReference<Context>(context);
		list_poster = list;
	}

	@Override
	public int getCount() {
		return list_poster != null ? list_poster.size() : 0;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(list_poster.get(position));
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(list_poster.get(position));
		list_poster.get(position).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						String id = String.valueOf(v.getTag(R.string.tag_id));
						String type = String.valueOf(v
								.getTag(R.string.tag_type));
						String action = String.valueOf(v
								.getTag(R.string.tag_action));
						// The action tag drives navigation. For the url type it is opened with
						// ACTION_VIEW; for product, partner or news it is passed as the id extra
						// to the matching detail activity. Any other type does nothing.
						if (!TextUtils.isEmpty(action)) {

							if (type.equals("url")) {
								if (!StringUtils.isEmpty(action)) {
									Intent intent = new Intent(
											Intent.ACTION_VIEW, Uri
													.parse(action));
									wr.get().startActivity(intent);
								}
							} else if (type.equals("product")) {
								// 商品
								Intent intent = new Intent(wr.get(),
										ProductDetailActivity.class);
								intent.putExtra("id", action);
								wr.get().startActivity(intent);

							} else if (type.equals("partner")) {
								// 商家
								Intent intent = new Intent(wr.get(),
										ShopDetailActivity.class);
								intent.putExtra("id", action);
								wr.get().startActivity(intent);

							} else if (type.equals("news")) {
								// 新闻
								Intent intent = new Intent(wr.get(),
										NewsDetailActivity.class);
								intent.putExtra("id", action);
								wr.get().startActivity(intent);
							}
						}
					}
				});

		return list_poster.get(position);
	}

	/**
	 * 获取当前view
	 */
	public View getCurrentView(int Position) {
		// Returns null when no list was given; an out-of-range position throws from List.get.
		View view = list_poster != null ? list_poster.get(Position) : null;
		return view;
	}

}
