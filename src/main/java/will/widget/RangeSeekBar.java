/*
 * Horizontal two-thumb range picker drawn over a nine-patch track. The selection is held as two
 * fractions of the track, minFraction and maxFraction in [0,1], and valueToNumber maps each one
 * linearly onto [minValue, maxValue]. Touch handling picks the thumb under the finger, moves it
 * with valueAt and the clamping setters, and reports the range to rangeListener on release. onDraw
 * draws the track, both thumbs and a price label above each thumb. The fractions are carried
 * across state saving in a Bundle.
 */
package will.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;

import com.ht.ShakeMovie.R;

public final class RangeSeekBar extends ImageView
{
  public static final int HIGHLIGHT_COLOR = Color.argb(255, 51, 181, 229);
  /**
   * Bitmap drawn for any thumb that is not pressed. Its size also sets thumbWidth, the half sizes
   * and the measured height.
   */
  private final Bitmap minThumb;
  /**
   * Bitmap drawn for whichever thumb is currently pressed, as chosen in drawThumb.
   */
  private final Bitmap maxThumb;
  private final Number minValue;
  private final Number maxValue;
  /**
   * Cached double forms of the bounds, used in the linear mapping in valueToNumber.
   */
  private final double minDouble;
  private final double maxDouble;
  private final NumberType numberType;
  private final float thumbWidth;
  private final float thumbHalfWidth;
  private final float thumbHalfHeight;
  /**
   * Track thickness is 0.3 of half the thumb height. For example, a 40px thumb gives 6px, and
   * onDraw adds 5px on each side.
   */
  private final float barHeight;
  /**
   * Equal to half a thumb width, so a thumb centred at fraction 0 or 1 stays fully inside the
   * view.
   */
  private final float padding;
  private RangeListener rangeListener;
  private Thumb pressedThumb;
  private boolean dragging;
  private int activePointerId;
  private final Paint paint;
  /**
   * Track fractions of the two thumbs. The setters keep them within 0 ≤ minFraction ≤ maxFraction
   * ≤ 1.
   */
  private double minFraction;
  private double maxFraction;
  /**
   * When true, every ACTION_MOVE also reports the range. Otherwise the range is reported only on
   * ACTION_UP.
   */
  private boolean notifyWhileDragging;
  private int textSize;
  
  public RangeSeekBar(Number minValue, Number maxValue, Context context)
  {
    super(context);
    paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    minThumb = BitmapFactory.decodeResource(getResources(), R.drawable.seekbar_thumb);
    maxThumb = BitmapFactory.decodeResource(getResources(), R.drawable.seekbar_thumb_pressed);
    thumbWidth = minThumb.getWidth();
    thumbHalfWidth = (0.5F * thumbWidth);
    thumbHalfHeight = (0.5F * minThumb.getHeight());
    barHeight = (0.3F * thumbHalfHeight);
    padding = thumbHalfWidth;
    defineNinePathTrack();
    minFraction = 0.0D;
    maxFraction = 1.0D;
    pressedThumb = null;
    this.minValue = minValue;
    this.maxValue = maxValue;
    // The result type follows minValue alone; maxValue contributes only its double value.
    numberType = NumberType.fromNumber(minValue);
    minDouble = minValue.doubleValue();
    maxDouble = maxValue.doubleValue();
    setFocusable(true);
    setFocusableInTouchMode(true);
    notifyWhileDragging = false;
    activePointerId = 255;
    textSize = 20;
    // Extra height that onMeasure adds so the labels drawn above the thumbs have room.
    labelHeight = 50;
    init();
  }
  
  private Number getMinValue()
  {
    return valueToNumber(minFraction);
  }
  
  private Number getMaxValue()
  {
    return valueToNumber(maxFraction);
  }
  
  private Number valueToNumber(double value)
  {
    // Linear mapping from a fraction to a value. For example, with bounds 0 and 500, fraction 0.25
    // gives 0 + 500 × 0.25 = 125.0 before numberType converts it.
    return numberType.toNumber(minDouble + (maxDouble - minDouble) * value);
  }
  
  private final void updateFromTouch(MotionEvent ev)
  {
    // Only the active pointer's x is used, and only the pressed thumb moves. With no pressed
    // thumb, nothing changes.
    int pointerIndex = ev.findPointerIndex(activePointerId);
    float x = ev.getX(pointerIndex);
    if (Thumb.MIN.equals(pressedThumb)) {
      setNormalizedMinValue(valueAt(x));
    } else if (Thumb.MAX.equals(pressedThumb)) {
      setNormalizedMaxValue(valueAt(x));
    }
  }
  
  public void setOnRangeChangeListener(RangeListener listener)
  {
    rangeListener = listener;
  }
  
