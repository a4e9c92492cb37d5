/*
 * Declares a public interface with no methods for implementers to supply.
 */
package will.widget;

public interface DrawerTouchListener {
}
