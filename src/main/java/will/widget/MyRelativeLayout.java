/*
 * A RelativeLayout that forwards two events to externally set callbacks. Each intercepted touch
 * event goes to a TouchInterceptor, and each size change sends the new and old heights to an
 * OnPositionChangeListener.
 */
package will.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class MyRelativeLayout extends RelativeLayout
{
    private OnPositionChangeListener sizeListener;
    private TouchInterceptor touchListener;

    public MyRelativeLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }
    
    /**
     * Passing null removes the interceptor, since the intercept path checks for null before
     * calling it.
     */
    public final void setTouchListener(TouchInterceptor callback)
    {
       touchListener=callback;
    }
    public final void setSizeListener(OnPositionChangeListener callback)
    {
    	sizeListener=callback;
    }
    

    public boolean onInterceptTouchEvent(MotionEvent ev)
    {
    	if(touchListener!=null)
    	{
    		// The interceptor sees the event first, but the return value still comes from
    		// RelativeLayout.
    		touchListener.intercept(ev);
    	}
    	return super.onInterceptTouchEvent(ev);
    }

    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);

        if (sizeListener != null)
        {
        	// Only heights are passed, new first; a width-only change from 480 to 720 at height
        	// 800 still calls onPositionChanged(800, 800).
        	sizeListener.onPositionChanged(h, oldh);
        }
    }
}
