/*
 * Runs the classic shooting mode: the player drags to aim, releasing fires the loaded color
 * through ShotResolver, and each frame resolves flight, pops and drops against the shared hex
 * grid. Shots that remove nothing count down shotsUntilDrop, and reaching zero starts a row drop
 * tracked in dropAnim; when that animation completes, the grid shifts, new rows are filled and
 * loosened bubbles join pendingBubbles. update switches on playState, posts WonEvent or LostEvent
 * once on leaving ONGOING, and ticks fallMotion and the dropper in every state. endGame keeps a
 * color-only Snapshot in a static field when the player leaves mid-game.
 */
package com.galtara.bubbles.games;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.galtara.bubbles.AimState;
import com.galtara.bubbles.Assets;
import com.galtara.bubbles.Bubble;
import com.galtara.bubbles.Bubble.BubbleItem;
import com.galtara.bubbles.Bubble.Group;
import com.galtara.bubbles.BubbleLogic;
import com.galtara.bubbles.FloodFill;
import com.galtara.bubbles.GameConstants;
import com.galtara.bubbles.GameHost;
import com.galtara.bubbles.GameNames;
import com.galtara.bubbles.GamePlayHandlerTransfer;
import com.galtara.bubbles.HexGrid;
import com.galtara.bubbles.Prefs;
import com.galtara.bubbles.SoundPlayer;
import com.galtara.bubbles.events.LostEvent;
import com.galtara.bubbles.events.WonEvent;
import com.galtara.bubbles.flow.BubbleDropper;
import com.galtara.bubbles.flow.BubbleMotion;
import com.galtara.bubbles.flow.LevelState;
import com.galtara.bubbles.flow.ScoreTracker;
import com.galtara.bubbles.flow.ShotResolver;
import com.galtara.bubbles.screens.MainMenuScreen;
import com.galtara.bubbles.screens.RateUsScreen;
import com.galtara.engine.motion.Position;
import com.galtara.util.DrawUtil;
import com.galtara.util.InputHandler;
import com.galtara.util.MathUtils;
import com.galtara.util.events.EventFactory;

public class ClassicGame extends GameMode {

	/**
	 * This mode's own states, separate from GameMode.State; HIDE_ADS has no case in update, so it
	 * falls to default and playState stays as it is.
	 */
	public static enum State {
		INSTR, ONGOING, WON, LOST, HIDE_ADS
	}

	TextureRegion aimRegion;
	TextureRegion cannonRegion;
	private TextureRegion instructionsRegion;

	private static boolean initialized = false;
	/**
	 * Static, so it outlives this instance; endGame fills it when leaving an ongoing game, and a
	 * win or a loss sets it back to null.
	 */
	private static Snapshot savedState = null;

	/**
	 * Its grid holds Group values rather than BubbleItems, so only colors are kept, not positions
	 * or motion.
	 */
	private static final class Snapshot {
		public HexGrid<Group> grid;
		public Group topColor;
		public Group nextColor;
		public int shotsLeft;
		public int levelIndex;
	}

	/**
	 * Handed to resolveShot and dropFloating for the connected-group searches on grid.
	 */
	private FloodFill<BubbleItem> floodFill;

	/**
	 * Bubble motion effects
	 */
	private BubbleMotion fallMotion;

	/**
	 * Shots left before the next drop
	 */
	public int shotsUntilDrop;

	/**
	 * Current drop interval
	 */
	public int dropInterval;

	/**
	 * Drop intervals
	 */
	public static final int[] dropIntervals = new int[] { 6, 4, 3 };

	/**
	 * Index of current drop interval
	 */
	public int dropIndex;

	/**
	 * Drop interval table, indexed by dropIndex
	 */
	public int[] dropTable;

	/**
	 * Instance helper used for findFloating, newRowColors and settle; every other BubbleLogic call
	 * here is static.
	 */
	public BubbleLogic bubbleLogic;

	/**
	 * Reused by touchVector, so each call overwrites the vector an earlier call returned, and
	 * updateOngoing's nor().scl() changes this same object.
	 */
	private Vector2 aimVector;
	private Vector2 aimTarget;

	/**
	 * Color loaded in the cannon
	 */
	public Group currentBubble;

	/**
	 * Color that follows the current one
	 */
	public Group nextBubble;

