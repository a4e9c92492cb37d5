/*
 * Seat cell with string ids and labels, an optional paired cell, and its own two-element
 * coordinate array.
 */
package com.ht.ShakeMovie.model;

public final class Cell {
    public Cell pairedSeat;
    public int type;
    public int state;
    public boolean flagged;
    public String seatId;
    public String col;
    public String row;
    public int[] coord = new int[2];
}
