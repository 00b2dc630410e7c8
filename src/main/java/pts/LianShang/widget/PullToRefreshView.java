/*
 * Wraps one content view between a header above and a footer below, and moves both by changing the
 * header's top margin as the user drags. Touches are intercepted only when the content cannot
 * scroll further in the drag direction; onTouchEvent then follows the finger at half speed and
 * switches the header or footer label between pull and release. Releasing past the threshold pins
 * the header or footer open, sets the refreshing state and calls the matching listener. The owner
 * must then call the matching complete method to collapse it and allow new pulls.
 */
package pts.LianShang.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import pts.LianShang.qsyyw3322.R;

/** 下拉刷新、上拉加载：头部、内容(ListView/GridView/ScrollView)、底部 */
public class PullToRefreshView extends LinearLayout {

	/**
	 * The states index the columns of LABELS; row 0 of LABELS holds the header's texts and row 1
	 * the footer's.
	 */
	private static final int PULL = 0;// 拉动中
	private static final int RELEASE = 1;// 松开即刷新
	private static final int REFRESHING = 2;// 刷新中
	private static final int[][] LABELS = {
			{ R.string.pull_to_refresh_pull_label, R.string.pull_to_refresh_release_label, R.string.pull_to_refresh_refreshing_label },
			{ R.string.pull_to_refresh_footer_pull_label, R.string.pull_to_refresh_footer_release_label, R.string.pull_to_refresh_footer_refreshing_label } };

