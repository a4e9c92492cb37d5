/*
 * Declares no methods; it is an empty marker type.
 */
package com.ht.ShakeMovie.popup;

public interface PopupMarker {
}
