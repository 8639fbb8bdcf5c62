/*
 * Stores objects in a staggered hexagonal grid indexed [column][row] and converts between cell
 * indices and pixel positions. Odd rows sit half a cell further right, so the six neighbours of a
 * cell come from one of two offset tables chosen by the row's parity. getCell returns null and
 * setCell returns without storing when an index is out of range, so neighbour lookups can run past
 * the edges without extra checks. Positions use cellSize and rowSpacing; scale is read only by
 * getScaledSize.
 */
package com.galtara.bubbles;

import java.lang.reflect.Array;

public final class HexGrid<T> {
    private static final int[] evenNeighborDx;
    private static final int[] evenNeighborDy;
    private static final int[] oddNeighborDx;
    private static final int[] oddNeighborDy;
    public float cellSize;
    public int columns;
    public int rows;
    public boolean offsetOddColumns;
    public float rowSpacing;
    public float scale;
    private T[][] cells;

    public HexGrid() {
        // About 0.953 (√3 × 0.55) of cellSize per row. With this constructor cells stays null and
        // columns and rows stay 0, so getCell and setCell turn away every index before touching
        // cells.
        this.rowSpacing = (float) Math.sqrt(3.0) * 0.55f;
    }

    public HexGrid(final int columns, final int rows, final float cellSize, final float scale, final float rowSpacing) {
        // This default is replaced at the end of this constructor by the rowSpacing argument.
        this.rowSpacing = (float) Math.sqrt(3.0) * 0.55f;
        this.offsetOddColumns = true;
        this.columns = columns;
        this.rows = rows;
        this.cells = (T[][]) Array.newInstance(Object.class, columns, rows);
        this.cellSize = cellSize;
        this.scale = scale;
        this.rowSpacing = rowSpacing;
    }

    public HexGrid(final boolean offsetOddColumns, final int columns, final int rows, final float cellSize) {
        this.rowSpacing = (float) Math.sqrt(3.0) * 0.55f;
        this.offsetOddColumns = offsetOddColumns;
        this.columns = columns;
        this.rows = rows;
        this.cells = (T[][]) Array.newInstance(Object.class, columns, rows);
        this.cellSize = cellSize;
        this.scale = 1.0f;
    }

    public static int neighborX(final int x, final int y, final int direction) {
        // Adds the x offset for the given direction, taken from the table that matches the parity
        // of row y.
        return x + ((parity(y) == 0) ? HexGrid.evenNeighborDx[direction] : HexGrid.oddNeighborDx[direction]);
    }

    private float columnOffset(final float row) {
        return this.cellSize * 0.5f * parity((int) row);
    }

    private static int parity(final int value) {
        // Java's % keeps the sign of the dividend, so -3 % 2 is -1; adding 2 makes it 1, giving
        // negative rows the same parity as positive ones.
        int yp = value % 2;
        if (yp < 0) {
            yp += 2;
        }
        return yp;
    }

    public static int neighborY(final int x, final int direction) {
        // Picks a table by the parity of its own argument and adds that table's row step; both y
        // tables hold the same values, so the result is x plus the direction's row step either
        // way.
        return x + ((parity(x) == 0) ? HexGrid.evenNeighborDy[direction] : HexGrid.oddNeighborDy[direction]);
    }

    public final float getScaledSize() {
        return this.cellSize * this.scale;
    }

    public final int rowAt(final float value) {
        // Floors y by the row height cellSize × rowSpacing: with cellSize 50 and the default
        // factor a row is about 47.6 high, so y = 100 gives row 2.
        return (int) Math.floor(value / (this.cellSize * this.rowSpacing) + 0.0f);
    }

    public final int columnAt(final float posX, final float posY) {
        // Finds the row first because odd rows start half a cell further right: with cellSize 50,
        // x = 60 in an odd row gives (60 − 25) / 50 = 0.7, column 0.
        return (int) Math.floor((posX - this.columnOffset(this.rowAt(posY))) / this.cellSize + 0.0f);
    }

    public final T getCell(final int column, final int row) {
        return (column < 0 || row < 0 || column > this.columns - 1 || row > this.rows - 1) ? null : this.cells[column][row];
    }

