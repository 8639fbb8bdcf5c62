/*
 * Opens classic mode as a player would: difficulty and size are stored in prefs, then the
 * main-menu image showing the classic button's atlas region is clicked. Helpers place bubbles
 * directly into the grid, load a colour and fire straight up, then read the board, the score label
 * and the warning overlay's background. find() searches the actor tree depth-first and is shared
 * by all lookups. restore() clears the static flags and the saved classic state, so one test's
 * game cannot resume in the next.
 */
package com.galtara.bubbles.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.function.Predicate;

import org.junit.After;
import org.junit.Test;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.galtara.bubbles.Assets;
import com.galtara.bubbles.Bubble;
import com.galtara.bubbles.Bubble.BubbleItem;
import com.galtara.bubbles.BubbleLogic;
import com.galtara.bubbles.GameConstants;
import com.galtara.bubbles.HeadlessGame;
import com.galtara.bubbles.Prefs;
import com.galtara.bubbles.c.WarningOverlay;
import com.galtara.bubbles.games.ClassicParamTable.Difficulty;
import com.galtara.bubbles.games.ClassicParamTable.Size;
import com.galtara.bubbles.screens.BaseScreen;
import com.galtara.bubbles.screens.GameScreenBase;
import com.galtara.bubbles.screens.MainMenuScreen;
import com.galtara.bubbles.widgets.CountingLabel;

/** Classic mode as a player meets it: opened from the main menu, played, started over, left and resumed. */
public class ClassicGameModeTest {

	private GameScreenBase screen;
	private ClassicGameMode mode;

	@After
	public void restore() {
		GameConstants.classicEnabled = false;
		GameConstants.classicResumeEnabled = false;
		ClassicGameMode.savedState = null;
	}

	@Test
	public void classicButtonOpensABoardOfTheChosenDifficultyAndSize() {
		open(Difficulty.HARD, Size.SMALL);
		// HARD with SMALL gives 12 columns filled down to row 5, so 12 × 6 = 72 bubbles, with
		// every group ordinal below 6 and 6 shots.
		assertEquals(12, mode.grid.columns);
		assertEquals(5, BubbleLogic.lowestRow(mode.grid));
		assertEquals(72, BubbleLogic.countBubbles(mode.grid));
		for (Bubble.Group group : new BubbleLogic().findGroups(mode.grid))
			assertTrue(group.ordinal() < 6);
		assertEquals(6, mode.shotsRemaining);
	}

	@Test
	public void aShotPopsThreeDropsWhatHungFromThemAndTheScoreCountsUp() {
		open(Difficulty.EASY, Size.LARGE);
		mode.grid.clear();
		// The blue bubble stands alone. The shot red joins the two reds to make three, and the
		// green at (5, 1) hangs from them and falls, leaving 1 bubble and a score target of 40.
		put(0, 0, Bubble.Group.BLUE);
		put(4, 0, Bubble.Group.RED);
		put(5, 0, Bubble.Group.RED);
		put(5, 1, Bubble.Group.GREEN);
		shootUp(Bubble.Group.RED);
		assertEquals(1, BubbleLogic.countBubbles(mode.grid));
		assertEquals(GameMode.State.ONGOING, mode.playState);
		assertEquals(40, score().target);
	}

	@Test
	public void whenTheShotCounterRunsOutTheBoardMovesDownWithANewTopRow() {
		open(Difficulty.EASY, Size.LARGE);
		mode.grid.clear();
		BubbleItem blue = put(0, 0, Bubble.Group.BLUE);
		// Setting one shot left makes this shot exhaust the counter and trigger the board push.
		mode.shotsRemaining = 1;
		shootUp(Bubble.Group.RED);
		// Two colours left (blue, red) push the board 7 - 2 rows.
		int rows = 7 - 2;
		// After the push the same blue object sits 5 rows lower, with its cell and drawn y
		// updated. There are 2 + 8 × 5 = 42 bubbles (blue, red and five new rows of 8), and the
		// counter is back at 6.
		assertSame(blue, mode.grid.getCell(0, rows));
		assertEquals(rows, blue.cell.row);
		assertEquals(mode.grid.rowCenterY(rows), blue.position.y, 1);
		assertEquals(2 + 8 * rows, BubbleLogic.countBubbles(mode.grid));
		assertEquals(6, mode.shotsRemaining);
	}

	@Test
	public void clearingTheBoardWinsAndABubblePastTheLineLosesWithTheirBackgrounds() {
		open(Difficulty.EASY, Size.LARGE);
		mode.grid.clear();
		put(3, 0, Bubble.Group.RED);
		put(4, 0, Bubble.Group.RED);
		shootUp(Bubble.Group.RED);
		assertEquals(GameMode.State.WON, mode.playState);
		assertTrue(overlayShows("backgrounds/game-win.jpg"));

		// This restarts with the same parameters, then fills 10 rows of 8 blue so that the green
		// shot cannot pop and lands past the line.
		mode.startLevel(mode.levelParams, true);
		mode.grid.clear();
		for (int row = 0; row < 10; row++)
			for (int col = 0; col < 8; col++)
				put(col, row, Bubble.Group.BLUE);
		shootUp(Bubble.Group.GREEN);
		assertEquals(GameMode.State.LOST, mode.playState);
		assertTrue(overlayShows("backgrounds/game-over.jpg"));
		assertFalse(overlayShows("backgrounds/game-win.jpg"));
	}

