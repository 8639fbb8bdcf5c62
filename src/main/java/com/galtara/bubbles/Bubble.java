/*
 * Models bubbles as plain data records and moves them with static helpers. A BubbleItem carries a
 * position, a velocity, an optional grid cell, a type and the colour group derived from that type.
 * advance and steer integrate the velocity, while moveToCell and moveToCellSpan set the position
 * directly by interpolating between grid cells. The interpolating helpers zero the velocity, so a
 * later advance does not drift the bubble.
 */
package com.galtara.bubbles;

import com.galtara.engine.motion.BubbleMotion;
import com.galtara.engine.motion.Position;

public final class Bubble {

	/**
	 * Maps each of the eight colour types to the group of the same name; BOMB and STONE fall to
	 * the default and yield null.
	 */
	public static Group toGroup(Bubble.Type type) {
		Group group = null;
		switch (type) {
		case RED:
			group = Group.RED;
			break;
		case GREEN:
			group = Group.GREEN;
			break;
		case BLUE:
			group = Group.BLUE;
			break;
		case CYAN:
			group = Group.CYAN;
			break;
		case MAGENTA:
			group = Group.MAGENTA;
			break;
		case YELLOW:
			group = Group.YELLOW;
			break;
		case BROWN:
			group = Group.BROWN;
			break;
		case ORANGE:
			group = Group.ORANGE;
			break;
		default:
		}
		return group;
	}

	/**
	 * Inverse of toGroup; the null check returns null where a switch on a null enum would throw.
	 */
	public static Bubble.Type toType(Group group) {
		Bubble.Type type = null;
		if (group != null)
			switch (group) {
			case RED:
				type = Type.RED;
				break;
			case GREEN:
				type = Type.GREEN;
				break;
			case BLUE:
				type = Type.BLUE;
				break;
			case CYAN:
				type = Type.CYAN;
				break;
			case MAGENTA:
				type = Type.MAGENTA;
				break;
			case YELLOW:
				type = Type.YELLOW;
				break;
			case ORANGE:
				type = Type.ORANGE;
				break;
			case BROWN:
				type = Type.BROWN;
				break;
			default:
			}
		return type;
	}

	/**
	 * The item gets no grid cell, so moveToCell, moveToCellSpan and steer cannot be used on it.
	 */
	public static Bubble.BubbleItem createBubble(Type type, float x, float y, float vx, float vy) {
		return new BubbleItem(new Position(x, y), new BubbleMotion(vx, vy), type);
	}

	/**
	 * Places the bubble at rest at the cell's x and its row's y, and records the cell for later
	 * snapping.
	 */
	public static Bubble.BubbleItem createAtGrid(HexGrid<?> grid, Bubble.Type type, int col, int row) {
		Bubble.BubbleItem result = new BubbleItem(new Position(grid.getCellX(col, row), grid.getRowY(row)), new BubbleMotion(0, 0),
				new GridCell(col, row), type);
		return result;
	}

	/**
	 * Explicit Euler step: a velocity of 300 with a delta of 0.02 moves the bubble 6 units.
	 */
	public static void advance(Bubble.BubbleItem bubble, float delta) {
		Position position = bubble.position;
		BubbleMotion motion = bubble.motion;
		position.x += motion.x * delta;
		position.y += motion.y * delta;
	}

	private static void lerpPosition(BubbleItem bubble, float x1, float y1, float x2, float y2, float phase) {
		Position position = bubble.position;
		position.x = x1 + (x2 - x1) * phase;
		position.y = y1 + (y2 - y1) * phase;
	}

	/**
	 * Phase 0 puts the bubble on its cell, phase 1 on the same column one row further, and 0.5
	 * halfway between; the stored cell itself is not changed.
	 */
	public static void moveToCell(Bubble.BubbleItem bubble, HexGrid<Bubble.BubbleItem> grid, float phase) {
		GridCell cell = bubble.cell;
		BubbleMotion motion = bubble.motion;
		int col = cell.column;
		int row = cell.row;
		lerpPosition(bubble, grid.getCellX(col, row), grid.getRowY(row), grid.getCellX(col, row + 1), grid.getRowY(row + 1), phase);
		motion.x = 0;
		motion.y = 0;
	}

	/**
	 * Pulls the bubble toward its cell centre like a spring. An offset of 10 with accel 20 and
	 * delta 0.016 adds 3.2 to the velocity; damping then scales the velocity, and advance moves
	 * the bubble by the result.
	 */
	public static void steer(Bubble.BubbleItem bubble, HexGrid<Bubble.BubbleItem> grid, float accel, float damping,
			float delta) {
		Bubble.GridCell cell = bubble.cell;
		float cellX = grid.getCellX(cell.column, cell.row);
		float cellY = grid.getRowY(cell.row);
		Position position = bubble.position;
		BubbleMotion motion = bubble.motion;
		motion.x += (cellX - position.x) * accel * delta;
		motion.y += (cellY - position.y) * accel * delta;
		motion.x *= damping;
		motion.y *= damping;
		advance(bubble, delta);
	}

	/**
	 * Same as moveToCell but over span rows instead of one; a span of 1 gives the same path.
	 */
	public static void moveToCellSpan(Bubble.BubbleItem bubble, HexGrid<Bubble.BubbleItem> grid, int span, float phase) {
		Bubble.GridCell cell = bubble.cell;
		BubbleMotion motion = bubble.motion;
		int col = cell.column;
		int row = cell.row;
		lerpPosition(bubble, grid.getCellX(col, row), grid.getRowY(row), grid.getCellX(col, row + span), grid.getRowY(row + span), phase);
		motion.x = 0;
		motion.y = 0;
	}

	public static final class GridCell {
		public int column;
		public int row;

		public GridCell(int column, int row) {
			this.column = column;
			this.row = row;
		}
	}

	public static final class BubbleItem {
		/**
		 * No constructor sets it, so it stays 0 until a caller assigns it.
		 */
		public float scale;
		public Position position;
		public BubbleMotion motion;
		public Bubble.GridCell cell;
		public Bubble.Type type;
		/**
		 * Derived from type at construction and not updated if type changes later; null for BOMB
		 * and STONE.
		 */
		public Bubble.Group group;
		/**
		 * A falling bubble is removed once its y passes this.
		 */
		public float limitY;

		public BubbleItem(Position position, BubbleMotion motion, Bubble.Type type) {
			this.position = position;
			this.motion = motion;
			this.type = type;
			this.group = Bubble.toGroup(type);
		}

		public BubbleItem(Position position, BubbleMotion motion, Bubble.GridCell cell, Bubble.Type type) {
			this.position = position;
			this.motion = motion;
			this.cell = cell;
			this.type = type;
			this.group = Bubble.toGroup(type);
		}
	}

	public enum Group {
		RED, GREEN, BLUE, CYAN, MAGENTA, YELLOW, ORANGE, BROWN;

		/**
		 * Cached once, since values() returns a new array on each call.
		 */
		private static final Bubble.Group[] all = values();

		public static int count() {
			return all.length;
		}

		/**
		 * The index must lie between 0 and count() minus 1; anything outside throws
		 * ArrayIndexOutOfBoundsException.
		 */
		public static Bubble.Group byIndex(int index) {
			return all[index];
		}
	}

	/**
	 * Extends the colour list with BOMB and STONE, which have no group.
	 */
	public enum Type {
		RED, GREEN, BLUE, CYAN, MAGENTA, YELLOW, ORANGE, BROWN, BOMB, STONE,
	}
}
