/*
 * Checks that FloodFill marks only the same-colour cells linked to the start, across staggered
 * rows.
 */
package com.galtara.bubbles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class FloodFillTest {

	private final HexGrid<String> grid = new HexGrid<String>(4, 4, 40, 1, 0.9f);
	private final FloodFill<String> fill = new FloodFill<String>(4, 4);

	@Test
	public void fillsTheSameColourClusterAcrossStaggeredRows() {
		grid.setCell(0, 0, "R");
		grid.setCell(1, 0, "R");
		grid.setCell(0, 1, "R");
		grid.setCell(1, 1, "G");
		grid.setCell(2, 2, "R");
		// From (1,0), the reds at (0,0) and (0,1) join for a count of 3, while the lone red at
		// (2,2) stays unmarked.
		assertEquals(3, fill.fill(grid, 1, 0, true, "R"::equals));
		assertTrue(fill.filled[0][1]);
		assertFalse(fill.filled[1][1]);
		assertFalse(fill.filled[2][2]);
	}

}
