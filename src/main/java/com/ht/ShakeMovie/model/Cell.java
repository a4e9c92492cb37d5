package com.ht.ShakeMovie.model;

public final class Cell {
    public Cell parent;
    public int row;
    public int column;
    public boolean flagged;
    public String name;
    public String tag;
    public String text;
    /**
     * Always has two slots, both 0 until set.
     */
    public int[] span = new int[2];
}
