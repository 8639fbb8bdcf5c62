package com.galtara.bubbles.popper;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.IntArray;
import com.galtara.bubbles.Assets;
import com.galtara.bubbles.GameHost;
import com.galtara.bubbles.screens.Layout;
import com.galtara.bubbles.screens.PopperMode;
import com.galtara.popper.events.CounterEvent;
import com.galtara.popper.events.IndividualReappearEvent;
import com.galtara.popper.events.ReachDeadEndEvent;
import com.galtara.popper.events.ReachTargetEvent;
import com.galtara.popper.events.StepEvent;
import com.galtara.popper.events.UndoEvent;
import com.galtara.popper.random.XorShiftRandom;
import com.galtara.util.events.EventBus;
import com.galtara.util.events.EventFactory;
import com.galtara.util.events.WinGameEvent;

import java.util.Arrays;

/** The popper board: a maze of bubbles built from the level's seed, popped one neighbour at a time from the start to the trophy. */
public final class PopperGame extends Actor {

	public static final int CELL = 50;

	public final int level;

	EventBus<EventFactory> events;
	int cols, rows;
	// colour of the bubble in each cell, -1 where there is none
	int[] board;
	boolean[] popped;
	// the walk from the start to the target, which every board has
	IntArray path = new IntArray();
	// the cells popped so far; the last one is where the player stands
	IntArray route = new IntArray();
	int target;
	boolean won;
	float originX, originY;
	TextureRegion trophy = Assets.atlas.findRegion("misc/trophy");

