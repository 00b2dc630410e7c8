/*
 * Draws the view's content description in white, centred over its image, and shrinks the text when
 * needed to fit the inner width.
 */
package pts.LianShang.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

/** 只有图片的按钮：在图片上写出它的说明(contentDescription) */
public class WordImageView extends ImageView {

	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float textSize;

	public WordImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.WHITE);
		paint.setTextAlign(Paint.Align.CENTER);
		// 10 sp converted to pixels for this screen is the largest text size used.
		textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, getResources().getDisplayMetrics());
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The size is capped at the inner width divided by the character count: 60 px and 4
		// characters give at most 15 px.
		String word = getContentDescription().toString();
		// 字不超出图片：每个汉字约一个字号宽
		paint.setTextSize(Math.min(textSize, (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) word.length()));
		// ascent is negative, so (height - ascent - descent) / 2 is the baseline that centres the
		// text: height 100, ascent -20 and descent 5 give 57.5.
		canvas.drawText(word, getWidth() / 2f, (getHeight() - paint.ascent() - paint.descent()) / 2f, paint);
	}
}
