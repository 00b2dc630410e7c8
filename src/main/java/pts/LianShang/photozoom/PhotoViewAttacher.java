/*
 * Makes an ImageView zoomable, draggable and tappable by drawing it through drawMatrix, which is
 * baseMatrix (drawable fitted to the view) followed by suppMatrix (user zoom and pan). Both
 * detectors change only suppMatrix and then call apply. A new drawable or view size, checked
 * before each draw, resets both matrices, dropping any zoom.
 */
package pts.LianShang.photozoom;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

/** 给ImageView加上双指缩放、拖动和单击回调 */
public class PhotoViewAttacher implements View.OnTouchListener, ViewTreeObserver.OnPreDrawListener {

	private static final float MAX_SCALE = 3f;

	private ImageView imageView;
	private Matrix baseMatrix = new Matrix();// 图片适应控件
	private Matrix suppMatrix = new Matrix();// 用户的缩放和拖动
	private Matrix drawMatrix = new Matrix();
	private ScaleGestureDetector scaleDetector;
	private GestureDetector gestureDetector;
	private OnViewTapListener onViewTapListener;
	private Drawable lastDrawable;
	private int lastWidth, lastHeight;

	public PhotoViewAttacher(ImageView view) {
		imageView = view;
		imageView.setScaleType(ImageView.ScaleType.MATRIX);
		imageView.setOnTouchListener(this);
		imageView.getViewTreeObserver().addOnPreDrawListener(this);
		Context context = imageView.getContext();
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				float[] values = new float[9];
				suppMatrix.getValues(values);
				float scale = values[Matrix.MSCALE_X];
				// 缩放倍数限制在1到MAX_SCALE之间
				float factor = Math.max(1f / scale, Math.min(detector.getScaleFactor(), MAX_SCALE / scale));
				// factor keeps the resulting scale within 1 to MAX_SCALE: at scale 2.5 a pinch
				// factor of 1.5 is cut to 3/2.5 = 1.2, giving exactly 3.
				suppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
				apply();
				return true;
			}
		});
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// The detector's distances are previous minus current position, so they are
				// negated to move the image with the finger.
				suppMatrix.postTranslate(-distanceX, -distanceY);
				apply();
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				// setOnViewTapListener must be called first, as the listener is used here without
				// a null check.
				onViewTapListener.onViewTap(imageView, e.getX(), e.getY());
				return true;
			}
		});
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		gestureDetector.onTouchEvent(event);
		// Returning true consumes each touch, so the ImageView's own click handling does not see
		// it.
		return true;
	}

	/** 图片或控件大小变化时重新适应控件 */
	@Override
	public boolean onPreDraw() {
		if (imageView.getDrawable() != lastDrawable || imageView.getWidth() != lastWidth || imageView.getHeight() != lastHeight) {
			lastDrawable = imageView.getDrawable();
			lastWidth = imageView.getWidth();
			lastHeight = imageView.getHeight();
			baseMatrix.reset();
			suppMatrix.reset();
			if (lastDrawable != null) {
				// CENTER fit example: a 200x100 drawable in a 400x400 view is scaled by 2 to
				// 400x200 and shifted down 100.
				baseMatrix.setRectToRect(new RectF(0, 0, lastDrawable.getIntrinsicWidth(), lastDrawable.getIntrinsicHeight()),
						new RectF(0, 0, lastWidth, lastHeight), Matrix.ScaleToFit.CENTER);
			}
			apply();
		}
		return true;
	}

	private void apply() {
		drawMatrix.set(baseMatrix);
		drawMatrix.postConcat(suppMatrix);
		Drawable d = imageView.getDrawable();
		if (d != null) {
			RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
			drawMatrix.mapRect(rect);
			// Shifts suppMatrix by the correction from edge, then rebuilds drawMatrix so the shift
			// is drawn.
			suppMatrix.postTranslate(edge(rect.left, rect.right, imageView.getWidth()), edge(rect.top, rect.bottom, imageView.getHeight()));
			drawMatrix.set(baseMatrix);
			drawMatrix.postConcat(suppMatrix);
		}
		imageView.setImageMatrix(drawMatrix);
	}

	/** 图片比控件小时居中，否则不露出空边 */
	private static float edge(float start, float end, int size) {
		if (end - start <= size) {
			// Size 400 with the image at 0..200 gives (400-200-0)/2 = 100, moving it to 100..300.
			return (size - end - start) / 2;
		}
		if (start > 0) {
			return -start;
		}
		// At -500..300 in size 400 this returns +100, closing the gap on the right.
		return end < size ? size - end : 0;
	}

	public void setOnViewTapListener(OnViewTapListener listener) {
		onViewTapListener = listener;
	}

	/** 解除与ImageView的关联 */
	public void cleanup() {
		imageView.getViewTreeObserver().removeOnPreDrawListener(this);
		imageView.setOnTouchListener(null);
	}

	public interface OnViewTapListener {
		public void onViewTap(View view, float x, float y);
	}
}
