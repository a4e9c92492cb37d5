package com.ht.ShakeMovie.model;

/**
 * All flags start false and label starts null.
 */
public final class Setting {
    public boolean checkable;
    public boolean expanded;
    public String label;
    public boolean pinned;
    public boolean selectable;
}
