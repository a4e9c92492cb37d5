/*
 * IndexableListView must forward its drawing, touches, size changes and adapter to this object. A
 * four-state fade machine (hidden, showing, shown, hiding) runs on a Handler that keeps at most
 * one message pending: fading steps every 10 ms, and entering the hiding state first waits 3
 * seconds. Sections exist only when the adapter implements SectionIndexer, and a y position on the
 * bar maps to a section index that scrollToSection turns into a list selection.
 */
package will.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListAdapter;
import android.widget.SectionIndexer;

/**
 * The section index bar drawn along the right edge of an IndexableListView. It fades in when the
 * list is flung, fades out a while later, and while a finger is on it the list jumps to the
 * section under the finger, whose label is shown large in the middle of the list.
 */
final class IndexOverlay {
	private static final int STATE_HIDDEN = 0;
	private static final int STATE_SHOWING = 1;
	private static final int STATE_SHOWN = 2;
	private static final int STATE_HIDING = 3;

	private final float density;
	private final float scaledDensity;
	private final float barWidth;
	private final float barMargin;
	private final float previewPadding;
	private final IndexableListView listView;

	/**
	 * Opacity factor from 0 to 1 for the bar and its letters; the handler eases it toward its
	 * target.
	 */
	private float alphaRate;
	private int state = STATE_HIDDEN;
	private int listViewWidth;
	private int listViewHeight;
	/**
	 * Section under the finger, or -1 when no large preview is drawn.
	 */
	private int currentSection = -1;
	/**
	 * True from a press on the bar until the finger lifts; it keeps move events claimed even after
	 * the finger leaves the bar.
	 */
	private boolean indexing = false;
	private SectionIndexer indexer = null;
	/**
	 * Null until the list has a size; draw and contains do nothing until then.
	 */
	private RectF barRect;

	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (state) {
			case STATE_SHOWING:
				// Moves a fifth of the remaining way to 1 on each step: 0, 0.2, 0.36, 0.49 and so
				// on, passing 0.9 after eleven steps before snapping to 1.
				alphaRate += (1 - alphaRate) * 0.2f;
				if (alphaRate > 0.9f) {
					alphaRate = 1;
					// Entering SHOWN cancels pending messages, but fade(10) below queues one
					// again, so 10 ms later the SHOWN case starts hiding.
					setState(STATE_SHOWN);
				}
				listView.invalidate();
				fade(10);
				break;
			case STATE_SHOWN:
				// HIDING first holds full opacity for 3 seconds before its first fade step.
				setState(STATE_HIDING);
				break;
			case STATE_HIDING:
				// Loses a fifth on each step: 1, 0.8, 0.64 and so on, below 0.1 after eleven
				// steps, then snaps to 0 and stops the loop.
				alphaRate -= alphaRate * 0.2f;
				if (alphaRate < 0.1f) {
					alphaRate = 0;
					setState(STATE_HIDDEN);
				}
				listView.invalidate();
				fade(10);
				break;
			}
		}
	};

	/**
	 * Sizes scale with density: at density 2 the bar is 40 px wide with 20 px margins and 10 px
	 * preview padding.
	 */
	IndexOverlay(Context context, IndexableListView listView) {
		density = context.getResources().getDisplayMetrics().density;
		scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
		this.listView = listView;
		barWidth = 20 * density;
		barMargin = 10 * density;
		previewPadding = 5 * density;
		setAdapter(listView.getAdapter());
		// If the list is already laid out, the bar rectangle is built now; otherwise onSizeChanged
		// builds it.
		if (listView.getWidth() > 0)
			onSizeChanged(listView.getWidth(), listView.getHeight());
	}

	/**
	 * Null when the adapter is not a SectionIndexer.
	 */
	private Object[] sections() {
		return indexer == null ? null : indexer.getSections();
	}

	final void draw(Canvas canvas) {
		if (state == STATE_HIDDEN || barRect == null)
			return;

		// The bar background reaches at most a quarter of full opacity: 64 × alphaRate.
		Paint barPaint = new Paint();
		barPaint.setColor(Color.BLACK);
		barPaint.setAlpha((int) (64 * alphaRate));
		barPaint.setAntiAlias(true);
		canvas.drawRoundRect(barRect, 5 * density, 5 * density, barPaint);

		Object[] sections = sections();
		if (sections == null || sections.length == 0)
			return;

		// The preview box is as tall as the text plus padding, widened only for labels wider than
		// that height, and centred in the list.
		if (currentSection >= 0 && currentSection < sections.length) {
			String label = String.valueOf(sections[currentSection]);
			Paint previewPaint = new Paint();
			previewPaint.setColor(Color.BLACK);
			previewPaint.setAlpha(96);
			previewPaint.setAntiAlias(true);

			Paint previewTextPaint = new Paint();
			previewTextPaint.setColor(Color.WHITE);
			previewTextPaint.setAntiAlias(true);
			previewTextPaint.setTextSize(50 * scaledDensity);

			float textWidth = previewTextPaint.measureText(label);
			float size = 2 * previewPadding + previewTextPaint.descent() - previewTextPaint.ascent();
			float width = Math.max(size, 2 * previewPadding + textWidth);
			RectF previewRect = new RectF((listViewWidth - width) / 2, (listViewHeight - size) / 2,
					(listViewWidth + width) / 2, (listViewHeight + size) / 2);
			canvas.drawRoundRect(previewRect, 5 * density, 5 * density, previewPaint);
			// The label is centred horizontally; subtracting the ascent, which is negative, puts
			// the baseline below the top padding.
			canvas.drawText(label, previewRect.left + (width - textWidth) / 2,
					previewRect.top + previewPadding - previewTextPaint.ascent() + 1, previewTextPaint);
		}

		Paint indexPaint = new Paint();
		indexPaint.setColor(Color.WHITE);
		indexPaint.setAlpha((int) (255 * alphaRate));
		indexPaint.setAntiAlias(true);
		indexPaint.setTextSize(12 * scaledDensity);

		// The inner height, less one margin at each end, is split evenly: a 600 px bar with 20 px
		// margins and 28 sections gives 20 px per section.
		float sectionHeight = (barRect.height() - 2 * barMargin) / sections.length;
		// Centres each letter vertically within its slot.
		float paddingTop = (sectionHeight - (indexPaint.descent() - indexPaint.ascent())) / 2;
		for (int i = 0; i < sections.length; i++) {
			String label = String.valueOf(sections[i]);
			float paddingLeft = (barWidth - indexPaint.measureText(label)) / 2;
			canvas.drawText(label, barRect.left + paddingLeft,
					barRect.top + barMargin + sectionHeight * i + paddingTop - indexPaint.ascent(), indexPaint);
		}
	}

	final boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Only a visible bar takes a press; while it is hidden every touch falls through to
			// the list.
			if (state != STATE_HIDDEN && contains(ev.getX(), ev.getY())) {
				// Holding SHOWN cancels the fade, so the bar stays while the finger is down.
				setState(STATE_SHOWN);
				indexing = true;
				scrollToSection(sectionAt(ev.getY()));
				return true;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// While indexing, every move is claimed, but the selection follows only while the
			// finger is over the bar.
			if (indexing) {
				if (contains(ev.getX(), ev.getY()))
					scrollToSection(sectionAt(ev.getY()));
				return true;
			}
			break;
		// Lifting ends indexing and removes the preview; a shown bar then starts its delayed hide.
		case MotionEvent.ACTION_UP:
			if (indexing) {
				indexing = false;
				currentSection = -1;
			}
			if (state == STATE_SHOWN)
				setState(STATE_HIDING);
			break;
		}
		// false lets the list handle every event the bar did not claim, including the lift.
		return false;
	}

	final void onSizeChanged(int w, int h) {
		listViewWidth = w;
		listViewHeight = h;
		// Spans the list height less a margin at top and bottom, set one margin in from the right
		// edge.
		barRect = new RectF(w - barMargin - barWidth, barMargin, w - barMargin, h - barMargin);
	}

	/**
	 * From hidden it starts fading in; from hiding it re-enters hiding, which restores full
	 * opacity and restarts the 3-second wait; a bar showing or shown is left as it is.
	 */
	final void show() {
		if (state == STATE_HIDDEN)
			setState(STATE_SHOWING);
		else if (state == STATE_HIDING)
			setState(STATE_HIDING);
	}

	/**
	 * A shown bar hides after the usual wait; any other state, fading in included, drops straight
	 * to hidden.
	 */
	final void hide() {
		if (state == STATE_SHOWN)
			setState(STATE_HIDING);
		else
			setState(STATE_HIDDEN);
	}

	final void setAdapter(ListAdapter adapter) {
		indexer = adapter instanceof SectionIndexer ? (SectionIndexer) adapter : null;
	}

	/**
	 * Out-of-range sections are ignored; a negative position from the indexer leaves the selection
	 * as it is, but the preview still changes.
	 */
	final void scrollToSection(int section) {
		Object[] sections = sections();
		if (sections == null || section < 0 || section >= sections.length)
			return;
		currentSection = section;
		int position = indexer.getPositionForSection(section);
		if (position >= 0)
			listView.setSelection(position);
		listView.invalidate();
	}

	/**
	 * Values outside the four states are ignored; each state sets its starting alpha and queues or
	 * cancels the handler message, and every change redraws the list.
	 */
	private void setState(int state) {
		if (state < STATE_HIDDEN || state > STATE_HIDING)
			return;

		this.state = state;
		switch (this.state) {
		case STATE_HIDDEN:
			// Removing the message stops the fade loop.
			handler.removeMessages(0);
			break;
		case STATE_SHOWING:
			alphaRate = 0;
			fade(0);
			break;
		case STATE_SHOWN:
			handler.removeMessages(0);
			break;
		case STATE_HIDING:
			alphaRate = 1;
			fade(3000);
			break;
		}
		listView.invalidate();
	}

	private boolean contains(float x, float y) {
		return barRect != null && x >= barRect.left && y >= barRect.top && y <= barRect.top + barRect.height();
	}

	private int sectionAt(float y) {
		Object[] sections = sections();
		if (sections == null || sections.length == 0)
			return 0;
		// Touches in the top or bottom margin clamp to the first or last section.
		if (y < barRect.top + barMargin)
			return 0;
		if (y >= barRect.top + barRect.height() - barMargin)
			return sections.length - 1;
		// With bar top 20, margin 20 and 20 px per section, y = 95 gives (95 − 20 − 20) / 20 =
		// 2.75, which truncates to section 2.
		return (int) ((y - barRect.top - barMargin) / ((barRect.height() - 2 * barMargin) / sections.length));
	}

	/**
	 * Every message goes through here, and each send first removes the pending one, so at most one
	 * is ever queued, at the current uptime plus delay.
	 */
	private void fade(long delay) {
		handler.removeMessages(0);
		handler.sendEmptyMessageAtTime(0, SystemClock.uptimeMillis() + delay);

	}
}
