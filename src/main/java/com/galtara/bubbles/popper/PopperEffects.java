/*
 * Plays the board's effects from bus events: a step plays a pop and shows a bursting bubble, a
 * dead end plays an impact and blinks a stone over the cell, and a reappearing bubble or a reached
 * target each plays a sound. Each image is added to this group and then removes itself when its
 * action ends.
 */
package com.galtara.bubbles.popper;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.galtara.bubbles.Assets;
import com.galtara.bubbles.SoundPlayer;
import com.galtara.popper.events.IndividualReappearEvent;
import com.galtara.popper.events.ReachDeadEndEvent;
import com.galtara.popper.events.ReachTargetEvent;
import com.galtara.popper.events.StepEvent;
import com.galtara.util.MathUtils;
import com.galtara.util.events.EventListener;

/** The popper board's effects: a burst and a pop on each step, a blinking stone on a dead end, and their sounds. */
public final class PopperEffects extends Group implements EventListener {

	public PopperEffects() {
		// Effects never catch clicks meant for the board.
		setTouchable(Touchable.disabled);
	}

	@Override
	public void onEvent(Object event) {
		if (event instanceof StepEvent) {
			StepEvent step = (StepEvent) event;
			SoundPlayer.playRandomPop(MathUtils.randomFloat(0.5f, 1.5f));
			// The event point is the cell's centre, so subtracting half a cell gives its corner;
			// for example, a centre at 275 gives 250.
			Image burst = image(Assets.bubbleSprites[step.cell], step.x - PopperGame.CELL / 2, step.y - PopperGame.CELL / 2,
					PopperGame.CELL, PopperGame.CELL);
			// Grows to 1.6 times its size while fading out over 0.25 s, then removes itself so
			// spent images do not pile up.
			burst.addAction(Actions.sequence(Actions.parallel(Actions.scaleTo(1.6f, 1.6f, 0.25f), Actions.alpha(0, 0.25f)),
					Actions.removeActor()));
		} else if (event instanceof ReachDeadEndEvent) {
			ReachDeadEndEvent end = (ReachDeadEndEvent) event;
			SoundPlayer.playSoundId("sounds/bub_impact_1.wav");
			Image stone = image(Assets.stoneSprite, end.x, end.y, end.width, end.height);
			// Blinks three times at 0.4 s each, 1.2 s in all, then is removed.
			stone.addAction(Actions.sequence(Actions.repeat(3, Actions.sequence(Actions.alpha(0, 0.2f), Actions.alpha(1, 0.2f))),
					Actions.removeActor()));
		} else if (event instanceof IndividualReappearEvent) {
			SoundPlayer.playSoundId("sounds/bub_park.wav");
		} else if (event instanceof ReachTargetEvent) {
			SoundPlayer.playSoundId("sounds/target_reached.wav");
		}
	}

	private Image image(TextureRegion region, float x, float y, float width, float height) {
		Image image = new Image(region);
		// A centred origin makes the burst grow from the middle of the cell.
		image.setBounds(x, y, width, height);
		image.setOrigin(width / 2, height / 2);
		addActor(image);
		return image;
	}
}