	@Test
	public void newGameStartsOver() {
		open(Difficulty.EASY, Size.LARGE);
		mode.grid.clear();
		put(3, 0, Bubble.Group.RED);
		put(4, 0, Bubble.Group.RED);
		shootUp(Bubble.Group.RED);
		// Starting over gives instructions again, the initial 40 bubbles and 8 shots, a zero score
		// and no win background.
		newGame();
		assertEquals(GameMode.State.INSTR, mode.playState);
		assertEquals(40, BubbleLogic.countBubbles(mode.grid));
		assertEquals(8, mode.shotsRemaining);
		assertEquals(0, score().target);
		assertFalse(overlayShows("backgrounds/game-win.jpg"));
	}

	@Test
	public void backReturnsToTheMainMenu() {
		open(Difficulty.EASY, Size.LARGE);
		screen.controller.getStage().keyUp(Input.Keys.BACKSPACE);
		HeadlessGame.frame();
		assertTrue(HeadlessGame.screen() instanceof MainMenuScreen);
	}

	@Test
	public void withClassicResumeNewGameKeepsTheBoardAndTheClassicButtonResumesIt() {
		// With resume on, new game returns to the main menu, and the classic button restores a
		// board whose text matches exactly, in the ONGOING state.
		GameConstants.classicResumeEnabled = true;
		open(Difficulty.EASY, Size.LARGE);
		shootUp(mode.currentBubble);
		String board = board();
		newGame();
		assertTrue(HeadlessGame.screen() instanceof MainMenuScreen);
		clickClassic();
		assertEquals(board, board());
		assertEquals(GameMode.State.ONGOING, mode.playState);
	}

	/** Starts the game with the classic button shown and the given choice stored, and opens classic. */
	private void open(Difficulty difficulty, Size size) {
		GameConstants.classicEnabled = true;
		HeadlessGame.start();
		// The prefs are written after start but before the click, so the classic mode reads them
		// when it opens.
		Prefs.getPrefs().putInteger("DIFFICULTY", difficulty.ordinal());
		Prefs.getPrefs().putInteger("BUBBLE_SIZE", size.ordinal());
		clickClassic();
	}

	private void clickClassic() {
		TextureRegion button = Assets.skin.getAtlas().findRegion("main/classic-btn");
		HeadlessGame.click(find(((BaseScreen) HeadlessGame.screen()).getViewport(), a -> shows(a, r -> r == button)));
		screen = (GameScreenBase) HeadlessGame.screen();
		mode = (ClassicGameMode) screen.gameMode;
	}

	/** The loaded and next colours, the shots left and every cell's colour. */
	private String board() {
		// The string holds current and next colours and shots left, then every cell row by row as
		// a group ordinal, or "." when empty, so equal strings mean equal boards.
		StringBuilder board = new StringBuilder(mode.currentBubble + " " + mode.nextBubble + " " + mode.shotsRemaining);
		for (int row = 0; row < mode.grid.rows; row++)
			for (int col = 0; col < mode.grid.columns; col++)
				board.append(mode.grid.getCell(col, row) == null ? "." : mode.grid.getCell(col, row).group.ordinal());
		return board.toString();
	}

	private BubbleItem put(int col, int row, Bubble.Group group) {
		BubbleItem item = Bubble.createAtGrid(mode.grid, Bubble.toType(group), col, row);
		mode.grid.setCell(col, row, item);
		return item;
	}

	/** Loads the colour, fires it straight up by a touch and release, and lets two seconds pass. */
	private void shootUp(Bubble.Group group) {
		// Setting both colours keeps the fired colour known whichever bubble is loaded. The touch
		// at x 240, y 100 is held one frame, then 120 frames follow.
		mode.currentBubble = mode.nextBubble = group;
		mode.getInput().touchDown(null, 240, 100, 0, 0);
		HeadlessGame.frame();
		mode.getInput().touchUp(null, 240, 100, 0, 0);
		HeadlessGame.frames(120);
	}

	private CountingLabel score() {
		return (CountingLabel) find(screen.controller, a -> a instanceof CountingLabel);
	}

	private boolean overlayShows(String background) {
		Texture texture = Assets.assets.get(background, Texture.class);
		// The background counts as shown if any image under the warning overlay draws from that
		// texture.
		WarningOverlay overlay = (WarningOverlay) find(screen.controller, a -> a instanceof WarningOverlay);
		return find(overlay, a -> shows(a, r -> r.getTexture() == texture)) != null;
	}

	private void newGame() {
		HeadlessGame.click(find(screen.controller, a -> shows(a, r -> r == Assets.atlas.findRegion("misc/new-game-btn"))));
	}

	private static boolean shows(Actor actor, Predicate<TextureRegion> region) {
		// Only an Image whose drawable is a TextureRegionDrawable is tested against the region
		// predicate.
		return actor instanceof Image && ((Image) actor).getDrawable() instanceof TextureRegionDrawable
				&& region.test(((TextureRegionDrawable) ((Image) actor).getDrawable()).getRegion());
	}

	private static Actor find(Group group, Predicate<Actor> test) {
		// The search is pre-order: an actor is tested before its children, the first match wins,
		// and null means nothing matched.
		for (Actor actor : group.getChildren()) {
			if (test.test(actor)) return actor;
			Actor found = actor instanceof Group ? find((Group) actor, test) : null;
			if (found != null) return found;
		}
		return null;
	}
}
