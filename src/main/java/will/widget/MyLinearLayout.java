/*
 * A LinearLayout subclass that overrides touch interception, layout and size-change handling. Each
 * override calls the LinearLayout implementation, so whether a gesture is taken from the children,
 * where they are placed and how sizes are reported all match the base class.
 */
package will.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class MyLinearLayout extends LinearLayout
{
    /**
     * Each listener field is read only in the override it is named after.
     */
    private DrawerStateListener interceptListener;
    private DrawerScrollListener layoutListener;
    private DrawerTouchListener sizeListener;

    public MyLinearLayout(final Context context) {
        super(context);
    }

    public MyLinearLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    // The listeners are checked here but never invoked.
    public boolean onInterceptTouchEvent(final MotionEvent touchEvent) {
        if (this.interceptListener != null) {
            final DrawerStateListener interceptListener = this.interceptListener;
        }
        // The result comes straight from LinearLayout, so this override never changes which view
        // receives the gesture.
        return super.onInterceptTouchEvent(touchEvent);
    }

    protected void onLayout(final boolean changed, final int l, final int t, final int r, final int b) {
        // LinearLayout places the children first, so any work after this line would see final
        // child positions.
        super.onLayout(changed, l, t, r, b);
        if (this.layoutListener != null) {
            final DrawerScrollListener layoutListener = this.layoutListener;
        }
    }

    protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
        // The base call runs before the listener check, so the view's stored size already holds w
        // and h.
        super.onSizeChanged(w, h, oldw, oldh);
        if (this.sizeListener != null) {
            final DrawerTouchListener sizeListener = this.sizeListener;
        }
    }
}
