/*
 * Runs one bubble-shooter level on a hex grid. loadLevel fills the grid from level data, picks the
 * loaded and next bubble types from the colour groups on the board, resets the counters and posts
 * a start event. Each frame, update drives a state machine of instruction, ongoing, won and lost;
 * in the ongoing state updateGameplay fires or swaps bubbles, has the ShotResolver resolve flights
 * and pops, lowers the ceiling, and decides a win or a loss. ceilingY is the shared reference that
 * aiming, the failure height, the camera and the cannon all measure from. Subclasses supply
 * per-level shot counts and whether hints and a shot limit apply.
 */
package com.galtara.bubbles.games;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.galtara.bubbles.AimState;
import com.galtara.bubbles.Assets;
import com.galtara.bubbles.BubbleLogic;
import com.galtara.bubbles.BubbleTrail;
import com.galtara.bubbles.Bubble;
import com.galtara.bubbles.Bubble.BubbleItem;
import com.galtara.bubbles.Bubble.Group;
import com.galtara.bubbles.FloodFill;
import com.galtara.bubbles.GameConstants;
import com.galtara.bubbles.GamePlayHandlerTransfer;
import com.galtara.bubbles.GamePlayHandlerTransfer.GamePlayConfig;
import com.galtara.bubbles.GamePlayHandlerTransfer.GamePlayType;
import com.galtara.bubbles.HexGrid;
import com.galtara.bubbles.HintAimRenderer;
import com.galtara.bubbles.Prefs;
import com.galtara.bubbles.Projectile;
import com.galtara.bubbles.SlotCalculator;
import com.galtara.bubbles.cannon.Cannon;
import com.galtara.bubbles.cannon.SwappableCannonViewImpl;
import com.galtara.bubbles.events.LostEvent;
import com.galtara.bubbles.events.StartEvent;
import com.galtara.bubbles.events.WonEvent;
import com.galtara.bubbles.flow.BubbleDropper;
import com.galtara.bubbles.flow.BubbleMotion;
import com.galtara.bubbles.flow.ShotResolver;
import com.galtara.bubbles.games.GameMode.State;
import com.galtara.bubbles.levels.BubbleConfig;
import com.galtara.bubbles.screens.Layout;
import com.galtara.util.DrawUtil;
import com.galtara.util.MathUtils;
import com.galtara.util.events.BackEvent;
import com.galtara.util.events.EventBus;
import com.galtara.util.events.EventFactory;
import com.galtara.util.events.LevelRestartEvent;
import com.galtara.util.events.MovesEventBase;

public abstract class BubbleBoardScreen extends AbstractGameMode {
		/**
		 * Static, so it counts loadLevel calls across every instance, not only this screen.
		 */
		private static int levelLoadCount;

		private static int unusedCounter = 0;

		/**
		 * Static and cleared by the first loadLevel; while it is true, the instruction state is
		 * shown even past instructionLastLevel, as long as the mode has hints.
		 */
		public static boolean firstLevel = true;
		/**
		 * Incremented on a win in update and on a loss in onLevelLost, so it counts finished
		 * levels whatever the outcome.
		 */
		private static int completedLevels = 0;

		/**
		 * Seconds since the level loaded, advanced only while not finished; getCannonX sways with
		 * it.
		 */
		private float elapsedTime;
		/**
		 * Ceiling position computed by updateGameplay each frame, copied into ceilingY only
		 * through syncScroll.
		 */
		private float scrollTarget;
		/**
		 * Lowest value scrollTarget may reach; starts at ceilingStart and drops by one row height
		 * each time shotsLeft runs out.
		 */
		private float dropLimit;

		private TextureRegion roofImage;
		private TextureRegion handImage;
		private TextureRegion warningImage;

		private Bubble.Type currentBubble, nextBubble;

		/**
		 * Shots until the next ceiling drop; starts from the level's third count and is refilled
		 * to shotsPerDrop after each drop.
		 */
		private int shotsLeft;

		private AimState aimState;
		private float holdTime;
		private int dropCount;
		private int remainingRows;
		private int shotsPerDrop;

		/**
		 * Y of the cannon origin and ceiling line; shots start here and aim vectors are measured
		 * from it.
		 */
		float ceilingY;
		protected int levelNumber;

		private float unusedOffset = 0f;
		private int shotCount = 0;
		private boolean unusedFlag = true;
		protected GamePlayConfig config;
		protected int levelIndex;


