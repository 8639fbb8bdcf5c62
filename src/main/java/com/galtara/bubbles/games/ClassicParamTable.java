package com.galtara.bubbles.games;

/**
 * The classic board for a difficulty and a bubble size. The preferences keep the ordinals, so the
 * order of the values must stay.
 */
public final class ClassicParamTable {

	public enum Size {
		/**
		 * Smaller bubbles give more columns: SMALL 12, MEDIUM 10, LARGE 8.
		 */
		SMALL("small", 12), MEDIUM("medium", 10), LARGE("large", 8);

		/**
		 * The value reported to analytics.
		 */
		public final String size;
		private final int columns;

		Size(String size, int columns) {
			this.size = size;
			this.columns = columns;
		}
	}

	public enum Difficulty {
		/**
		 * Arguments are name, colours, start rows and shot counts; EASY uses 4 colours over 5
		 * rows.
		 */
		EASY("easy", 4, 5, new int[] { 8, 6, 5 }), MEDIUM("medium", 5, 5, new int[] { 7, 5, 4 }),
		HARD("hard", 6, 6, new int[] { 6, 4, 3 });

		/**
		 * The value reported to analytics.
		 */
		public final String level;
		private final int colorCount;
		private final int startRows;
		private final int[] shotCounts;

		Difficulty(String level, int colorCount, int startRows, int[] shotCounts) {
			this.level = level;
			this.colorCount = colorCount;
			this.startRows = startRows;
			this.shotCounts = shotCounts;
		}
	}

	public enum DeviceSize {
		SMALL, NORMAL, LARGE
	}

	/**
	 * A new LevelParams on every call, since a game keeps the one it was given. The device size
	 * does not change the board.
	 */
	public static LevelParams paramsFor(Difficulty difficulty, Size size, DeviceSize device) {
		// clone keeps the enum's shared array out of the game's hands, so a change made by one
		// game cannot carry into the next.
		return new LevelParams(size.columns, difficulty.startRows, difficulty.colorCount, difficulty.shotCounts.clone());
	}

	public static LevelParams createParams(Difficulty difficulty, Size size, DeviceSize device) {
		return paramsFor(difficulty, size, device);
	}

	public static LevelParams lookup(Difficulty difficulty, Size size, DeviceSize device) {
		return paramsFor(difficulty, size, device);
	}
}
