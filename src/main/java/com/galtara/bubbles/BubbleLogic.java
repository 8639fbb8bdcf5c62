package com.galtara.bubbles;

import java.util.Comparator;

import com.badlogic.gdx.utils.Array;
import com.galtara.bubbles.Bubble.BubbleItem;
import com.galtara.bubbles.Bubble.Group;
import com.galtara.bubbles.screens.Layout;
import com.galtara.engine.motion.Position;
import com.galtara.util.MathUtils;

/**
 * Rules of the bubble board: where a shot lands, what pops and what falls, and which colours are
 * left. The modes call some rules by several names; the extra names forward to one method.
 */
public final class BubbleLogic {

	/**
	 * Fewest bubbles of one colour that pop together.
	 */
	private static final int MIN_MATCH = 3;

	/**
	 * The colours on the board, each once, in Group order. The array is new on every call and
	 * typed, so toArray gives a Group[].
	 */
	public Array<Group> findGroups(HexGrid<BubbleItem> grid) {
		// Indexed by ordinal, so Group.byIndex(i) below must return the Group of ordinal i.
		boolean[] present = new boolean[Group.count()];
		for (int row = 0; row < grid.rows; row++) {
			for (int col = 0; col < grid.columns; col++) {
				BubbleItem item = grid.getCell(col, row);
				// Stones and bombs have no group and are skipped.
				if (item != null && item.group != null) {
					present[item.group.ordinal()] = true;
				}
			}
		}
		Array<Group> groups = new Array<Group>(Group.class);
		for (int i = 0; i < present.length; i++) {
			if (present[i]) {
				groups.add(Group.byIndex(i));
			}
		}
		return groups;
	}

	public Array<Group> availableGroups(HexGrid<BubbleItem> grid) {
		return findGroups(grid);
	}

	public Array<Group> collectGroups(HexGrid<BubbleItem> grid) {
		return findGroups(grid);
	}

	public Array<Group> newRowColors(HexGrid<BubbleItem> grid) {
		return findGroups(grid);
	}

	/**
	 * The colours on the board plus the loaded and the next one, leaving out nulls.
	 */
	public Array<Group> findCluster(HexGrid<BubbleItem> grid, Group current, Group next) {
		Array<Group> groups = findGroups(grid);
		// Identity compare is enough for enum values; the check keeps each colour once.
		if (current != null && !groups.contains(current, true)) {
			groups.add(current);
		}
		if (next != null && !groups.contains(next, true)) {
			groups.add(next);
		}
		return groups;
	}

	public Array<Group> findFloating(HexGrid<BubbleItem> grid, Group current, Group next) {
		return findCluster(grid, current, next);
	}

	public Array<Group> countSlots(HexGrid<BubbleItem> grid, Group current, Group next) {
		return findCluster(grid, current, next);
	}

	/**
	 * Called at the end of every frame. The rules keep no state between calls, and bubbles cut
	 * loose are already dropped when a shot lands, so there is nothing to do.
	 */
	public void updateGroups(HexGrid<BubbleItem> grid) {
	}

	public void refresh(HexGrid<BubbleItem> grid) {
		updateGroups(grid);
	}

	public void removeFloating(HexGrid<BubbleItem> grid) {
		updateGroups(grid);
	}

	public void settle(HexGrid<BubbleItem> grid) {
		updateGroups(grid);
	}

	/**
	 * A random colour of the list, or null when it is empty.
	 */
	public static Group pickGroup(Array<Group> groups) {
		return groups.random();
	}

	public static Group pickBubble(Array<Group> groups) {
		return pickGroup(groups);
	}

	/**
	 * Coloured bubbles on the board; stones and bombs do not count, so they never stop a win.
	 */
	public static int countBubbles(HexGrid<BubbleItem> grid) {
		int count = 0;
		for (int row = 0; row < grid.rows; row++) {
			for (int col = 0; col < grid.columns; col++) {
				BubbleItem item = grid.getCell(col, row);
				if (item != null && item.group != null) {
					count++;
				}
			}
		}
		return count;
	}

	public static int remainingCount(HexGrid<BubbleItem> grid) {
		return countBubbles(grid);
	}

	/**
	 * The last row that holds any bubble, stones included, or -1 on an empty board.
	 */
	public static int lowestRow(HexGrid<BubbleItem> grid) {
		// Scans from the bottom, so the first occupied row found is the answer.
		for (int row = grid.rows - 1; row >= 0; row--) {
			for (int col = 0; col < grid.columns; col++) {
				if (grid.getCell(col, row) != null) {
					return row;
				}
			}
		}
		return -1;
	}