		/**
		 * Built with 20 more rows than config.rows, so cells exist below the rows the level data
		 * fills.
		 */
		private HexGrid<BubbleItem> grid;
		private FloodFill<BubbleItem> floodFill;
		/**
		 * Shared by reference with the dropper and filled by resolveShot and onLevelLost; these
		 * bubbles keep being steered each frame.
		 */
		private Array<BubbleItem> poppedBubbles;
		private Array<BubbleItem> fallingBubbles;
		private ShotResolver shotController;
		private BubbleDropper dropper;
		private BubbleMotion fallMotion;
		private Cannon cannon;
		private BubbleTrail trajectoryPreview;
		private boolean hintShown;
		private BubbleLogic groupTracker;

		public abstract int getShotsForLevel(int level);
		public abstract boolean hasHints();
		public abstract boolean hasShotLimit();

		/**
		 * updateGameplay recomputes scrollTarget from ceilingY, so the ceiling only actually moves
		 * on frames where this runs, which getCameraY does.
		 */
		protected final void syncScroll() {
			ceilingY = scrollTarget;
		}

		/**
		 * Gap between the ceiling line (ceilingY minus gridTopMargin) and the bottom edge of the
		 * lowest row; e.g. ceilingY 800, margin 50, row centre 700, cellSize 40 gives 800-50-720 =
		 * 30.
		 */
		private float getTopBubbleHeight() {
			int row = BubbleLogic.lowestRow(grid);
			float lastVisibleY = grid.rowCenterY(row) + grid.cellSize / 2f;
			return ceilingY - config.gridTopMargin - lastVisibleY;
		}

		/**
		 * Zero or negative means the lowest bubbles have reached the line.
		 */
		private boolean hasLevelFailed() {
			return getTopBubbleHeight() <= 0;
		}

		/**
		 * Shared lists are created before the collaborators that hold them, and loadLevel runs
		 * last because it needs the grid, shotController, groupTracker and config.
		 */
		public BubbleBoardScreen(EventBus<EventFactory> eventBus, int levelIndex, int level) {
			super(eventBus);
			roofImage = Assets.atlas.findRegion("misc/roof");
			handImage = Assets.atlas.findRegion("misc/hand");
			warningImage = Assets.atlas.findRegion("misc/warning-line");

			config = GamePlayHandlerTransfer.getConfig(getGameName());
			
			this.levelIndex = levelIndex;

			// Cell size is Layout.width / columns so a row spans the screen; e.g. 480 wide with 8
			// columns gives 60.
			grid = new HexGrid<BubbleItem>(config.columns, config.rows + 20, Layout.width / config.columns, config.rowsOffset, config.rowSpacing);
			floodFill = new FloodFill<BubbleItem>(grid.columns, grid.rows);
			poppedBubbles = new Array<BubbleItem>();
			fallingBubbles = new Array<BubbleItem>();
			
			shotController = new ShotResolver(events);
			dropper = new BubbleDropper(events, grid, poppedBubbles, GameConstants.dropRate);
			fallMotion = new BubbleMotion(events, fallingBubbles, GameConstants.fallAcceleration);
			cannon = new SwappableCannonViewImpl(Layout.width / 2f, config.cannonX, config.cannonY, grid.getScaledSize(), config.cannonScale);
			trajectoryPreview = new HintAimRenderer(config.hintX, GameConstants.hintMaxLength);
			hintShown = false;
			groupTracker = new BubbleLogic();

			loadLevel(level);
		}

		/**
		 * In translucent mode the sprite is drawn at 25% alpha and enlarged by the bubbleScale
		 * fraction (size 60, scale 0.2 gives 72); the colour is reset so later draws are opaque.
		 */
		private void drawBubble(Batch batch, float centerX, float centerY,
				Bubble.Type bubble) {
			if (GameConstants.translucentBubblesEnabled) {
				batch.setColor(1f, 1f, 1f, 0.25f);
				DrawUtil.drawSprite(batch, centerX, centerY, grid.getScaledSize() + grid.getScaledSize() * config.bubbleScale,
						Assets.bubbleSprite(bubble));

				batch.setColor(1f, 1f, 1f, 1f);
			} else {
				TextureRegion bubbleSprite = Assets.bubbleSprite(bubble);
				DrawUtil.drawSprite(batch, centerX, centerY, grid.getScaledSize() * 1f,
						bubbleSprite);
			}
		}

		private void drawBubbles(Batch batch, Array<BubbleItem> bubbles) {
			for (BubbleItem bubble : bubbles) {
				drawBubble(batch, bubble.position.x, bubble.position.y, bubble.type);
			}
		}
		

