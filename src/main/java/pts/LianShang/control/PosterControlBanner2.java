package pts.LianShang.control;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

/** 首页轮播广告2的轮播控制器 */
public class PosterControlBanner2 extends PosterControl {

	public PosterControlBanner2(Context context, ViewPager viewPager, ImageView[] pointers) {
		super(context, viewPager, pointers);
	}
}
