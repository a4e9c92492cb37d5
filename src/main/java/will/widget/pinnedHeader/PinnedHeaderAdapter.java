/*
 * Contract a list adapter implements so a list can fill a pinned header and choose how to place
 * it.
 */
package will.widget.pinnedHeader;

import android.view.View;

public abstract interface PinnedHeaderAdapter
{
  public abstract void configureHeader(View header, int position);

  public abstract int getHeaderState(int position);
}