	public static int lastRow(HexGrid<BubbleItem> grid) {
		return lowestRow(grid);
	}

	/**
	 * True when the lower edge of the lowest row is below y (y grows downward).
	 */
	public static boolean isBubbleBelow(HexGrid<BubbleItem> grid, float y) {
		int row = lowestRow(grid);
		// Example: the lowest row centred at 500 with cellSize 40 has its edge at 520, so y 510
		// gives true.
		return row >= 0 && grid.rowCenterY(row) + grid.cellSize / 2f > y;
	}

	public static boolean reachesLine(HexGrid<BubbleItem> grid, float y) {
		return isBubbleBelow(grid, y);
	}

	/**
	 * The aim shows once the touch has been held for threshold seconds: fully inside the aim
	 * zone, dimmed outside it.
	 */
	public static AimState nextAimState(AimState state, float held, float threshold, boolean inside) {
		// Below the threshold the aim stays hidden wherever the touch is.
		if (held < threshold) {
			return AimState.NONE;
		}
		return inside ? AimState.INSIDE : AimState.OUTSIDE;
	}

	public static AimState updateAimState(AimState state, float held, float threshold, boolean inside) {
		return nextAimState(state, held, threshold, inside);
	}

	/**
	 * True when a circle of the given radius at (x, y) touches a bubble on the board.
	 */
	public static boolean collides(float x, float y, float radius, HexGrid<BubbleItem> grid) {
		// Compared squared to skip a square root: radius 20 with scaled size 40 gives reach 40,
		// tested against 1600.
		float reach = radius + grid.getScaledSize() / 2f;
		for (int row = 0; row < grid.rows; row++) {
			for (int col = 0; col < grid.columns; col++) {
				if (grid.getCell(col, row) != null && MathUtils.distanceSquared(x, y, grid.cellCenterX(col, row),
						grid.rowCenterY(row)) < reach * reach) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Bounces the flying bubble off the side walls, then gives the free cell it sticks to: the
	 * nearest one once it reaches the roof or comes within snap half-sizes of a bubble. Null while
	 * it is still flying.
	 */
	public static HexGrid.Coord findLandingCell(BubbleItem bubble, HexGrid<BubbleItem> grid, float snap) {
		Position position = bubble.position;
		float half = grid.getScaledSize() / 2f;
		// Both the clamp and the forced sign are needed: the sign alone leaves the bubble drawn
		// past the wall, and a plain flip could turn it back into the wall if it was already
		// reversed.
		if (position.x < half) {
			position.x = half;
			bubble.motion.x = Math.abs(bubble.motion.x);
		} else if (position.x > grid.getPixelWidth() - half) {
			position.x = grid.getPixelWidth() - half;
			bubble.motion.x = -Math.abs(bubble.motion.x);
		}
		// The collision radius is half * snap, so with snap 1 the bubble attaches at one full cell
		// between centres.
		if (position.y > grid.rowCenterY(0) && !collides(position.x, position.y, half * snap, grid)) {
			return null;
		}
		HexGrid.Coord nearest = null;
		float nearestDistance = Float.MAX_VALUE;
		// Only the bubble's row and its neighbours are searched; row0 - 1 can be -1 at the roof,
		// so isInside must reject it before getCell.
		int row0 = grid.rowAt(position.y);
		for (int row = row0 - 1; row <= row0 + 1; row++) {
			for (int col = 0; col < grid.columns; col++) {
				if (grid.isInside(col, row) && grid.getCell(col, row) == null) {
					float distance = MathUtils.distanceSquared(position.x, position.y, grid.cellCenterX(col, row),
							grid.rowCenterY(row));
					if (distance < nearestDistance) {
						nearestDistance = distance;
						nearest = new HexGrid.Coord(col, row);
					}
				}
			}
		}
		// Also null when those three rows have no free cell.
		return nearest;
	}

	/**
	 * Takes the bubbles of the given colour joined to (col, row) off the board when there are at
	 * least MIN_MATCH of them, and returns how many; otherwise returns 0. They are appended
	 * farthest first, because the dropper pops from the end of the list.
	 */
	public static int popMatching(Array<BubbleItem> out, FloodFill<BubbleItem> fill, HexGrid<BubbleItem> grid,
			int col, int row, final Group group) {
		int count = fill.fill(grid, col, row, true, new FloodFill.Predicate<BubbleItem>() {
			@Override
			public boolean test(BubbleItem item) {
				return item != null && item.group == group;
			}
		});
		// Fewer than MIN_MATCH leaves the board untouched.
		if (count < MIN_MATCH) {
			return 0;
		}
		Array<BubbleItem> popped = new Array<BubbleItem>();
		// fill.filled is indexed [column][row], the reverse of the loop order.
		for (int r = 0; r < grid.rows; r++) {
			for (int c = 0; c < grid.columns; c++) {
				if (fill.filled[c][r]) {
					popped.add(grid.getCell(c, r));
					grid.setCell(c, r, null);
				}
			}
		}
		// Distances are measured from the hit cell's centre, not from where the shot flew.
		final float x = grid.cellCenterX(col, row);
		final float y = grid.rowCenterY(row);
		// b comes before a in the compare, so the order is by falling distance and the nearest
		// bubble ends up last.
		popped.sort(new Comparator<BubbleItem>() {
			@Override
			public int compare(BubbleItem a, BubbleItem b) {
				return Float.compare(MathUtils.distanceSquared(x, y, b.position.x, b.position.y),
						MathUtils.distanceSquared(x, y, a.position.x, a.position.y));
			}
		});
		out.addAll(popped);
		return count;
	}

	/**
	 * Takes every bubble no longer joined to the top row off the board and appends it to out to
	 * fall, and returns how many. A falling bubble is removed once it is a screen height below
	 * where it started.
	 */
	public static int dropFloating(Array<BubbleItem> out, FloodFill<BubbleItem> fill, HexGrid<BubbleItem> grid) {
		// Clears marks from earlier fills, such as popMatching's, so only what the top row reaches
		// now counts as attached.
		fill.clear();
		for (int col = 0; col < grid.columns; col++) {
			// Only occupied top-row cells start a fill; with an empty top row every bubble drops.
			if (grid.getCell(col, 0) != null) {
				fill.fill(grid, col, 0, false, new FloodFill.Predicate<BubbleItem>() {
					@Override
					public boolean test(BubbleItem item) {
						return item != null;
					}
				});
			}
		}
		int count = 0;
		for (int row = 0; row < grid.rows; row++) {
			for (int col = 0; col < grid.columns; col++) {
				BubbleItem item = grid.getCell(col, row);
				if (item != null && !fill.filled[col][row]) {
					grid.setCell(col, row, null);
					// Example: a bubble at y 300 with Layout.height 800 falls until y 1100.
					item.limitY = item.position.y + Layout.height;
					out.add(item);
					count++;
				}
			}
		}
		return count;
	}

	public static int dropDetached(Array<BubbleItem> out, FloodFill<BubbleItem> fill, HexGrid<BubbleItem> grid) {
		return dropFloating(out, fill, grid);
	}

	/**
	 * Fills rows 0 to rows - 1 with bubbles of the first colours colours, at random.
	 */
	public static void fillGrid(HexGrid<BubbleItem> grid, int rows, int colours) {
		for (int row = 0; row < rows; row++) {
			for (int col = 0; col < grid.columns; col++) {
				if (grid.isInside(col, row)) {
					// Picks among the first colours groups in index order.
					Group group = Group.byIndex(MathUtils.randomUpTo(colours - 1));
					grid.setCell(col, row, Bubble.createAtGrid(grid, Bubble.toType(group), col, row));
				}
			}
		}
	}

	/**
	 * Fills rows 0 to rows - 1, freed by a shift, with bubbles of random colours from groups.
	 */
	public static void addRow(HexGrid<BubbleItem> grid, int rows, Group[] groups) {
		for (int row = 0; row < rows; row++) {
			for (int col = 0; col < grid.columns; col++) {
				if (grid.isInside(col, row)) {
					// groups must not be empty, or there is no colour to index.
					Group group = groups[MathUtils.randomUpTo(groups.length - 1)];
					grid.setCell(col, row, Bubble.createAtGrid(grid, Bubble.toType(group), col, row));
				}
			}
		}
	}

	public static void insertRow(HexGrid<BubbleItem> grid, int rows, Group[] groups) {
		addRow(grid, rows, groups);
	}

	/**
	 * The colours of the bubbles in flight, leaving out bombs and stones.
	 */
	public static Array<Group> inFlightGroups(Array<BubbleItem> bubbles) {
		Array<Group> groups = new Array<Group>(Group.class);
		for (BubbleItem item : bubbles) {
			// A colour appears once per bubble, so repeats stay in.
			if (item.group != null) {
				groups.add(item.group);
			}
		}
		return groups;
	}
}
