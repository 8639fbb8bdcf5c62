/*
 * Puts the popper board's buttons on one full-screen group and drives them from bus events. The
 * undo button appears after a step, hides once undo brings the player back to the start, and
 * pulses at a dead end. On a win it hides undo, shows the panel with replay and next, and fades
 * the board. Each button acts on the game passed in: undo calls it, while replay and next open a
 * new screen from its level number.
 */
package com.galtara.bubbles.overlay;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.galtara.bubbles.Assets;
import com.galtara.bubbles.GameHost;
import com.galtara.bubbles.popper.PopperGame;
import com.galtara.bubbles.popper.PopperLevelList;
import com.galtara.bubbles.screens.Layout;
import com.galtara.bubbles.screens.PopperScreen;
import com.galtara.popper.events.IndividualReappearEvent;
import com.galtara.popper.events.ReachDeadEndEvent;
import com.galtara.popper.events.StepEvent;
import com.galtara.util.events.EventListener;
import com.galtara.util.events.WinGameEvent;

/** The controls over the popper board: undo while playing, then next and replay once the level is won. */
public final class GameOverlay extends Group implements EventListener {

	/**
	 * Shared by the undo click, the replay and next clicks, and the fade on a win.
	 */
	private PopperGame game;
	private Image undoButton;
	private Group winPanel = new Group();

	public GameOverlay(final PopperGame game) {
		this.game = game;
		setSize(Layout.width, Layout.height);
		// With childrenOnly the overlay's own full-screen bounds take no touches, so taps between
		// its images still reach the actors below.
		setTouchable(Touchable.childrenOnly);

		undoButton = image("misc/undo-btn", Layout.width / 2, 730, this);
		// Hidden at first, since a fresh board has no step to take back.
		undoButton.setVisible(false);
		undoButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				game.undo();
			}
		});

		// Stays hidden until a WinGameEvent arrives.
		winPanel.setVisible(false);
		winPanel.setTouchable(Touchable.childrenOnly);
		addActor(winPanel);
		image("misc/level-completed-title", Layout.width / 2, 200, winPanel);
		image("misc/trophy", Layout.width / 2, 320, winPanel);
		// Replay opens a fresh screen for the same level number.
		image("misc/replay-level-btn", Layout.width / 2 - 70, 480, winPanel).addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				GameHost.instance.setScreen(new PopperScreen(game.level));
			}
		});
		Image nextButton = image("misc/next-level-btn", Layout.width / 2 + 70, 480, winPanel);
		nextButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Opens the following level; this only runs while the button is visible, which is
				// never on the last level.
				GameHost.instance.setScreen(new PopperScreen(game.level + 1));
			}
		});
		// The last level has no next one.
		nextButton.setVisible(game.level < PopperLevelList.count());
	}

	// an atlas image centred on x, y
	private static Image image(String region, float x, float y, Group group) {
		Image image = new Image(Assets.atlas.findRegion(region));
		// Centres the image on x, y; for example, a 100-wide image at x = 240 gets its left edge
		// at 190.
		image.setPosition(x - image.getWidth() / 2, y - image.getHeight() / 2);
		// A centred origin makes scale actions grow from the middle, as the dead-end pulse needs.
		image.setOrigin(image.getWidth() / 2, image.getHeight() / 2);
		group.addActor(image);
		return image;
	}

	@Override
	public void onEvent(Object event) {
		if (event instanceof StepEvent) {
			undoButton.setVisible(true);
		} else if (event instanceof IndividualReappearEvent) {
			// The count is the number of steps still on the route; at 0 the player is back at the
			// start, so undo is hidden.
			undoButton.setVisible(((IndividualReappearEvent) event).count > 0);
		} else if (event instanceof ReachDeadEndEvent) {
			// The undo button pulses, since undo is the only way on.
			undoButton.addAction(Actions.sequence(Actions.scaleTo(1.3f, 1.3f, 0.2f), Actions.scaleTo(1, 1, 0.2f)));
		} else if (event instanceof WinGameEvent) {
			undoButton.setVisible(false);
			winPanel.setVisible(true);
			// Fades the board to 0.3 alpha over half a second.
			game.addAction(Actions.alpha(0.3f, 0.5f));
		}
	}
}