	public Array<BubbleItem> reserveBubbles;
	/**
	 * Its bubbles list receives the popped bubbles from resolveShot, and on a loss every bubble
	 * left in the grid.
	 */
	public BubbleDropper dropper;

	public LevelState dropAnim;
	public ShotResolver shotResolver;
	/**
	 * Receives the falling bubbles from resolveShot and the bubbles loosened by a finished row
	 * drop; drawn each frame.
	 */
	public Array<BubbleItem> pendingBubbles;
	public ScoreTracker scoreTracker;

	private InputHandler touchInput;

	protected ClassicGame() {
		super(null);
	}

	/**
	 * Seconds the current touch has been held, reset to 0 on the first frame without a touch.
	 */
	public float elapsed;
	/**
	 * Offset from the cannon point (gridCenterX, gridOriginY) to the touch, with 80 taken off the
	 * vertical part; a touch at (gridCenterX + 30, gridOriginY + 200) gives (30, 120).
	 */
	private Vector2 touchVector() {
		float shiftX = touchInput.touchPos.x - gridCenterX();
		float shiftY = touchInput.touchPos.y - gridOriginY();
		// force close to touch
		shiftY = shiftY - 80;
		aimVector.set(shiftX, shiftY);
		return aimVector;
	}

	/**
	 * targetX - gridCenterX and targetY - gridOriginY simply give back the touchVector components,
	 * so the angle test is on the touch offset itself.
	 */
	private boolean isAimValid() {
		Vector2 aimVector = touchVector();
		float targetX = gridCenterX() + aimVector.x;
		float targetY = gridOriginY() + aimVector.y;
		float angle = targetX - gridCenterX();
		// The aim counts only within the maxAimAngle angle limit measured from straight down.
		return Math.abs(MathUtils.angleRelativeToDown(angle, targetY - gridOriginY())) < GameConstants.maxAimAngle;
	}

	/**
	 * Tints with the loaded color, draws the 93-pixel aim mark only for a valid aim, then always
	 * draws the cannon rotated about its bottom centre by the clamped angle plus 90 degrees.
	 */
	private void drawAim(com.badlogic.gdx.graphics.g2d.Batch batch, Vector2 shift) {
		// Integer division before the float conversion: a 75-pixel-wide region gives 37.
		float halfWidth = cannonRegion.getRegionWidth() / 2;
		float height = cannonRegion.getRegionHeight() - 3;

		// tint the aim hint with the current color
		if (currentBubble != null) {
			switch (currentBubble) {
			case RED:
				batch.setColor(0.8f, 0, 0, 1);
				break;
			case GREEN:
				batch.setColor(0, 0.8f, 0, 1);
				break;
			case BLUE:
				batch.setColor(0, 0, 0.8f, 1);
				break;

			case YELLOW:
				batch.setColor(0.8f, 0.8f, 0, 1);
				break;
			case MAGENTA:
				batch.setColor(0.8f, 0, 0.8f, 1);
				break;
			case CYAN:
				batch.setColor(0, 0.8f, 0.8f, 1);
				break;
			// A color without a case leaves the batch color as it was.
			default:
				break;
			}
		}

		// draw only if valid hit
		if (isAimValid()) {
			// Offsetting by 46.5, half of 93, centres the mark on the shifted point.
			batch.draw(aimRegion, gridCenterX() + shift.x - 46.5f,
					gridOriginY() + shift.y - 46.5f, 93, 93);
		}
		Vector2 acc = MathUtils.clampAngle(shift, aimTarget, GameConstants.maxAimAngle);
		// draw the cannon no matter what
		batch.draw(cannonRegion, gridCenterX() - halfWidth,
				gridOriginY() - height, halfWidth, height, cannonRegion.getRegionWidth(),
				cannonRegion.getRegionHeight(), 1, 1, acc.angleDeg() + 90);

		// Resets the tint so the sprites drawn after the aim are not colored.
		batch.setColor(com.badlogic.gdx.graphics.Color.WHITE);
	}

	private void drawBubbleList(com.badlogic.gdx.graphics.g2d.Batch batch, Array<BubbleItem> fallIterable) {
		for (BubbleItem toDraw : fallIterable) {
			drawBubble(batch, toDraw);
		}
	}

