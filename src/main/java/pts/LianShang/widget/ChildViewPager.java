/*
 * A ViewPager that runs the parent's intercept logic but handles none of its own touch events, and
 * exposes a single-touch callback. The public onSingleTouch forwards to the registered listener
 * only when one is set.
 */
package pts.LianShang.widget;

import android.content.Context;
import android.graphics.PointF;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

public class ChildViewPager extends ViewPager {

	public ChildViewPager(Context context) {
		super(context);

	}
	public ChildViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent arg0) {
		
		return super.onInterceptTouchEvent(arg0);
	}

	OnSingleTouchListener onSingleTouchListener;

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Returning false reports every touch event delivered here as unhandled, so it passes back
		// up to the parent views.
		return false;
	}

	PointF downP = new PointF();
	PointF curP = new PointF();

	int startY = 0;
	int endY = 0;

	int startX = 0;
	int endX = 0;

	// 定义接口
	public interface OnSingleTouchListener {
		public void onSingleTouch();
	}

	public void onSingleTouch() {
		if (onSingleTouchListener != null) {
			Log.e("ChildViewPager", "----singletouch------");
			onSingleTouchListener.onSingleTouch();
		}
	}

	public void setOnSingleTouchListener(
			OnSingleTouchListener onSingleTouchListener) {
		this.onSingleTouchListener = onSingleTouchListener;
	}

}
