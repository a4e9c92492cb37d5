/*
 * Type of the callback field held by the expandable ticket adapter; it has no members.
 */
package com.ht.ShakeMovie.adapter;

public interface ExpandCallback {
}
