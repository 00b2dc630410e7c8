package pts.LianShang.control;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

/** 首页营销图片1的轮播控制器 */
public class PosterControl1 extends PosterControl {

	public PosterControl1(Context context, ViewPager viewPager, ImageView[] pointers) {
		super(context, viewPager, pointers);
	}
}