		/**
		 * Level data is chosen by SlotCalculator from levelIndex and level; every counter and list
		 * is reset here so the same method serves start, restart and advancing.
		 */
		private void loadLevel(int level) {
			levelLoadCount++;
			hasFinished = false;
			this.levelNumber = level;
			BubbleConfig conf = new BubbleConfig(Assets.levelsWad.getLevel(levelIndex, SlotCalculator.slotIndex(levelIndex, level)));

			// Only sets hintShown; loadLevel never clears it again.
			if (level % 40 == 0 && !Prefs.isRated()) {
				hintShown = true;
			}
			
			// The instruction state is skipped when the level is past instructionLastLevel and this is
			// not the first load, or when the mode has no hints. && binds tighter than ||, so
			// !hasHints() alone is enough to skip it.
			if (level > GameConstants.instructionLastLevel && !firstLevel || !hasHints()) {
				gameState = State.ONGOING;
			} else {
				gameState = State.INSTR;
			}
			// Cleared after the check above, so only the very first load in the process gets the
			// forced instruction state.
			firstLevel = false;

			shotController.reset();
			poppedBubbles.clear();
			fallingBubbles.clear();
			// Clearing first removes cells outside the level data's range that the fill loop below
			// would not overwrite.
			grid.clear();

			for (int col = 0; col < conf.getColumns(); col++) {
				for (int row = 0; row < conf.getRows(); row++) {
					Bubble.Type bubbleType = conf.getBubbleTypeAt(row, col);
					// A null type in the level data leaves that cell empty.
					BubbleItem item = bubbleType != null ? Bubble
							.createAtGrid(grid, bubbleType, row, col) : null;
					grid.setCell(row, col, item);
				}
			}

			// Groups are read after the fill, so random picks only use colours present on the
			// board.
			Array<Group> activeGroups = groupTracker.findGroups(grid);

			// Ceiling, limit and target start equal, so nothing scrolls until a drop lowers
			// dropLimit.
			ceilingY = config.ceilingStart;
			dropLimit = ceilingY;
			scrollTarget = ceilingY;
			// The level's preset type is kept only if its colour group is on the board; otherwise
			// a group is picked from the active ones.
			currentBubble = (conf.getFirstType() != null) && activeGroups.contains(Bubble.toGroup(conf.getFirstType()), true)
					? conf.getFirstType()
					: Bubble.toType(BubbleLogic.pickGroup(activeGroups));
			nextBubble = (conf.getSecondType() != null) && activeGroups.contains(Bubble.toGroup(conf.getSecondType()), true)
					? conf.getSecondType()
					: Bubble.toType(BubbleLogic.pickGroup(activeGroups));
			// E.g. a fourth count of 2 and getShotsForLevel of 5 gives 7 shots between later
			// drops, while the first drop comes after the third count.
			shotsPerDrop = conf.getFourthCount() + getShotsForLevel(level);
			shotsLeft = conf.getThirdCount();
			aimState = AimState.NONE;
			elapsedTime = 0;
			dropCount = 0;
			remainingRows = 0;
			
			final StartEvent startEvent = EventFactory.create(StartEvent.class);
			startEvent.level = level;
			startEvent.value = level;
			// Captured before shotCount is zeroed so the event reports the previous level's shots.
			startEvent.previousShots = shotCount;

			shotCount = 0;

			events.post(startEvent);

			// Static projectile gravity, shared by all projectiles, is set equal on both axes to
			// the scaled cell size.
			Projectile.gravityY = 1f * (Projectile.gravityX = grid.getScaledSize());
		}
		
		/**
		 * Normalised direction from the cannon at screen centre and ceilingY to the target.
		 */
		private Vector2 aimVectorAt(float targetX, float targetY) {
			return new Vector2(targetX - Layout.width / 2f, targetY - ceilingY).nor();
		}

		
		/**
		 * Touches at least 20 units below the ceiling count as aiming; above that they can hit the
		 * cannon.
		 */
		private boolean isBelowLine(float y){
			return y < ceilingY - 20;
		}
		
