/*
 * Lays out two children side by side, the content first and the handle pinned to its right edge,
 * and moves both by changing one shared left offset, position. Animation runs by posting
 * MSG_ANIMATE messages to handler once per frame; each doAnimation call interpolates position
 * linearly and requests a new layout. The last frame settles through openDrawer or closeDrawer.
 * Those two are the only writers of expanded and the only places the listeners fire, and they fire
 * only when the state actually flips. open and close skip the animation by clearing animating
 * first, which also stops any frame still queued.
 */
package will.widget;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * A drawer whose content (second child) slides in from the left edge, pulled by its handle (first
 * child), which stays on the content's right side. Clicking the handle toggles the drawer.
 */
public class MultiDirectionSlidingDrawer extends ViewGroup {
	private static final int MSG_ANIMATE = 1000;
	private static final int ANIMATION_FRAME_DURATION = 16;
	private static final int ANIMATION_DURATION = 250;

	boolean locked;
	boolean animateOnClick = true;

	private boolean expanded;
	/**
	 * While true, onLayout uses position as it stands instead of deriving it from expanded; that
	 * is how animation frames move the children.
	 */
	private boolean animating;
	/** Left edge of the content: 0 when open, minus the content width when closed. */
	private int position;
	private int animationFrom;
	private int animationTarget;
	private boolean opening;
	private long animationStart;

	private View handle;
	private View content;

	private final Handler handler = new DrawerHandler(this, (byte) 0);
	private OnOpenListener openListener;
	private OnCloseListener closeListener;

	public MultiDirectionSlidingDrawer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The handle must be the first child and the content the second; with fewer than two
		// children getChildAt returns null and the click listener cannot be attached.
		handle = getChildAt(0);
		content = getChildAt(1);
		handle.setOnClickListener(new DrawerClickListener(this, (byte) 0));
	}

	public final void setOnDrawerOpenListener(OnOpenListener listener) {
		openListener = listener;
	}

	public final void setOnDrawerCloseListener(OnCloseListener listener) {
		closeListener = listener;
	}

	public final boolean isOpened() {
		return expanded;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		measureChild(handle, widthMeasureSpec, heightMeasureSpec);
		measureChild(content, widthMeasureSpec, heightMeasureSpec);
		int width = handle.getMeasuredWidth() + content.getMeasuredWidth();
		int height = Math.max(handle.getMeasuredHeight(), content.getMeasuredHeight());
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int cw = content.getMeasuredWidth();
		int ch = content.getMeasuredHeight();
		if (!animating)
			position = expanded ? 0 : -cw;
		content.layout(position, 0, position + cw, ch);
		int hw = handle.getMeasuredWidth();
		int hh = handle.getMeasuredHeight();
		// Centres the handle vertically: in a 400 px tall drawer a 60 px handle gets its top at
		// 170.
		int top = (b - t - hh) / 2;
		handle.layout(position + cw, top, position + cw + hw, top + hh);
	}

	/**
	 * Reads the laid-out width, so it yields 0 before the first layout, whereas onLayout works
	 * from the measured width.
	 */
	private int closedPosition() {
		return -content.getWidth();
	}

	private void startAnimation(boolean open) {
		int target = open ? 0 : closedPosition();
		opening = open;
		// A reversal in mid-animation starts from the current offset, so the slide turns around
		// without jumping to an edge first.
		animationFrom = animating ? position : (expanded ? 0 : closedPosition());
		animationTarget = target;
		animationStart = SystemClock.uptimeMillis();
		animating = true;
		// Dropping any queued frame keeps a single frame chain running when a new animation starts
		// over an old one.
		handler.removeMessages(MSG_ANIMATE);
		doAnimation();
	}

	final void doAnimation() {
		if (!animating)
			return;
		float t = (SystemClock.uptimeMillis() - animationStart) / (float) ANIMATION_DURATION;
		// When from equals target, for example with zero-width content, the animation ends on the
		// first call instead of waiting out 250 ms with no movement.
		if (t >= 1f || animationFrom == animationTarget) {
			animating = false;
			if (opening)
				openDrawer();
			else
				closeDrawer();
			return;
		}
		// Closing from 0 to -300 at 125 ms gives t = 0.5 and position -150; requestLayout is what
		// moves the children, because onLayout reads position.
		position = animationFrom + (int) ((animationTarget - animationFrom) * t);
		requestLayout();
		invalidate();
		handler.sendMessageDelayed(handler.obtainMessage(MSG_ANIMATE), ANIMATION_FRAME_DURATION);
	}

	private void openDrawer() {
		// Listeners fire only when the settled state changes, so opening a drawer that is already
		// open is silent.
		boolean changed = !expanded;
		expanded = true;
		position = 0;
		requestLayout();
		invalidate();
		if (changed && openListener != null)
			openListener.onOpen();
	}

	private void closeDrawer() {
		boolean changed = expanded;
		expanded = false;
		position = closedPosition();
		requestLayout();
		invalidate();
		if (changed && closeListener != null)
			closeListener.onClose();
	}

	public final void animateOpen() {
		startAnimation(true);
	}

	public final void animateClose() {
		startAnimation(false);
	}

	final void animateToggle() {
		if (expanded)
			animateClose();
		else
			animateOpen();
	}

	final void toggle() {
		if (expanded)
			close();
		else
			open();
	}

	private void open() {
		// Clearing animating makes onLayout use the settled offset and makes any frame already
		// queued return at once.
		animating = false;
		openDrawer();
	}

	public final void close() {
		animating = false;
		closeDrawer();
	}
}
