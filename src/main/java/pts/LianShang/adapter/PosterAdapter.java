/*
 * Shows a fixed list of ImageViews as ViewPager pages, using each ImageView itself as the page
 * object.
 */
package pts.LianShang.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * 首页 营销图片 适配器
 */
public class PosterAdapter extends PagerAdapter {
	private List<ImageView> list_poster;

	public PosterAdapter(Context context, List<ImageView> list) {
		list_poster = list;
	}

	@Override
	public int getCount() {
		return list_poster.size();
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
		// The page object is the list entry at this position, so isViewFromObject matches by
		// identity and destroyItem removes the same view.
		container.addView(list_poster.get(position));
		return list_poster.get(position);
	}
}
