/*
 * A plain callback type: implementations receive each MotionEvent and return a boolean that the
 * caller acts on.
 */
package will.widget;

import android.view.MotionEvent;

public abstract interface TouchInterceptor
{
  /**
   * Takes one MotionEvent and answers with a single boolean decision.
   */
  public abstract boolean intercept(MotionEvent ev);
}