	/**
	 * Sprites are indexed by the group's ordinal, so Assets.bubbleSprites needs an entry for each
	 * Group in declaration order.
	 */
	private void drawBubble(com.badlogic.gdx.graphics.g2d.Batch batch, BubbleItem toDraw) {
		Position pos = toDraw.position;
		Group color = toDraw.group;
		DrawUtil.drawSprite(batch, pos.x, pos.y, grid.cellSize,
				Assets.bubbleSprites[color.ordinal()]);
	}

	/**
	 * One ONGOING frame: maybe fire, resolve flight, count toward a row drop, animate the drop,
	 * then steer or place every bubble; returns WON, LOST or ONGOING.
	 */
	private State updateOngoing(float deltaTime) {
		State newState = State.ONGOING;
		if (touchInput.touched) {
			elapsed += deltaTime;
		} else {
			elapsed = 0;
		}

		Vector2 aimVector = touchVector();
		boolean validAim = isAimValid();
		// A shot needs a valid aim, a release this frame, no row drop in progress and nothing in
		// flight, so only one bubble flies at a time.
		if (validAim && touchInput.wasReleased() && !dropAnim.isPartial() && shotResolver.bubbles.size == 0) {
			// Normalising and scaling to crosshairShotSpeed keeps the direction but gives every
			// shot the same speed.
			aimVector.nor().scl(GameConstants.crosshairShotSpeed);
			BubbleItem bubble = Bubble.createBubble(Bubble.toType(currentBubble), gridCenterX(),
					gridOriginY(), aimVector.x, aimVector.y);
			// addBubble posts a ShotEvent and increments shotCount before the bubble joins the
			// flying set.
			shotResolver.addBubble(bubble);
			// update the queue pieces!
			currentBubble = nextBubble;

			// collect the colors of bubbles that still have a free neighbour
			Array<Group> colors = new Array<>();
			// Every row and column counts, edge bubbles included.
			for (int iRow = 0; iRow < grid.rows; iRow++) {
				for (int iCol = 0; iCol < grid.columns; iCol++) {
					if (grid.getCell(iCol, iRow) != null) {
						for (int iCell = 0; iCell < 6; iCell++) {
							// The break stops at the first empty neighbour, so each exposed bubble
							// adds its color once, and colors common on the exposed edge appear
							// more often in the list pickGroup draws from.
							if (grid.getNeighbor(iCol, iRow, iCell) == null) {
								colors.add(grid.getCell(iCol, iRow).group);
								break;
							}
						}
					}
				}
			}

			nextBubble = BubbleLogic.pickGroup(colors);
		}

		bubbleLogic.findFloating(grid, currentBubble, nextBubble);

		float snapThreshold = GamePlayHandlerTransfer.getType() == GamePlayHandlerTransfer.GamePlayType.CLASSIC?GameConstants.crosshairSnapThreshold:GameConstants.catsPuzzleSnapThreshold;
		// Popped bubbles go into dropper.bubbles and falling ones into pendingBubbles; the call
		// also sets cleared and dropped, which the block below reads.
		shotResolver.resolveShot(dropper.bubbles, pendingBubbles, grid, floodFill, GameConstants.crosshairShotSpeed,
				snapThreshold, deltaTime);

		// cleared holds only on the frame the last flying bubble landed, and since one bubble
		// flies at a time this block runs once per shot.
		if (shotResolver.cleared) {
			// pick a new next color if it is no longer on the board
			Array left = bubbleLogic.findFloating(grid, currentBubble, null);
			int preDroppedLeft = left.size;
			// nextBubble is re-picked only when left is non-empty and does not contain it.
			if (left.size > 0 && !left.contains(nextBubble, false)) {
				nextBubble = BubbleLogic.pickGroup(left);
			}

			// dropped counts bubbles added to both lists this frame, so only a shot that removed
			// nothing brings the next row drop closer.
			if (shotResolver.dropped <= 0) {
				shotsUntilDrop--;
			}

			if (shotsUntilDrop == 0) {
				// A smaller left list gives a bigger drop: with 3 entries left, 6 - 3 + 1 = 4
				// rows; setting fill to 0 starts the drop animation.
				penalty = 6 - preDroppedLeft + 1;
				dropAnim.rows = penalty;
				dropAnim.fill = 0;
				SoundPlayer.playSoundId("sounds/down.wav");
				// dropIndex cycles 0, 1, 2, 0, so dropTable needs at least three entries.
				if (dropIndex < 2) {
					dropIndex++;
				} else {
					dropIndex = 0;
				}
				shotsUntilDrop = nextDropInterval();
			}

			// An empty grid is checked first, so clearing the board wins even if the line test
			// would also hold.
			if (BubbleLogic.countBubbles(grid) == 0) {
				newState = State.WON;
			} else if (BubbleLogic.reachesLine(grid, GameConstants.crosshairLineY)) {
				newState = State.LOST;
			}

		}

		// advance the row drop animation
		dropAnim.scale = dropAnim.fill;
		dropAnim.index = 0;

		// scale still holds last frame's fill, which lets the check below see the frame on which
		// fill crosses 1.
		if (dropAnim.fill < 1) {
			// The step is capped at 1 per frame, so one slow frame cannot push fill far past the
			// end.
			dropAnim.fill += Math.min(GameConstants.crosshairDropSpeed * deltaTime, 1);
			// True only on the crossing frame, so the shift runs once per drop; e.g. fill 0.95
			// plus a 0.1 step gives fill 1.05 with scale 0.95.
			if (dropAnim.scale < 1 && dropAnim.fill >= 1) {
				// the drop finished: shift the grid down
				grid.shiftRows(dropAnim.rows);

				// Each bubble's stored cell row moves by the same count as the grid shift, so
				// bubble.cell keeps matching where the grid holds it.
				int shiftRows = dropAnim.rows;
				for (int iRow = 0; iRow < grid.rows; iRow++) {
					for (int iCol = 0; iCol < grid.columns; iCol++) {
						BubbleItem item = grid.getCell(iCol, iRow);
						if (item != null) {
							item.cell.row += shiftRows;
						}
					}
				}

				// Bubbles in the dropper are not in the grid, so their cell rows are shifted
				// separately to stay consistent.
				shiftRows = dropAnim.rows;
				for (BubbleItem bubble : dropper.bubbles) {
					bubble.cell.row += shiftRows;
				}

				// fill the new rows
				Array extras = bubbleLogic.newRowColors(grid);
				// insertRow runs only when newRowColors gave at least one color.
				if (extras.size > 0) {
					BubbleLogic.insertRow(grid, dropAnim.rows, (Group[])extras.toArray());
				}

				// Cleared first so dropAnim.bubbles holds only the bubbles this drop cut loose.
				dropAnim.bubbles.clear();
				// collect the bubbles left floating
				BubbleLogic.dropFloating(dropAnim.bubbles, floodFill, grid);
				// A non-zero index marks this frame as the one that loosened bubbles, which the
				// penalty update below checks; it is reset to 0 every frame.
				dropAnim.index = dropAnim.bubbles.size;
				pendingBubbles.addAll(dropAnim.bubbles);
			}
		}

		// Runs on every frame while the drop is still animating, and so also right after a drop
		// finishes, to catch the grid reaching the line.
		if (dropAnim.scale < 1 && dropAnim.fill >= 0) {
			if (BubbleLogic.reachesLine(grid, GameConstants.crosshairLineY)) {
				newState = State.LOST;
			}
			if (dropAnim.index > 0) {
				Array left = bubbleLogic.findFloating(grid, currentBubble, nextBubble);
				// Same formula as above: with 2 entries in left the next drop would be 6 - 2 + 1 =
				// 5 rows.
				penalty = 6 - left.size + 1;
			}
		}

		// update the bubbles
		for (int iRow = 0; iRow < grid.rows; iRow++) {
			// While a drop is partial, each bubble is placed along the row span by fill instead of
			// being steered, so the whole board slides together.
			for (int iCol = 0; iCol < grid.columns; iCol++) {
				BubbleItem item = grid.getCell(iCol, iRow);
				if (item != null) {
					if (!dropAnim.isPartial()) {
						Bubble.steer(item, grid, GameConstants.steerAcceleration,
								GameConstants.steerDamping, deltaTime);
					} else {
						Bubble.moveToCellSpan(item, grid, dropAnim.rows, dropAnim.fill);
					}
				}
			}
		}
		// animate falling bubbles
		for (BubbleItem item : dropper.bubbles) {
			// Bubbles in the dropper follow the same rule, so they move with the grid during a
			// drop.
			if (!dropAnim.isPartial()) {
				Bubble.steer(item, grid, GameConstants.steerAcceleration, GameConstants.steerDamping,
						deltaTime);
			} else {
				Bubble.moveToCellSpan(item, grid, dropAnim.rows, dropAnim.fill);
			}
		}

		// settle runs only when no drop is animating, so it never fights the placement by
		// moveToCellSpan.
		if (!dropAnim.isPartial()) {
			bubbleLogic.settle(grid);
		}

		return newState;
	}