		/**
		 * Order per frame: aim state, fire or swap, preview, shot resolution, colour refresh, drop
		 * and win/loss checks, scroll, steering; returns the next state.
		 */
		private State updateGameplay(float delta) {
			State result = State.ONGOING;
			// Accumulates while touched and resets to zero on release.
			holdTime = input.touched ? holdTime + delta : 0;

			aimState = BubbleLogic.nextAimState(aimState, holdTime, config.holdThreshold,
					isBelowLine(input.touch.y));

			// A shot is fired only when no projectile is in flight, so at most one is ever active.
			if (isBelowLine(input.touch.y) && input.isTapped() && shotController.bubbles.size == 0 && gameState == State.ONGOING) {
				final Vector2 vector = aimVectorAt(input.touch.x, input.touch.y).scl(config.shotSpeed);
				final BubbleItem projectile = Bubble.createBubble(currentBubble, Layout.width / 2f, ceilingY, vector.x, vector.y);
				shotController.addBubble(projectile);
				cannon.startShoot();
				currentBubble = nextBubble;
				// The new next bubble is picked from the groups currently on the board.
				nextBubble = Bubble.toType(BubbleLogic.pickGroup(groupTracker.findGroups(grid)));
				
				shotsLeft--;
			} else {
				// The tap box is the union of a cell around screen centre and the scaled cannon
				// cell at cannonX/cannonY, so either area swaps.
				float cannonMinX = Math.min(Layout.width / 2f - grid.cellSize / 2f, config.cannonX - grid.cellSize * config.cannonScale / 2f);
				float cannonMaxX = Math.max(Layout.width / 2f + grid.cellSize / 2f, config.cannonX + grid.cellSize * config.cannonScale / 2f);
				float cannonMinY = Math.min(ceilingY - grid.cellSize / 2f, ceilingY + config.cannonY - grid.cellSize * config.cannonScale / 2f);
				float cannonMaxY = Math.max(ceilingY + grid.cellSize / 2f, ceilingY + config.cannonY + grid.cellSize * config.cannonScale / 2f);
				
				// Swapping also requires config.autoFire.
				boolean cannonTapped = MathUtils.inRange(input.touch.x, cannonMinX, cannonMaxX)
						&& MathUtils.inRange(input.touch.y, cannonMinY, cannonMaxY) && config.autoFire;
				
				if (cannonTapped && input.isTapped() && currentBubble != null) {
					cannon.startReplace();
					Bubble.Type tmp = currentBubble;
					currentBubble = nextBubble;
					nextBubble = tmp;
				}
			}
			
			// The preview direction is clamped to within maxAimAngle of straight down, (0,-1).
			final Vector2 aimA = MathUtils.clampAngle(aimVectorAt(input.touch.x, input.touch.y), new Vector2(0, -1), GameConstants.maxAimAngle);
			trajectoryPreview.plot(grid, Layout.width / 2f, ceilingY, Layout.width / 2f + aimA.x, aimA.y + ceilingY);
			shotController.resolveShot(poppedBubbles, fallingBubbles, grid, floodFill, config.shotSpeed, config.stepSize, delta);

			// After bubbles drop, in shot-limit modes the loaded or next colour is replaced if its
			// group has left the board.
			if (shotController.dropped > 0) {
				if (hasShotLimit()) {
					Array<Group> activeGroups = groupTracker.findGroups(grid);
					if (!activeGroups.contains(Bubble.toGroup(currentBubble), false)) {
						currentBubble = Bubble.toType(BubbleLogic.pickGroup(activeGroups));
					}
					if (!activeGroups.contains(Bubble.toGroup(nextBubble), false)) {
						nextBubble = Bubble.toType(BubbleLogic.pickGroup(activeGroups));
					}
				}
			}
			// Each cleared shot counts; when shotsLeft has reached zero a one-row drop is
			// scheduled by lowering dropLimit by cellSize*rowSpacing and refilling shotsLeft.
			if (shotController.cleared) {
				shotCount++;
				if (shotsLeft == 0) {
					dropCount++;
					dropLimit = ceilingY - grid.cellSize * grid.rowSpacing;
					shotsLeft = shotsPerDrop;
					// Evaluates as height/cellSize*rowSpacing-1; e.g. 300/60*0.9-1 = 3.5, rounded
					// to 4.
					remainingRows = Math.round(getTopBubbleHeight() / grid.cellSize * grid.rowSpacing - 1);
				}

				// An empty grid wins; otherwise reaching the line loses.
				if (BubbleLogic.countBubbles(grid) == 0) {
					result = State.WON;
					grid.clear();
				} else if (hasLevelFailed()) {
					result = State.LOST;
				}
			}
			
			scrollTarget = ceilingY;
			float oldScroll = scrollTarget;
			// Moves down by scrollSpeed*delta within [dropLimit, ceilingStart]; e.g. 800 -
			// 100*0.016 = 798.4 with dropLimit 748.
			scrollTarget = MathUtils.clamp(scrollTarget - config.scrollSpeed * delta, dropLimit, config.ceilingStart);
			
			// Loss is also checked on the frame the scroll first reaches dropLimit, since the
			// ceiling may push the board onto the line.
			if (oldScroll > dropLimit && scrollTarget == dropLimit && hasLevelFailed()) {
				result = State.LOST;
			}
			

			// steer
			for (int y = 0; y < grid.rows; y++) {
				for (int x = 0; x < grid.columns; x++) {
					BubbleItem b = grid.getCell(x, y);
					if (b != null) {
						Bubble.steer(b, grid, GameConstants.steerAcceleration, GameConstants.steerDamping, delta);
					}
				}
			}
			for (BubbleItem bubble : poppedBubbles) {
				Bubble.steer(bubble, grid, GameConstants.steerAcceleration, GameConstants.steerDamping, delta);
			}
			groupTracker.updateGroups(grid);
			
			return result;
		}