  protected synchronized void onDraw(Canvas canvas)
  {
    super.onDraw(canvas);
    // The track spans from padding to width minus padding and is centred vertically: barHeight
    // tall plus 5px above and below.
    RectF rect = new RectF(padding, 0.5F * getHeight() - barHeight * 0.5F - 5.0F, getWidth() - padding, 0.5F * getHeight() + barHeight * 0.5F + 5.0F);
    trackPatch.draw(canvas, rect);
    drawThumb(xFromFraction(minFraction), Thumb.MIN.equals(pressedThumb), canvas);
    drawThumb(xFromFraction(maxFraction), Thumb.MAX.equals(pressedThumb), canvas);
    paint.setStyle(Paint.Style.FILL);
    paint.setColor(Color.WHITE);
    paint.setTextSize(textSize);
    paint.setAntiAlias(true);
    paint.setTextAlign(Paint.Align.CENTER);
    // Each label is centred on its thumb with its baseline 3px above the thumb's top edge, and the
    // character 元 is appended to the value.
    canvas.drawText(String.format("%s元", new Object[] { getMinValue().toString() }), xFromFraction(minFraction), getHeight() * 0.5F - thumbHalfHeight - 3.0F, paint);
    canvas.drawText(String.format("%s元", new Object[] { getMaxValue().toString() }), xFromFraction(maxFraction), getHeight() * 0.5F - thumbHalfHeight - 3.0F, paint);
  }
  
  /**
   * Returns null when the touch is farther than half a thumb width from both thumbs. When both
   * thumbs are hit, a touch right of centre takes MIN and a touch left of centre takes MAX. That
   * way stacked thumbs can still separate: with both at 1.0, MAX cannot move left because it is
   * clamped to at least minFraction, but MIN can.
   */
  private Thumb evalPressedThumb(float touchX)
  {
    Thumb thumb = null;
    boolean minThumbPressed = isThumbPressed(touchX, minFraction);
    boolean maxThumbPressed = isThumbPressed(touchX, maxFraction);
    if ((minThumbPressed) && (maxThumbPressed)) {
      thumb = touchX / getWidth() > 0.5F ? Thumb.MIN : Thumb.MAX;
    } else if (minThumbPressed) {
      thumb = Thumb.MIN;
    } else if (maxThumbPressed) {
      thumb = Thumb.MAX;
    }
    return thumb;
  }
  
  private boolean isThumbPressed(float touchX, double fraction)
  {
    float thumbX = xFromFraction(fraction);
    // Horizontal hit test only. For example, a 40px thumb accepts touches within 20px either side
    // of its centre.
    return Math.abs(touchX - thumbX) <= thumbHalfWidth;
  }
  
  private void drawThumb(float screenCoord, boolean pressed, Canvas canvas)
  {
    Bitmap buttonToDraw = pressed ? maxThumb : minThumb;
    // Draws the bitmap centred on screenCoord horizontally and on the view's vertical middle.
    canvas.drawBitmap(buttonToDraw, screenCoord - thumbHalfWidth, 0.5F * getHeight() - thumbHalfHeight, paint);
  }
  
  private double valueAt(float screenCoord)
  {
    int width = getWidth();
    // Guards against a usable width of zero or less, such as before layout, by returning 0 instead
    // of dividing.
    if (width <= 2.0F * padding) {
      return 0.0D;
    }
    // Example: width 240 and padding 20 give x=120 → 100/200 = 0.5. An x of 5 gives a negative
    // result, which is clamped to 0.
    double result = (screenCoord - padding) / (width - 2.0F * padding);
    return Math.min(1.0D, Math.max(0.0D, result));
  }
  
  private float xFromFraction(double fraction)
  {
    // Inverse of valueAt. Fraction 0 maps to padding, and 1 maps to width minus padding.
    return (float)(padding + fraction * (getWidth() - 2.0F * padding));
  }
  
  private void setNormalizedMinValue(double value)
  {
    // Clamps to [0, maxFraction], so the min thumb can never pass the max thumb. invalidate then
    // redraws.
    minFraction = Math.max(0.0D, Math.min(1.0D, Math.min(value, maxFraction)));
    invalidate();
  }
  
  private void setNormalizedMaxValue(double value)
  {
    // Clamps to [minFraction, 1], so the max thumb can never fall below the min thumb.
    maxFraction = Math.max(0.0D, Math.min(1.0D, Math.max(value, minFraction)));
    invalidate();
  }
  
  Bitmap track;
  private NinePatch trackPatch;
  private int labelHeight;
  
  protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
  {
    int width = 200;
    // In UNSPECIFIED mode the width falls back to 200px.
    if (View.MeasureSpec.getMode(widthMeasureSpec) != View.MeasureSpec.UNSPECIFIED) {
      width = View.MeasureSpec.getSize(widthMeasureSpec);
    }
    // The thumb height is capped by the height spec before labelHeight is added. For example, a
    // 40px thumb under an AT_MOST 30 spec measures 30 + 50 = 80.
    int height = minThumb.getHeight();
    if (View.MeasureSpec.getMode(heightMeasureSpec) != View.MeasureSpec.UNSPECIFIED) {
      height = Math.min(height, View.MeasureSpec.getSize(heightMeasureSpec));
    }
    height += labelHeight;
    setMeasuredDimension(width, height);
  }
  

  
  protected void onRestoreInstanceState(Parcelable parcelable)
  {
    // Expects the Bundle built by onSaveInstanceState. The SUPER, MIN and MAX keys must match it,
    // and the fractions are restored as stored, without clamping.
    Bundle bundle = (Bundle)parcelable;
    super.onRestoreInstanceState(bundle.getParcelable("SUPER"));
    minFraction = bundle.getDouble("MIN");
    maxFraction = bundle.getDouble("MAX");
  }
  
