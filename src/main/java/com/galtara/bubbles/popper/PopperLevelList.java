package com.galtara.bubbles.popper;

/** The popper levels: each level number gives a board size and a seed, so it always builds the same board. */
public final class PopperLevelList {

	public static int count() {
		return 48;
	}

	public static int columns(int level) {
		// 5 columns for levels 1 to 12, one more every 12 levels, and at most 8 from level 37.
		return 5 + Math.min(3, (level - 1) / 12);
	}

	public static int rows(int level) {
		// 7 rows for levels 1 to 10, one more every 10 levels, and at most 11 from level 41.
		return 7 + Math.min(4, (level - 1) / 10);
	}

	/**
	 * A large odd multiplier spreads the bits, since small seeds give nearly equal first draws.
	 */
	public static long seed(int level) {
		// Long multiplication wraps on overflow as Java defines it, so the seed is the same on
		// every device.
		return level * 0x9E3779B97F4A7C15L;
	}
}