		/**
		 * Screen centre offset by 100 times MathUtils.sine of elapsed time; used by the
		 * instruction preview and the hand.
		 */
		private float getCannonX() {
			return Layout.width / 2f
					+ MathUtils.sine(elapsedTime * GameConstants.instructionSwaySpeed) * 100;
		}

		/**
		 * The restart event is posted before loadLevel, which zeroes shotCount.
		 */
		@Override
		public final void updateLevel() {
			final MovesEventBase restartEvent = EventFactory
					.create(LevelRestartEvent.class);
			restartEvent.remaining = levelNumber;
			restartEvent.total = shotCount;
			events.post(restartEvent);
			loadLevel(levelNumber);
		}

		/**
		 * Input and the state machine run only while not finished; fall, drop and cannon
		 * animations run regardless, so bubbles keep falling after a win, loss or pause.
		 */
		@Override
		public final void update(float delta) {
			if (!hasFinished) {
				input.poll();
				State oldState = gameState;
				switch (gameState) {
				case LOST: {
					gameState = State.LOST;
					break;
				}
				case WON: {
					gameState = State.WON;
					break;
				}
				// Any touch leaves the instruction state; meanwhile the preview points toward the
				// swaying point 100 below the ceiling.
				case INSTR: {
					State newState = State.INSTR;
					if (input.touched) {
						newState = State.ONGOING;
					}
					trajectoryPreview.plot(grid, Layout.width / 2f, ceilingY, getCannonX(), ceilingY - 100);
					gameState = newState;
					break;
				}
				case ONGOING: {
					gameState = updateGameplay(delta);
					break;
				}
				default:
					break;
				}

				// Comparing with oldState makes the win and loss handling run only on the
				// transition out of ONGOING, so each fires once.
				if (gameState == State.WON && oldState == State.ONGOING) {
					final WonEvent wonEvent = EventFactory
							.create(WonEvent.class);
					wonEvent.level = levelNumber;
					wonEvent.drops = dropCount;
					wonEvent.roofMoves = dropCount;
					wonEvent.shots = shotCount;
					wonEvent.dropCount = shotController.dropCount;
					wonEvent.popCount = shotController.popCount;
					wonEvent.falls = shotController.dropCount;
					wonEvent.pops = shotController.popCount;
					wonEvent.missCount = shotController.missCount;
					events.post(wonEvent);
					completedLevels++;
					hasFinished = true;
				}

				if (gameState == State.LOST && oldState == State.ONGOING) {
					onLevelLost();
				}
				
				elapsedTime += delta;
			}
			
			fallMotion.updateBubbles(delta);
			dropper.update(delta);
			cannon.update(delta, ceilingY);
		}

