/*
 * Turns events from the bus into sound effects: a shot, a parked shot, a single pop with a random
 * value between 0.5 and 1.5 handed to playRandomPop, and the win or lose tune. As a scene2d actor
 * it also adds each frame's time to soundCooldown, which a batch-death start sets back to 1000.
 */
package com.galtara.bubbles.flow;

import com.galtara.bubbles.SoundPlayer;
import com.galtara.bubbles.events.BubblesEventType;
import com.galtara.util.MathUtils;
import com.galtara.util.events.EventFactory;
import com.galtara.util.events.EventListener;
import com.galtara.util.events.GameEventType;

public class SoundListener extends com.badlogic.gdx.scenes.scene2d.Actor implements
		EventListener<EventFactory> {

	float soundCooldown = 1000;

	@Override
	public final void act(float delta) {
		soundCooldown += delta;
	}

	@Override
	public void handle(EventFactory data) {
		// Events whose type belongs to neither enum, and cases without a branch, play nothing.
		if (data.getType() instanceof BubblesEventType) {
			switch ((BubblesEventType) data.getType()) {
			case SHOOT:
				SoundPlayer.playSoundId("sounds/cannon_pop.wav");
				break;
			case SHOT_PARK:
				SoundPlayer.playSoundId("sounds/bub_park.wav");
				break;
			case INDIVIDUAL_DIE:
				SoundPlayer.playRandomPop(MathUtils.randomFloat(0.5f, 1.5f));
				break;
			case BATCH_DEATH_START:
				soundCooldown = 1000;
				break;
			default:
				break;
			}
		} else if (data.getType() instanceof GameEventType) {
			switch ((GameEventType) data.getType()) {
			case WIN_GAME:
				SoundPlayer.playSoundId("sounds/win.wav");
				break;
			case LOSE_GAME:
				SoundPlayer.playSoundId("sounds/lose.wav");
				break;
			default:
				break;
			}
		}
	}

}
