package com.galtara.bubbles.games;

/**
 * One classic board: its columns, the rows it starts with, how many colours it uses, and the
 * shots allowed between pushes (used in turn).
 */
public final class LevelParams {
	public int columns;
	public int startRows;
	public int colorCount;
	public int[] shotCounts;

	/**
	 * Keeps the given shotCounts array itself, not a copy, so later changes to it by the caller
	 * show here.
	 */
	public LevelParams(int columns, int startRows, int colorCount, int[] shotCounts) {
		this.columns = columns;
		this.startRows = startRows;
		this.colorCount = colorCount;
		this.shotCounts = shotCounts;
	}
}
