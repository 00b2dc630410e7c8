package pts.LianShang.control;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

/** 首页轮播广告1的轮播控制器 */
public class PosterControlBanner1 extends PosterControl {

	public PosterControlBanner1(Context context, ViewPager viewPager, ImageView[] pointers) {
		super(context, viewPager, pointers);
	}
}
