/*
 * Auto-advances a ViewPager. A Timer thread sends a message every PERIOD ms to a Handler, which
 * turns to the next page on its own thread, and each page change recolours the pointer dots.
 * setThreadStop ends the timer and drops any ticks already queued.
 */
package pts.LianShang.control;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import java.util.Timer;
import java.util.TimerTask;

import pts.LianShang.fragment.HomeFragment;
import pts.LianShang.qsyyw3322.R;

/** 轮播控制器：定时翻页，翻页时更新指示点 */
public class PosterControl implements ViewPager.OnPageChangeListener {

	private static final int PERIOD = 4000;// 翻页间隔

	private ViewPager viewPager;
	private ImageView[] pointers;
	private Timer timer;

	/**
	 * Created without a Looper argument, so it binds to the thread that builds PosterControl; that
	 * thread must have a Looper, normally the main thread.
	 */
	private Handler posterHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == HomeFragment.MSG_LOOPPLAYBACK) {
				// With 3 pages, page 2 goes to (2+1)%3 = 0. The adapter needs at least one page,
				// because the page count is the divisor.
				viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % viewPager.getAdapter().getCount());
			}
		}
	};

	public PosterControl(Context context, ViewPager viewPager, ImageView[] pointers) {
		this.viewPager = viewPager;
		this.pointers = pointers;
		viewPager.setOnPageChangeListener(this);
		timer = new Timer();
		// The first tick comes after PERIOD, then one every PERIOD.
		timer.schedule(new PosterTask(), PERIOD, PERIOD);
	}

	/** 停止轮播 */
	public void setThreadStop() {
		// A cancelled Timer accepts no new tasks, so restarting the carousel needs a new
		// PosterControl.
		timer.cancel();
		posterHandler.removeMessages(HomeFragment.MSG_LOOPPLAYBACK);
	}

	@Override
	public void onPageSelected(int position) {
		for (int i = 0; i < pointers.length; i++) {
			pointers[i].setBackgroundResource(i == position ? R.drawable.shape_poster_pointer_selected
					: R.drawable.shape_poster_pointer_unselect);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	private class PosterTask extends TimerTask {
		@Override
		public void run() {
			posterHandler.sendEmptyMessage(HomeFragment.MSG_LOOPPLAYBACK);
		}
	}
}
