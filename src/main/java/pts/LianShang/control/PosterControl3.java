package pts.LianShang.control;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

/** 首页营销图片3的轮播控制器 */
public class PosterControl3 extends PosterControl {

	public PosterControl3(Context context, ViewPager viewPager, ImageView[] pointers) {
		super(context, viewPager, pointers);
	}
}
