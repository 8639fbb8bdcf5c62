/*
 * Keeps the level label and the step counter in step with bus events. A level start sets the level
 * text and resets the counter to 0, a step shows its index, and a reappearing bubble shows the
 * remaining count. Each label is packed after a text change so its width fits the text.
 */
package com.galtara.bubbles.popper;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.galtara.bubbles.Assets;
import com.galtara.bubbles.GameConstants;
import com.galtara.bubbles.screens.Layout;
import com.galtara.popper.events.CounterEvent;
import com.galtara.popper.events.IndividualReappearEvent;
import com.galtara.popper.events.StepEvent;
import com.galtara.util.events.EventListener;

/** The heading over the popper board: the level on the left, the count of steps taken on the right. */
public final class PopperHud extends Group implements EventListener {

	private Label levelLabel = new Label("", new Label.LabelStyle(Assets.headerFont, GameConstants.headerFontColor));
	private Label stepsLabel = new Label("", new Label.LabelStyle(Assets.headerFont, GameConstants.headerFontColor));

	public PopperHud() {
		setTouchable(Touchable.disabled);
		addActor(levelLabel);
		addActor(stepsLabel);
	}

	@Override
	public void onEvent(Object event) {
		if (event instanceof CounterEvent) {
			levelLabel.setText(GameConstants.levelLabelPrefix + ((CounterEvent) event).value + GameConstants.levelLabelSuffix);
			levelLabel.pack();
			levelLabel.setPosition(20, 30);
			// Every level begins with no steps taken.
			showSteps(0);
		} else if (event instanceof StepEvent) {
			// The index is the route size less one, so it counts the steps past the start cell.
			showSteps(((StepEvent) event).index);
		} else if (event instanceof IndividualReappearEvent) {
			showSteps(((IndividualReappearEvent) event).count);
		}
	}

	private void showSteps(int steps) {
		stepsLabel.setText(String.valueOf(steps));
		stepsLabel.pack();
		// Uses the packed width to right-align the label 20 from the edge; with a layout 480 wide,
		// a label 30 wide sits at x = 430.
		stepsLabel.setPosition(Layout.width - 20 - stepsLabel.getWidth(), 30);
	}
}
