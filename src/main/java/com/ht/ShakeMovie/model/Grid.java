/*
 * Seat grid stored as cells[x][y] over the half-open ranges minX to maxX and minY to maxY. Calling
 * getCellList flattens the grid once into cellList and builds one row label per x. getRowLabels
 * returns null until that has happened.
 */
package com.ht.ShakeMovie.model;

import java.util.ArrayList;

public final class Grid {
    public Cell[][] cells;
    private ArrayList cellList;
    public int maxX;
    public int maxY;
    public int minX;
    public int minY;
    private String[] rowLabels;

    /**
     * Runs only once, so later changes to cells or bounds are not seen. Null cells are kept, so
     * with minX=minY=0 and maxY=3, cell [1][2] lands at index 1*3+2=5.
     */
    public final void fillCellList() {
        if (this.cellList == null) {
            this.cellList = new ArrayList((this.maxX - this.minX) * (this.maxY - this.minY));    //根据cell数量定义ArrayList
            this.rowLabels = new String[this.maxX - this.minX];
            for (int i = this.minX; i < this.maxX; i++) {
                for (int j = this.minY; j < this.maxY; j++) {
                    Cell cell = this.cells[i][j];
                    if (!(this.rowLabels[i - this.minX] != null || cell == null || cell.row == null)) {
                        this.rowLabels[i - this.minX] = cell.row;    //取该行首个非空单元格的row
                    }
                    this.cellList.add(cell);
                }
            }
        }
    }

    /**
     * Returns null when cells is unset, and in that case the row labels are not built.
     */
    public final ArrayList getCellList() {
        if (this.cells == null) {
            return null;
        }
        fillCellList();
        return this.cellList;
    }

    public final String[] getRowLabels() {
        return this.rowLabels;
    }
}