	private float gridCenterX() {
		return grid.getPixelWidth() / 2.0F;
	}

	private float gridOriginY() {
		// The cannon sits 0.9 of a cell size above crosshairLineY.
		return GameConstants.crosshairLineY + grid.cellSize * (float) 0.9;
	}

	/**
	 * The instruction hint swings up to 100 pixels either side of the centre as time advances.
	 */
	private float instructionsX() {
		return gridCenterX() + MathUtils.sine(time * GameConstants.instructionSwaySpeed) * 100;
	}

	/**
	 * Loads the drop interval for the current drop index.
	 */
	public final int nextDropInterval() {
		// dropTable must be set before the first call, and dropIndex must stay within its length.
		dropInterval = dropTable[dropIndex];
		return dropInterval;
	}

	/**
	 * Item group grid: null values mean the cell isn't occupied
	 */
	public HexGrid<BubbleItem> grid;

	/**
	 * Elapsed time, drives the instruction animation
	 */
	public float time;

	/**
	 * Only changes the batch color while drawing in ONGOING.
	 */
	public AimState aimState;

	/**
	 * Rows the next drop adds, computed as 6 minus the size of the left list plus 1.
	 */
	public int penalty;

	public State playState;

	public final void endGame() {
		// A win with no rating yet goes to the rating screen; any other case saves an ongoing game
		// before returning to the menu, so a rated win leaves no snapshot.
		if (playState == State.WON && !Prefs.isRated()) {
			GameHost.navigator.setScreen(new RateUsScreen(new MainMenuScreen()));
		} else {
			if (playState == State.ONGOING) {
				savedState = new Snapshot();
				// The copy uses the same offset mode, columns, rows and cell size so every cell
				// maps one to one.
				savedState.grid = new HexGrid<Group>(grid.offsetOddColumns, grid.columns, grid.rows, grid.cellSize);
				for (int iRow = 0; iRow < grid.rows; iRow++) {
					for (int iCol = 0; iCol < grid.columns; iCol++) {
						BubbleItem item = grid.getCell(iCol, iRow);
						savedState.grid.setCell(iCol, iRow, (item != null ? item.group : null));
					}
				}

				savedState.topColor = currentBubble;
				savedState.nextColor = nextBubble;
				savedState.shotsLeft = shotsUntilDrop;
				savedState.levelIndex = scoreTracker.score;
			}

			GameHost.navigator.setScreen(new MainMenuScreen());
		}
	}