    public final void shiftRows(final int step) {
        // Moves every row toward higher indices by step, copying from the last row backwards so
        // that no source row is overwritten before it is read. Rows pushed past the end are
        // dropped and the first step rows become null; a step outside 0..rows does nothing, and
        // step == rows empties the grid.
        if (step < 0 || step > this.rows) {
            return;
        }
        for (int y = this.rows - 1; y >= step; --y) {
            for (int x = 0; x < this.columns; ++x) {
                this.cells[x][y] = this.cells[x][y - step];
            }
        }
        for (int y = 0; y < step; ++y) {
            for (int x = 0; x < this.columns; ++x) {
                this.cells[x][y] = null;
            }
        }
    }

    public final void setCell(final int column, final int row, final T object) {
        if (column < 0 || row < 0 || column > this.columns - 1 || row > this.rows - 1) {
            return;
        }
        this.cells[column][row] = object;
    }

    public final void collectNeighbors(final com.badlogic.gdx.utils.Array<T> result, final int column, final int row) {
        // Appends to result without clearing it, adding each non-null neighbour in direction order
        // 0 to 5.
        for (int direction = 0; direction < 6; ++direction) {
            final T cell = this.getNeighbor(column, row, direction);
            if (cell != null) {
                result.add(cell);
            }
        }
    }

    public final float getPixelWidth() {
        // When odd rows are offset they hold one cell fewer, so the shifted row still fits in
        // columns × cellSize; otherwise the shift adds half a cell of width.
        return this.offsetOddColumns ? (this.columns * this.cellSize) : ((this.columns + 0.5f) * this.cellSize);
    }

    public final float rowCenterY(final float row) {
        // Gives the centre of a row: with cellSize 50 and the default factor, row 2 is at 50 × 2 ×
        // 0.953 + 25 ≈ 120; cellCenterX adds the same half-cell shift that columnAt removes.
        return this.cellSize * row * this.rowSpacing + this.cellSize / 2.0f;
    }

    public final float cellCenterX(final float column, final float row) {
        return this.cellSize * column + this.cellSize / 2.0f + this.columnOffset(row);
    }

    public final float getRowY(final float row) {
        return rowCenterY(row);
    }

    public final float getCellX(final float column, final float row) {
        return cellCenterX(column, row);
    }

    public final int columnCount(final int row) {
        // isInside uses this count, so it rejects the last column of an odd row, while getCell
        // still returns whatever is stored there.
        return (!this.offsetOddColumns || parity(row) != 1) ? this.columns : (this.columns - 1);
    }

    public final T getNeighbor(final int xPos, final int yPos, final int direction) {
        return (parity(yPos) == 0) ? this.getCell(xPos + HexGrid.evenNeighborDx[direction], yPos + HexGrid.evenNeighborDy[direction]) : this.getCell(xPos + HexGrid.oddNeighborDx[direction], yPos + HexGrid.oddNeighborDy[direction]);
    }

    public final boolean isInside(final int cellX, final int cellY) {
        return cellX >= 0 && cellX < this.columnCount(cellY) && cellY >= 0 && cellY < this.rows;
    }

    public final void clear() {
        for (int yi = 0; yi < this.rows; ++yi) {
            for (int xi = 0; xi < this.columns; ++xi) {
                this.cells[xi][yi] = null;
            }
        }
    }

    static {
        // Directions 0 and 1 step to row y−1, directions 2 and 3 go left and right in the same
        // row, and directions 4 and 5 step to row y+1. Even rows take that upper and lower pair at
        // x−1 and x, odd rows at x and x+1, which matches the half-cell shift of odd rows.
        evenNeighborDx = new int[]{-1, 0, -1, 1, -1, 0};
        evenNeighborDy = new int[]{-1, -1, 0, 0, 1, 1};
        oddNeighborDx = new int[]{0, 1, -1, 1, 0, 1};
        oddNeighborDy = new int[]{-1, -1, 0, 0, 1, 1};
    }

    public static final class Coord {
        public int x;
        public int y;

        public Coord(final int col, final int row) {
            this.x = col;
            this.y = row;
        }
    }
}
