/*
 * Callback told, through one boolean, whether the list is at its top.
 */
package will.widget.pinnedHeader;

public abstract interface ScrollListener
{
  public abstract void onTopChanged(boolean top);
}
