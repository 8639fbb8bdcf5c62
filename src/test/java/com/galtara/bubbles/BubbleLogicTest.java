/*
 * Tests BubbleLogic on a 4-column, 6-row hex grid. It checks where a shot lands after a wall
 * bounce or on meeting the board, and that a same-colour cluster pops with the shot last. It also
 * checks that a cell cut off from the roof falls, and that stones count for the lowest row but not
 * for the bubble count. put creates each bubble and stores it in its cell.
 */
package com.galtara.bubbles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.badlogic.gdx.utils.Array;
import com.galtara.bubbles.Bubble.BubbleItem;
import com.galtara.bubbles.Bubble.Group;
import com.galtara.bubbles.Bubble.Type;

public class BubbleLogicTest {

	private final HexGrid<BubbleItem> grid = new HexGrid<BubbleItem>(4, 6, 40, 1, 0.9f);
	private final FloodFill<BubbleItem> fill = new FloodFill<BubbleItem>(4, 6);

	private BubbleItem put(Type type, int col, int row) {
		BubbleItem item = Bubble.createAtGrid(grid, type, col, row);
		grid.setCell(col, row, item);
		return item;
	}

	@Test
	public void aShotBouncesOffTheWallAndSticksToTheFreeCellNearestWhereItMeetsTheBoard() {
		BubbleItem shot = Bubble.createBubble(Type.RED, 10, 150, -300, -300);
		// On an empty board no cell is found; the shot at x 10 moving left is moved to x 20 and
		// its x speed flips from -300 to 300.
		assertNull(BubbleLogic.findLandingCell(shot, grid, 0.9f));
		assertEquals(20, shot.position.x, 0);
		assertEquals(300, shot.motion.x, 0);

		put(Type.GREEN, 1, 0);
		shot.position.x = grid.cellCenterX(1, 1) - 5;
		shot.position.y = grid.rowCenterY(1) - 10;
		HexGrid.Coord cell = BubbleLogic.findLandingCell(shot, grid, 0.9f);
		assertEquals(1, cell.x);
		assertEquals(1, cell.y);

		shot.position.x = grid.cellCenterX(3, 0);
		shot.position.y = 5;
		assertEquals(3, BubbleLogic.findLandingCell(shot, grid, 0.9f).x);
	}

	@Test
	public void threeOfAColourPopLandedBubbleLastAndWhatNoLongerHangsFromTheRoofFalls() {
		put(Type.RED, 0, 0);
		put(Type.RED, 1, 0);
		put(Type.GREEN, 2, 0);
		BubbleItem held = put(Type.BLUE, 1, 1);
		BubbleItem stone = put(Type.STONE, 0, 2);
		Array<BubbleItem> popped = new Array<BubbleItem>();
		// Two reds alone pop nothing and leave the list empty.
		assertEquals(0, BubbleLogic.popMatching(popped, fill, grid, 0, 0, Group.RED));
		assertEquals(0, popped.size);

		BubbleItem shot = put(Type.RED, 0, 1);
		// With the shot at (0,1), the three reds pop and the shot is added last.
		assertEquals(3, BubbleLogic.popMatching(popped, fill, grid, 0, 1, Group.RED));
		assertEquals(3, popped.size);
		assertSame(shot, popped.peek());
		assertNull(grid.getCell(0, 0));

		Array<BubbleItem> falling = new Array<BubbleItem>();
		// The stone hung only through the popped red, so it alone falls: its limitY lies below its
		// position (y grows downward), it leaves the grid, and the blue stays in place.
		assertEquals(1, BubbleLogic.dropFloating(falling, fill, grid));
		assertSame(stone, falling.first());
		assertTrue(stone.limitY > stone.position.y);
		assertNull(grid.getCell(0, 2));
		assertSame(held, grid.getCell(1, 1));
	}

	@Test
	public void stonesCountTowardsTheLineButNotTowardsTheWin() {
		assertEquals(-1, BubbleLogic.lowestRow(grid));
		put(Type.YELLOW, 2, 0);
		put(Type.STONE, 2, 1);
		// The stone pushes the lowest row to 1, but the count stays at the one yellow; an empty
		// grid reports -1.
		assertEquals(1, BubbleLogic.countBubbles(grid));
		assertEquals(1, BubbleLogic.lowestRow(grid));
	}
}