  protected Parcelable onSaveInstanceState()
  {
    Bundle bundle = new Bundle();
    // Wraps the superclass state together with both fractions, so only the thumb positions, not
    // the bounds, are persisted.
    bundle.putParcelable("SUPER", super.onSaveInstanceState());
    bundle.putDouble("MIN", minFraction);
    bundle.putDouble("MAX", maxFraction);
    return bundle;
  }
  
  private float downX;
  private int touchSlop;
  
  public boolean onTouchEvent(MotionEvent ev)
  {
    if (!isEnabled()) {
      // A disabled bar returns false, so it does not consume the gesture.
      return false;
    }
    switch (ev.getAction() & MotionEvent.ACTION_MASK)
    {
    case MotionEvent.ACTION_DOWN: 
      // The most recently added pointer becomes the one that drives the thumb.
      activePointerId = ev.getPointerId(ev.getPointerCount() - 1);
      downX = ev.getX(ev.findPointerIndex(activePointerId));
      pressedThumb = evalPressedThumb(downX);
      if (pressedThumb == null) {
        // A touch on neither thumb falls back to ImageView handling. pressedThumb stays null, so
        // later moves change nothing.
        return super.onTouchEvent(ev);
      }
      setPressed(true);
      invalidate();
      dragging = true;
      // Jumps the thumb to the touch point at once, then stops parents such as scrolling
      // containers from intercepting the rest of the gesture.
      updateFromTouch(ev);
      requestNoIntercept();
      break;
    case MotionEvent.ACTION_UP: 
      if (dragging)
      {
        updateFromTouch(ev);
        dragging = false;
        
        setPressed(false);
      }
      else
      {
        dragging = true;
        updateFromTouch(ev);
        dragging = false;
      }
      // The range is reported on every ACTION_UP, even when no thumb was pressed and nothing
      // moved.
      pressedThumb = null;
      invalidate();
      if (rangeListener != null) {
        rangeListener.onRangeChanged(getMinValue(), getMaxValue());
      }
      break;
    // Cancel clears only the dragging and pressed flags. pressedThumb is kept and the listener is
    // not told.
    case MotionEvent.ACTION_CANCEL: 
      if (dragging)
      {
        dragging = false;
        
        setPressed(false);
      }
      invalidate();
      break;
    case MotionEvent.ACTION_MOVE: 
      if (pressedThumb != null)
      {
        if (dragging) {
          updateFromTouch(ev);
        } else if (Math.abs(ev.getX(ev.findPointerIndex(activePointerId)) - downX) > touchSlop)
        {
          setPressed(true);
          invalidate();
          dragging = true;
          updateFromTouch(ev);
          requestNoIntercept();
        }
        if ((notifyWhileDragging) && (rangeListener != null)) {
          rangeListener.onRangeChanged(getMinValue(), getMaxValue());
        }
      }
      break;
    case MotionEvent.ACTION_OUTSIDE: 
    default: 
      break;
    case MotionEvent.ACTION_POINTER_DOWN: 
      // A new finger takes over as the active pointer; the selected thumb is unchanged.
      int index = ev.getPointerCount() - 1;
      downX = ev.getX(index);
      activePointerId = ev.getPointerId(index);
      invalidate();
      break;
    case MotionEvent.ACTION_POINTER_UP: 
      // Extracts the index of the lifting pointer from the action's pointer-index bits.
      int pointerIndex = (ev.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
      if (ev.getPointerId(pointerIndex) == activePointerId)
      {
        // If the active pointer lifts, control passes to the other of the first two pointers.
        int newIndex = pointerIndex == 0 ? 1 : 0;
        downX = ev.getX(newIndex);
        activePointerId = ev.getPointerId(newIndex);
      }
      invalidate();
    }
    return true;
  }
  
  private void requestNoIntercept()
  {
    if (getParent() != null) {
      getParent().requestDisallowInterceptTouchEvent(true);
    }
  }
  
  private void init()
  {
  
    // The touch slop comes from ViewConfiguration and is scaled for screen density.
    touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
  }
  
  private void defineNinePathTrack()
  {
    track = BitmapFactory.decodeResource(getResources(), R.drawable.seekbar_track);
    // Wraps the bitmap's nine-patch chunk so the track stretches to the rectangle given in onDraw.
    trackPatch = new NinePatch(track, track.getNinePatchChunk(), null);
  }
}
