/*
 * Holds the current screen, level and stage in a lazily created singleton that starts on MAIN_MENU
 * at level 0, stage 0; setScreen replaces all three values together, and each screen carries a
 * readable label.
 */
package com.galtara.bubbles;

public final class GameState {

	public Screen screen;
	private int level;
	private int stage;

	public enum Screen {
		MAIN_MENU("main menu"),
		OTHER("other"),
		PUZZLE("puzzle"),
		ARCADE("arcade"),
		CLASSIC("classic"),
		BLASTER("blaster"),
		POPPER("popper");

		public String label;

		private Screen(String label) {
			this.label = label;
		}
	}

	private static GameState instance;

	private GameState(Screen screen) {
		this.screen = screen;
		this.level = 0;
		this.stage = 0;
	}

	public static GameState getInstance() {
		if (instance == null) {
			instance = new GameState(Screen.MAIN_MENU);
		}
		return instance;
	}

	public final void setScreen(final Screen screen, int level, int stage) {
		this.screen = screen;
		this.level = level;
		this.stage = stage;
	}
}