	@Override
	public final GameNames getGameName() {
		return GameNames.CLASSIC;
	}

	@Override
	public final void update(float deltaTime) {
		// Input is updated first so touched and wasReleased reflect this frame when the state
		// switch reads them.
		touchInput.update();
		State oldState = playState;
		switch (playState) {
		case INSTR:
			// Any touch on the instruction screen starts play.
			playState = touchInput.touched ? State.ONGOING : State.INSTR;
			break;
		case LOST:
			playState = State.LOST;
			break;
		case ONGOING:
			playState = updateOngoing(deltaTime);
			break;
		case WON:
			playState = State.WON;
			break;
		default:
			break;

		}

		// Comparing with oldState makes the win event fire once, on the transition frame only.
		if (playState == State.WON && oldState == State.ONGOING) {
			WonEvent won = EventFactory.obtain(WonEvent.class);
			won.drops = shotResolver.dropCount;
			won.pops = shotResolver.popCount;
			won.misses = shotResolver.missCount;
			events.post(won);
			savedState = null;
		}

		if (playState == State.LOST && oldState == State.ONGOING) {
			// Emptying the grid into the dropper's list lets its update animate every bubble
			// falling away.
			for (int iRow = 0; iRow < grid.rows; iRow++) {
				for (int iCol = 0; iCol < grid.columns; iCol++) {
					BubbleItem item = grid.getCell(iCol, iRow);
					if (item != null) {
						grid.setCell(iCol, iRow, null);
						// Every grid bubble moves to the dropper's list for the losing animation.
						dropper.bubbles.add(item);
					}
				}
			}

			// shuffle half of the reserve
			for (int i = 0; i < reserveBubbles.size / 2; i++) {
				// Swaps each index in the first half with a random position from the whole list;
				// with 5 reserve bubbles the loop runs for i = 0 and 1.
				int randomPosition = MathUtils.randomUpTo(reserveBubbles.size - 1);
				BubbleItem swapped = reserveBubbles.get(i);
				reserveBubbles.set(i, reserveBubbles.get(randomPosition));
				reserveBubbles.set(randomPosition, swapped);
			}

			LostEvent lost = EventFactory.obtain(LostEvent.class);
			lost.drops = shotResolver.dropCount;
			lost.pops = shotResolver.popCount;
			lost.misses = shotResolver.missCount;
			events.post(lost);
			// The counters are reset only after the event above has reported them.
			shotResolver.reset();
			// A loss also discards any saved game.
			savedState = null;
		}

		// tick effects
		fallMotion.updateBubbles(deltaTime);

		// These run in every state, so falling and losing animations keep playing after WON or
		// LOST.
		dropper.update(deltaTime);
		time += deltaTime;

	}