	public PopperGame(EventBus<EventFactory> events, int level) {
		this.events = events;
		this.level = level;
		cols = PopperLevelList.columns(level);
		rows = PopperLevelList.rows(level);
		board = new int[cols * rows];
		popped = new boolean[cols * rows];
		originX = (Layout.width - cols * CELL) / 2;
		// Centres the board in a 610-high band starting at 90; 11 rows take 550 of it.
		originY = 90 + (610 - rows * CELL) / 2;
		setBounds(0, 0, Layout.width, Layout.height);

		// The path is a walk whose bubbles touch only their neighbours on it; branches hang off it
		// the same way, so the bubbles form a tree and every branch ends in a dead end.
		// A walk that gets stuck short is redrawn with a wanted length one less, so the loop ends.
		XorShiftRandom random = new XorShiftRandom(PopperLevelList.seed(level));
		// Aims for a path a third of the cells long, so 5 × 7 = 35 gives 11 on the first try. At
		// worst it stops at want 1, which the start cell alone meets.
		for (int want = cols * rows / 3; path.size < want; want--) {
			Arrays.fill(board, -1);
			path.clear();
			// The start is a random cell in the last row.
			path.add((rows - 1) * cols + random.nextInt(cols));
			board[path.get(0)] = random.nextInt(6);
			walk(random, path.get(0), want - 1, path);
		}
		target = path.peek();
		// One branch per path cell, plus one for every four levels, each 1 to 4 bubbles long. The
		// last path index is never drawn, so no branch starts at the target.
		for (int i = path.size + level / 4; i > 0; i--) {
			walk(random, path.get(random.nextInt(path.size - 1)), 1 + random.nextInt(4), null);
		}
		popped[path.get(0)] = true;
		route.add(path.get(0));

		addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// floor rather than a cast, so a tap just left of or below the board gives -1 and
				// not 0.
				int col = (int) Math.floor((x - originX) / CELL);
				int row = (int) Math.floor((y - originY) / CELL);
				if (col >= 0 && row >= 0 && col < cols && row < rows) {
					step(row * cols + col);
				}
			}
		});

		// The bus holds it until it starts, when every listener is on.
		CounterEvent start = EventFactory.create(CounterEvent.class);
		start.value = level;
		events.post(start);
	}

	// adds up to length bubbles in a row from cell, each touching no bubble but the one before it
	private void walk(XorShiftRandom random, int cell, int length, IntArray cells) {
		int[] free = new int[4];
		for (; length > 0; length--) {
			int count = 0;
			for (int d = 0; d < 4; d++) {
				if (isFree(next(cell, d), cell)) {
					free[count++] = next(cell, d);
				}
			}
			if (count == 0) {
				return;
			}
			// A stuck walk stops early; a caller sees this by the length of cells.
			cell = free[random.nextInt(count)];
			board[cell] = random.nextInt(6);
			if (cells != null) {
				cells.add(cell);
			}
		}
	}

	private boolean isFree(int cell, int from) {
		if (cell < 0 || board[cell] >= 0) {
			return false;
		}
		for (int d = 0; d < 4; d++) {
			int n = next(cell, d);
			// The cell it grows from is the only occupied neighbour allowed; any other would join
			// two branches and close a loop.
			if (n >= 0 && n != from && board[n] >= 0) {
				return false;
			}
		}
		return true;
	}

	// the cell right, left, below or above, or -1 off the board
	private int next(int cell, int d) {
		int x = cell % cols + (d == 0 ? 1 : d == 1 ? -1 : 0);
		int y = cell / cols + (d == 2 ? 1 : d == 3 ? -1 : 0);
		return x < 0 || y < 0 || x >= cols || y >= rows ? -1 : y * cols + x;
	}

	boolean canStep(int cell) {
		for (int d = 0; d < 4; d++) {
			// The cell >= 0 test lets callers pass next's -1 for off-board cells.
			if (cell >= 0 && next(route.peek(), d) == cell && board[cell] >= 0 && !popped[cell]) {
				return true;
			}
		}
		return false;
	}

	void step(int cell) {
		if (won || !canStep(cell)) {
			return;
		}
		// route is updated before the dead-end test, so canStep below looks from the new cell.
		popped[cell] = true;
		route.add(cell);
		StepEvent step = EventFactory.create(StepEvent.class);
		step.x = (int) (left(cell) + CELL / 2);
		step.y = (int) (top(cell) + CELL / 2);
		step.cell = board[cell];
		// Steps taken, with the start not counting.
		step.index = route.size - 1;
		events.post(step);

		boolean deadEnd = true;
		for (int d = 0; d < 4; d++) {
			deadEnd &= !canStep(next(cell, d));
		}
		// The target has no unpopped neighbour, so it is always a dead end too; the win is checked
		// first.
		if (cell == target) {
			won = true;
			ReachTargetEvent reach = EventFactory.create(ReachTargetEvent.class);
			reach.x = step.x;
			reach.y = step.y;
			events.post(reach);
			WinGameEvent win = EventFactory.create(WinGameEvent.class);
			win.level = level;
			events.post(win);
		} else if (deadEnd) {
			ReachDeadEndEvent end = EventFactory.create(ReachDeadEndEvent.class);
			end.x = (int) left(cell);
			end.y = (int) top(cell);
			end.width = CELL;
			end.height = CELL;
			end.count = route.size - 1;
			events.post(end);
		}
	}

	/**
	 * Takes back the last step: its bubble reappears and the player stands on the cell before.
	 */
	public void undo() {
		// The start cell is never taken back, and nothing is undone after a win.
		if (won || route.size < 2) {
			return;
		}
		int cell = route.pop();
		popped[cell] = false;
		events.post(EventFactory.create(UndoEvent.class));
		IndividualReappearEvent back = EventFactory.create(IndividualReappearEvent.class);
		back.x = left(cell) + CELL / 2;
		back.y = top(cell) + CELL / 2;
		// Steps left after the undo.
		back.count = route.size - 1;
		events.post(back);
	}

	public void handleBack() {
		GameHost.instance.setScreen(new PopperMode());
	}

	float left(int cell) {
		return originX + cell % cols * CELL;
	}

	float top(int cell) {
		return originY + cell / cols * CELL;
	}

	/**
	 * Bubbles the player can pop next are opaque, the others faded; popped ones stay as small dots,
	 * a bigger one where the player stands.
	 */
	@Override
	public void draw(Batch batch, float parentAlpha) {
		float alpha = parentAlpha * getColor().a;
		for (int cell = 0; cell < board.length; cell++) {
			if (board[cell] < 0) {
				continue;
			}
			// CELL / 4 is 12 by integer division, so popped dots get an inset of 19.
			float size = !popped[cell] ? CELL : cell == route.peek() ? CELL / 2 : CELL / 4;
			float inset = (CELL - size) / 2;
			batch.setColor(1, 1, 1, popped[cell] || canStep(cell) ? alpha : alpha / 2);
			batch.draw(Assets.bubbleSprites[board[cell]], left(cell) + inset, top(cell) + inset, size, size);
			if (cell == target) {
				// A 30-px trophy with a 10-px margin, centred on the 50-px cell.
				batch.draw(trophy, left(cell) + CELL / 5, top(cell) + CELL / 5, CELL * 3 / 5, CELL * 3 / 5);
			}
		}
		batch.setColor(Color.WHITE);
	}
}
