/*
 * Fills connected regions of a HexGrid with a scanline flood fill and returns how many cells it
 * reached. Marks live in a per-instance boolean table, so one instance can run several fills,
 * either resetting between them or letting later fills skip cells already reached. A Predicate
 * decides which stored values may be filled; a null predicate accepts every cell, empty ones
 * included.
 */
package com.galtara.bubbles;

public final class FloodFill<T> {
    public final int width;
    public final int height;
    /**
     * Indexed [column][row] and sized width by height; every index given to canFill must lie
     * inside it, including the start cell.
     */
    boolean[][] filled;
    private com.badlogic.gdx.utils.Array<Cell> queue;

    public FloodFill(final int width, final int height) {
        this.queue = new com.badlogic.gdx.utils.Array<Cell>();
        this.width = width;
        this.height = height;
        this.filled = new boolean[width][height];
        this.clear();
    }

    private boolean canFill(final HexGrid<T> grid, final int col, final int row, final Predicate<T> predicate) {
        // The predicate receives grid.getCell, which is null for empty cells and for cells outside
        // the grid, so it has to accept null.
        return !this.filled[col][row] && (predicate == null || predicate.test(grid.getCell(col, row)));
    }

    public final int fill(final HexGrid<T> grid, final int startX, final int startY, final boolean reset, final Predicate<T> predicate) {
        // With reset false, marks from earlier calls stay, so those cells are neither filled nor
        // counted again.
        this.queue.clear();
        if (reset) {
            this.clear();
        }
        int count = 0;
        if (this.canFill(grid, startX, startY, predicate)) {
            this.queue.add(new Cell(startX, startY));
            while (this.queue.size > 0) {
                // Removing from index 0 handles seeds first in, first out.
                final Cell node = this.queue.removeIndex(0);
                int currCount = 0;
                int x = node.x;
                final int y = node.y;
                // Extends left of the seed and then right from the seed itself, marking each cell;
                // a seed marked meanwhile by another span adds only what lies to its left.
                while (x - 1 >= 0 && this.canFill(grid, x - 1, y, predicate)) {
                    this.filled[x - 1][y] = true;
                    --x;
                    ++currCount;
                }
                int xLeft = x;
                x = node.x;
                while (x < this.width && this.canFill(grid, x, y, predicate)) {
                    this.filled[x][y] = true;
                    ++x;
                    ++currCount;
                }
                int xRight = x - 1;
                // Rows are staggered, so the span checked in the adjacent rows reaches one cell further on one side
                if (y % 2 == 0) {
                    --xLeft;
                } else {
                    ++xRight;
                }
                if (xLeft < 0) {
                    xLeft = 0;
                }
                if (xRight > this.width - 1) {
                    xRight = this.width - 1;
                }
                // These flags make only the first fillable cell of each run in row y−1 and row y+1
                // a new seed, and a blocked cell resets the flag so the next run gets its own
                // seed; for an even row whose span is 3..5, columns 2..5 are checked in both
                // neighbouring rows.
                boolean wasAdded = false;
                boolean wasAddedAbove = false;
                x = xLeft;
                while (x <= xRight) {
                    if (y > 0) {
                        if (this.canFill(grid, x, y - 1, predicate)) {
                            if (!wasAdded) {
                                this.queue.add(new Cell(x, y - 1));
                            }
                            wasAdded = true;
                        } else {
                            wasAdded = false;
                        }
                    }
                    if (y < this.height - 1) {
                        if (this.canFill(grid, x, y + 1, predicate)) {
                            if (!wasAddedAbove) {
                                this.queue.add(new Cell(x, y + 1));
                            }
                            wasAddedAbove = true;
                        } else {
                            wasAddedAbove = false;
                        }
                    }
                    ++x;
                }
                count += currCount;
            }
        }
        // Stays 0 when the start cell is already marked or fails the predicate.
        return count;
    }

    public final void clear() {
        for (int y = 0; y < this.height; ++y) {
            for (int x = 0; x < this.width; ++x) {
                this.filled[x][y] = false;
            }
        }
    }

    public interface Predicate<T> {
        boolean test(T p0);
    }

    private final class Cell {
        int x;
        int y;

        Cell(final int x, final int y) {
            this.x = x;
            this.y = y;
        }
    }
}
