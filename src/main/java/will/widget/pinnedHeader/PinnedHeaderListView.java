/*
 * List view that draws a separate header view over its top edge, outside its normal children.
 * onMeasure sizes the header and onLayout pins it at the top before calling updatePinnedHeader.
 * That method asks the adapter for a state (0 hide, 1 pin at top, 2 push up as the section ends)
 * and positions the header to match. dispatchDraw draws the header after the rows, so it covers
 * them.
 */
package will.widget.pinnedHeader;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;

import will.widget.IndexableListView;

public class PinnedHeaderListView extends IndexableListView
{
  private PinnedHeaderAdapter pinnedAdapter;
  private View pinnedHeader;
  private int headerHeight;
  private int headerWidth;
  private boolean headerVisible;
  private Integer headerColor;
  
  public PinnedHeaderListView(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
  }
  
  public PinnedHeaderListView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }
  
  public PinnedHeaderListView(Context context)
  {
    super(context);
  }
  
  public final void setPinnedHeader(View header)
  {
    pinnedHeader = header;
    if (pinnedHeader != null) {
      setFadingEdgeLength(0);
      // Applies a colour given earlier through setHeaderColor to the newly set header.
      if (headerColor != null) {
        pinnedHeader.setBackgroundColor(headerColor);
      }
    } else {
      // With no header, dispatchDraw must not try to draw one.
      headerVisible = false;
    }
    requestLayout();
  }
  
  /**
   * Background colour of the pinned header, applied now or when the header is set.
   */
  public final void setHeaderColor(int color)
  {
    headerColor = color;
    if (pinnedHeader != null) {
      pinnedHeader.setBackgroundColor(color);
    }
  }

  
  public final void updatePinnedHeader(int firstVisibleItem)
  {
    if (pinnedHeader != null) {
      // setAdapter must already have supplied a PinnedHeaderAdapter once a header is set.
      switch (pinnedAdapter.getHeaderState(firstVisibleItem))
      {
      case 0: 
        headerVisible = false;
        break;
      case 1: 
        pinnedAdapter.configureHeader(pinnedHeader, firstVisibleItem);
        if (pinnedHeader.getTop() != 0) {
          // Lays the header out again only when it has moved away from the top.
          pinnedHeader.layout(0, 0, headerWidth, headerHeight);
        }
        headerVisible = true;
        break;
      case 2: 
        View firstView = getChildAt(0);
        if (firstView == null) {
          // Before any row exists, the visibility is left as it was.
          return;
        }
        int bottom = firstView.getBottom();
        // Uses the header's current height. The layout call below uses the measured height held in
        // the field.
        int headerHeight = pinnedHeader.getHeight();
        int y;
        // Example: a 40px header over a first row ending at 25 gives y = −15, so the header slides
        // up and ends at the row's bottom. A row ending at 60 gives y = 0.
        if (bottom < headerHeight) {
          y = bottom - headerHeight;
        } else {
          y = 0;
        }
        pinnedAdapter.configureHeader(pinnedHeader, firstVisibleItem);
        if (pinnedHeader.getTop() != y) {
          pinnedHeader.layout(0, y, headerWidth, this.headerHeight + y);
        }
        headerVisible = true;
      }
    }
  }
  
  protected void dispatchDraw(Canvas canvas)
  {
    super.dispatchDraw(canvas);
    if (headerVisible) {
      // Drawn after the rows so the header sits above them.
      drawChild(canvas, pinnedHeader, getDrawingTime());
    }
  }
  
  protected void onLayout(boolean changed, int left, int top, int right, int bottom)
  {
    super.onLayout(changed, left, top, right, bottom);
    if (pinnedHeader != null)
    {
      // Resets the header to the top on every layout before the state may shift it.
      pinnedHeader.layout(0, 0, headerWidth, headerHeight);
      updatePinnedHeader(getFirstVisiblePosition());
    }
  }
  
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
  {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    if (pinnedHeader != null)
    {
      // The header is not one of the list's children, so it has to be measured here with the
      // list's own specs.
      measureChild(pinnedHeader, widthMeasureSpec, heightMeasureSpec);
      headerWidth = pinnedHeader.getMeasuredWidth();
      headerHeight = pinnedHeader.getMeasuredHeight();
    }
  }
  
  public void setAdapter(ListAdapter adapter)
  {
    super.setAdapter(adapter);
    // The cast throws ClassCastException for a non-null adapter that does not implement
    // PinnedHeaderAdapter.
    pinnedAdapter = ((PinnedHeaderAdapter)adapter);
  }
}