		/**
		 * Drawn back to front: warning line, grid, roof, in-flight, popped and falling bubbles,
		 * previews, cannon, hand.
		 */
		@Override
		public final void render(Batch batch, float parentAlpha) {
			if (warningImage != null) {
				batch.draw(warningImage, Layout.width / 2f - warningImage.getRegionWidth() / 2 - config.warningPadding / 2f,
						ceilingY - config.gridTopMargin, warningImage.getRegionWidth() + config.warningPadding, warningImage.getRegionHeight());
			}

			for (int row = 0; row < grid.rows; row++) {
				for (int col = 0; col < grid.columns; col++) {
					BubbleItem bubble = grid.getCell(col, row);
					if (bubble != null) {
						drawBubble(batch, bubble.position.x, bubble.position.y, bubble.type);
					}
				}
			}

			// The roof is hidden once the level is won or lost.
			if (gameState != State.WON && gameState != State.LOST) {
				batch.draw(roofImage, Layout.width / 2f - roofImage.getRegionWidth() / 2 - config.roofPadding / 2f, config.warningY - roofImage.getRegionHeight() - 1, roofImage.getRegionWidth()
						+ config.roofPadding, roofImage.getRegionHeight());
			}
			drawBubbles(batch, shotController.bubbles);
			drawBubbles(batch, poppedBubbles);
			drawBubbles(batch, fallingBubbles);

			if (gameState == State.INSTR && hasHints()) {
				trajectoryPreview.draw(batch, 15, Assets.bubbleSprites[currentBubble
						.ordinal()]);
			}

			if (gameState == State.ONGOING && currentBubble != null
					&& aimState != AimState.NONE) {
				// The preview is opaque when the aim state is INSIDE and 40% alpha otherwise; the
				// colour is reset afterwards.
				batch.setColor(1f, 1f, 1f, aimState == AimState.INSIDE ? 1f : 0.4f);
				if (hasHints()) {
					trajectoryPreview.draw(batch, 15, Assets.bubbleSprite(currentBubble));
				}
				batch.setColor(1f, 1f, 1f, 1f);
			}

			if (gameState == State.ONGOING || gameState == State.INSTR) {
				cannon.setTextures(Assets.bubbleSprite(currentBubble), Assets.bubbleSprite(nextBubble));
				cannon.draw(batch);
			}

			// && binds tighter than ||, so handHintsEnabled draws the hand in every state.
			if (gameState == State.INSTR && GamePlayHandlerTransfer.getType() == GamePlayType.CLASSIC || GameConstants.handHintsEnabled)  {
				batch.draw(handImage, getCannonX() - config.handOffsetX, config.handOffsetY);
			}

		}

		/**
		 * Advances to the next level number, reusing this screen.
		 */
		@Override
		public final void onLevelStart() {
			loadLevel(levelNumber + 1);
		}

		@Override
		public final int getLevelNumber() {
			return levelNumber;
		}

		/**
		 * Has the side effect of applying the pending scroll before reporting the camera at
		 * ceilingMargin below the ceiling.
		 */
		@Override
		public float getCameraY() {
			syncScroll();
			return ceilingY - config.ceilingMargin;
		}

		@Override
		public final void pauseGame() {
			hasFinished = true;
		}

		@Override
		public final void resumeGame() {
			hasFinished = false;
		}

		@Override
		public final void endGame() {
			final BackEvent backEvent = EventFactory
					.create(BackEvent.class);
			backEvent.level = levelNumber;
			events.post(backEvent);
		}


		/**
		 * Posts the loss and then moves every grid bubble into the popped list so the board
		 * empties visually. The list is then shuffled for a staggered fall.
		 */
		public void onLevelLost() {
			final LostEvent lostEvent = EventFactory
					.create(LostEvent.class);
			lostEvent.drops = dropCount;
			lostEvent.roofMoves = dropCount;
			lostEvent.shots = shotCount;
			lostEvent.level = levelNumber;
			lostEvent.dropCount = shotController.dropCount;
			lostEvent.popCount = shotController.popCount;
			lostEvent.falls = shotController.dropCount;
			lostEvent.pops = shotController.popCount;
			lostEvent.missCount = shotController.missCount;
			events.post(lostEvent);
			completedLevels++;

			// In-flight projectiles are discarded before the grid is emptied.
			shotController.reset();
			for (int row = 0; row < grid.rows; row++) {
				for (int col = 0; col < grid.columns; col++) {
					BubbleItem b = grid.getCell(col, row);
					if (b != null) {
						grid.setCell(col, row, null);
						poppedBubbles.add(b);
					}
				}
			}
			// mix the popped bubbles by swapping the first half with random entries
			for (int i = 0; i < poppedBubbles.size / 2; i++) {
				// j ranges over the whole list, so an entry can be moved more than once; e.g. with
				// 6 entries, indices 0 to 2 are each swapped once.
				int j = MathUtils.randomUpTo(poppedBubbles.size - 1);
				BubbleItem tmp = poppedBubbles.get(i);
				poppedBubbles.set(i, poppedBubbles
						.get(j));
				poppedBubbles.set(j, tmp);
			}
		}

	}