	private View header;
	private TextView[] texts = new TextView[2];// 0头部，1底部
	private ImageView[] images = new ImageView[2];
	private ProgressBar[] progresses = new ProgressBar[2];
	/**
	 * Used for both header and footer, since the footer is laid out at the header's height.
	 */
	private int headerHeight;
	private int touchSlop;
	private int lastY;
	/**
	 * Set by canPull and cleared on each ACTION_DOWN, so a gesture keeps one direction until the
	 * next touch down.
	 */
	private int pullState;// 1下拉，-1上拉，0未拉动
	/**
	 * One state serves both header and footer; REFRESHING blocks any new pull.
	 */
	private int state = PULL;
	private boolean enablePullTorefresh = true;
	private boolean enablePullLoadMoreDataStatus = true;
	private OnHeaderRefreshListener onHeaderRefreshListener;
	private OnFooterRefreshListener onFooterRefreshListener;

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		LayoutInflater inflater = LayoutInflater.from(getContext());
		header = inflater.inflate(R.layout.refresh_header, this, false);
		View footer = inflater.inflate(R.layout.refresh_footer, this, false);
		texts[0] = (TextView) header.findViewById(R.id.pull_to_refresh_text);
		images[0] = (ImageView) header.findViewById(R.id.pull_to_refresh_image);
		progresses[0] = (ProgressBar) header.findViewById(R.id.pull_to_refresh_progress);
		texts[1] = (TextView) footer.findViewById(R.id.pull_to_load_text);
		images[1] = (ImageView) footer.findViewById(R.id.pull_to_load_image);
		progresses[1] = (ProgressBar) footer.findViewById(R.id.pull_to_load_progress);
		// Both specs 0 mean UNSPECIFIED, so the header reports its natural height.
		header.measure(0, 0);
		headerHeight = header.getMeasuredHeight();
		// 头部隐藏在顶部之上，底部排在内容之下(超出可见区域)
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight);
		params.topMargin = -headerHeight;
		// Inserting the header at index 0 leaves the inflated content at index 1, where canPull
		// looks for it.
		addView(header, 0, params);
		addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight));
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		int y = (int) e.getRawY();
		if (e.getAction() == MotionEvent.ACTION_DOWN) {
			lastY = y;
			pullState = 0;
		} else if (e.getAction() == MotionEvent.ACTION_MOVE) {
			// Returning true takes the gesture away from the content once a pull has started.
			return canPull(y - lastY);
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		int y = (int) e.getRawY();
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = y;
			pullState = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			// A gesture that has not yet started a pull is ignored until it passes canPull.
			if (pullState == 0 && !canPull(y - lastY)) {
				break;
			}
			// Example with headerHeight 100: from rest at -100, a 240 px downward drag gives -100
			// + 120 = 20, so the header is fully shown and the state turns to RELEASE.
			int top = getHeaderTop() + (y - lastY) / 2;// 阻尼：移动手指距离的一半
			// lastY moves on every step, so each step adds only half of the new movement.
			lastY = y;
			if (pullState == 1) {
				// Clamping at -headerHeight stops a down pull from turning into an up pull when
				// the finger reverses.
				setHeaderTop(Math.max(top, -headerHeight));
				setState(0, top >= 0 ? RELEASE : PULL);
			} else {
				setHeaderTop(Math.min(top, -headerHeight));
				// The footer is fully shown when the header sits one more height higher, at -2 *
				// headerHeight; a 240 px upward drag from rest gives -220 and RELEASE.
				setState(1, top <= -2 * headerHeight ? RELEASE : PULL);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// The listeners here are non-null because canPull only sets a direction when its
			// listener exists.
			if (pullState == 1 && state == RELEASE) {
				setHeaderTop(0);
				setState(0, REFRESHING);
				onHeaderRefreshListener.onHeaderRefresh(this);
			} else if (pullState == -1 && state == RELEASE) {
				setHeaderTop(-2 * headerHeight);
				setState(1, REFRESHING);
				onFooterRefreshListener.onFooterRefresh(this);
			} else if (pullState != 0) {
				setHeaderTop(-headerHeight);
			}
			break;
		}
		return true;
	}

	/** 内容已到顶(下拉)或到底(上拉)且移动超过阈值时开始拉动 */
	private boolean canPull(int dy) {
		// Moves shorter than the system touch slop are treated as taps or jitter.
		if (state == REFRESHING || Math.abs(dy) < touchSlop) {
			return false;
		}
		View content = getChildAt(1);
		// canScrollVertically(-1) false means the content is at its top; canScrollVertically(1)
		// false means it is at its bottom.
		if (dy > 0 && enablePullTorefresh && onHeaderRefreshListener != null && !content.canScrollVertically(-1)) {
			pullState = 1;
		} else if (dy < 0 && enablePullLoadMoreDataStatus && onFooterRefreshListener != null && !content.canScrollVertically(1)) {
			pullState = -1;
		}
		return pullState != 0;
	}

	private int getHeaderTop() {
		return ((LayoutParams) header.getLayoutParams()).topMargin;
	}

	private void setHeaderTop(int top) {
		LayoutParams params = (LayoutParams) header.getLayoutParams();
		params.topMargin = top;
		header.setLayoutParams(params);
	}

	private void setState(int which, int newState) {
		state = newState;
		// newState indexes LABELS directly, so the three state constants must stay 0, 1 and 2.
		texts[which].setText(LABELS[which][newState]);
		images[which].setVisibility(newState == REFRESHING ? View.GONE : View.VISIBLE);
		// The arrow turns 180 degrees when releasing would start the refresh.
		images[which].setRotation(newState == RELEASE ? 180 : 0);
		progresses[which].setVisibility(newState == REFRESHING ? View.VISIBLE : View.GONE);
	}

	/** 下拉刷新完成，收起头部 */
	public void onHeaderRefreshComplete() {
		// Restoring PULL clears REFRESHING, which canPull requires before any new pull.
		setHeaderTop(-headerHeight);
		setState(0, PULL);
	}

	/** 上拉加载完成，收起底部 */
	public void onFooterRefreshComplete() {
		// Uses the header's rest margin because the footer is shown by shifting the header up.
		setHeaderTop(-headerHeight);
		setState(1, PULL);
	}

	public void setEnablePullTorefresh(boolean enable) {
		enablePullTorefresh = enable;
	}

	public void setEnablePullLoadMoreDataStatus(boolean enable) {
		enablePullLoadMoreDataStatus = enable;
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		onHeaderRefreshListener = listener;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
		onFooterRefreshListener = listener;
	}

	public interface OnHeaderRefreshListener {
		public void onHeaderRefresh(PullToRefreshView view);
	}

	public interface OnFooterRefreshListener {
		public void onFooterRefresh(PullToRefreshView view);
	}
}