	@Override
	public final void draw(com.badlogic.gdx.graphics.g2d.Batch batch, float parentAlpha) {
		// Draw order is grid, flying shots, reserve, then pending bubbles, so later lists appear
		// on top.
		for (int iRow = 0; iRow < grid.rows; iRow++) {
			for (int iCol = 0; iCol < grid.columns; iCol++) {
				BubbleItem item = grid.getCell(iCol, iRow);
				if (item != null) {
					this.drawBubble(batch, item);
				}
			}
		}
		this.drawBubbleList(batch, shotResolver.bubbles);
		this.drawBubbleList(batch, reserveBubbles);
		this.drawBubbleList(batch, pendingBubbles);

		if (playState == State.INSTR) {
			// The demo aim reuses aimVector: the horizontal part is 1.3 times the sway offset and
			// the vertical part is -200 * 1.3 = -260.
			Vector2 aimer = aimVector;
			aimer.set((this.instructionsX() - gridCenterX()) * 1.3f,
					(gridOriginY()-200 - gridOriginY()) * 1.3f);
			this.drawAim(batch, aimer);
		} else if (playState == State.ONGOING) {
			if (touchInput.touched) {
				this.drawAim(batch, touchVector());
			}
			if (currentBubble != null && aimState != AimState.NONE) {
				batch.setColor(1, 1, 1, aimState == AimState.INSIDE ? 1 : 0.4f);
				batch.setColor(1, 1, 1, 1);
			}

		}

		if (playState == State.ONGOING || playState == State.INSTR) {
			if (currentBubble != null) {
				DrawUtil.drawSprite(batch, gridCenterX(), gridOriginY(), grid.cellSize,
						Assets.bubbleSprites[currentBubble.ordinal()]);

			}

			if (nextBubble != null) {
				// The next color is drawn at two-thirds size, one cell left of and just above the
				// cannon.
				DrawUtil.drawSprite(batch, gridCenterX() - grid.cellSize, gridOriginY()+grid.cellSize+7, grid.cellSize * 2.0F / 3.0F,
						Assets.bubbleSprites[nextBubble.ordinal()]);
			}
		}

		if (playState == State.INSTR) {
			// Offsets of 137 and 18 place the image relative to the swaying point and the -200
			// demo height.
			batch.draw(instructionsRegion, instructionsX() - 137, gridOriginY()-200 - 18);
		}
	}

	/**
	 * Overrides GameMode.pause without calling it, so the paused flag and touch reset there do not
	 * apply to this mode.
	 */
	@Override
	public final void pause() {

	}

	@Override
	public final float getCameraY() {
		// The camera stays at 0 for this mode.
		return 0f;
	}

	@Override
	public final void resume() {

	}

	/**
	 * Overrides GameMode.onCommand without calling it, so "touch_handled" has no effect here.
	 */
	@Override
	public final void onCommand(String command) {
	}
}
