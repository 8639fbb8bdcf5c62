/*
 * Runs one arcade level: it loads a bubble grid from level data, turns touch input into shots or
 * cannon swaps, keeps the cannon line moving with an eased scroll speed, and decides win or loss.
 * Each frame update reads input, runs updateGame only in the ONGOING state, then advances falling
 * bubbles, the dropper, the screen-shake spring and the cannon. updateGame writes the next line
 * position into targetY, and lineY takes that value only when getCameraY is called, so the line
 * moves only if the camera is queried. Start, restart, win, loss and back events are posted on the
 * shared bus.
 */
package com.galtara.bubbles.games;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.galtara.bubbles.AimState;
import com.galtara.bubbles.Assets;
import com.galtara.bubbles.Bubble;
import com.galtara.bubbles.Bubble.BubbleItem;
import com.galtara.bubbles.Bubble.Group;
import com.galtara.bubbles.Bubble.Type;
import com.galtara.bubbles.BubbleLogic;
import com.galtara.bubbles.BubbleTrail;
import com.galtara.bubbles.FloodFill;
import com.galtara.bubbles.GameConstants;
import com.galtara.bubbles.GameNames;
import com.galtara.bubbles.GamePlayHandlerTransfer;
import com.galtara.bubbles.HexGrid;
import com.galtara.bubbles.HintAimRenderer;
import com.galtara.bubbles.LevelParamManager;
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
import com.galtara.bubbles.levels.FloatConfig;
import com.galtara.bubbles.screens.ArcadeScreen;
import com.galtara.bubbles.screens.Layout;
import com.galtara.effects.ShakeState;
import com.galtara.util.DrawUtil;
import com.galtara.util.InputHandler;
import com.galtara.util.MathUtils;
import com.galtara.util.events.BackEvent;
import com.galtara.util.events.EventBus;
import com.galtara.util.events.EventFactory;
import com.galtara.util.events.LevelRestartEvent;
import com.galtara.util.events.MovesEventBase;

/**
 * Arcade mode: the bubble field keeps moving towards the cannon line.
 */
public class ArcadeMode extends AbstractGameMode {

	private TextureRegion roofRegion, warningRegion;

	/**
	 * Static, so one count is shared by every instance; it goes up once per win or loss transition
	 * and is only incremented here.
	 */
	private static int finishedLevels = 0;
	private boolean started = false;
	private boolean active = true;
	/**
	 * While set, update returns at once; draw still runs.
	 */
	private boolean paused;

	/**
	 * updateGame computes targetY from lineY, and getCameraY copies it back into lineY.
	 */
	private float lineY, targetY; // cannon line position and its next value
	/**
	 * Eased each frame toward startVel or baseVel, and pushed by boostVel after drops and bombs.
	 */
	private float shiftSpeed; // field scroll velocity

	/**
	 * Null when no colour group was available to pick.
	 */
	private Type currentBubble, nextBubble;

	private GamePlayHandlerTransfer.GamePlayConfig config;
	private HexGrid<BubbleItem> grid;
	private FloodFill<BubbleItem> floodFill;
	private Array<BubbleItem> poppedBubbles, fallingBubbles;
	private ShotResolver shotController;
	private Cannon cannonView;
	private BubbleDropper dropper;
	private BubbleMotion fallMotion;
	private BubbleTrail aimGuide; // hint renderer

	private AimState aimState;
	private float idleTime;
	/**
	 * shotCount goes up once per fired shot and once per cleared shot, so the reported score
	 * halves it with integer division, e.g. 7 gives 3.
	 */
	private int levelIndex, shotCount;
	private boolean bonusLevel;

	LevelParamManager.ArcadeLevelParams levelParams;
	private BubbleLogic groupTracker;

	private ShakeState shakeState;

	/**
	 * Loaded by loadLevel from the first four floats of the level entry.
	 */
	float dangerThreshold, boostVel, startVel, baseVel;

	private float elapsedTime;

	/**
	 * Every collaborator must exist before loadLevel runs, because it clears the shared
	 * poppedBubbles and fallingBubbles arrays and fills the grid; the dropper and fall motion work
	 * on those same arrays.
	 */
	public ArcadeMode(EventBus<EventFactory> bus, int level) {
		super(bus);
		config = GamePlayHandlerTransfer.getConfig(GameNames.ARCADE);
		roofRegion = Assets.atlas.findRegion("misc/roof");
		warningRegion = Assets.atlas.findRegion("misc/warning-line");

		int cols = config.columns;
		grid = new HexGrid<BubbleItem>(cols, config.rows, Layout.width / cols, config.scale,
				config.rowSpacing);
		floodFill = new FloodFill<BubbleItem>(grid.columns, grid.rows);
		poppedBubbles = new Array<BubbleItem>();
		fallingBubbles = new Array<BubbleItem>();
		shotController = new ShotResolver(bus);
		cannonView = new SwappableCannonViewImpl(centerX(), config.cannonX, config.cannonY, grid.getScaledSize(),
				config.cannonSizeFactor);
		dropper = new BubbleDropper(bus, grid, poppedBubbles, GameConstants.dropRate);
		fallMotion = new BubbleMotion(bus, fallingBubbles, GameConstants.fallAcceleration);
		aimGuide = new HintAimRenderer(config.hintTexture, GameConstants.hintMaxLength);
		bonusLevel = false;
		groupTracker = new BubbleLogic();
		shakeState = new ShakeState();

		loadLevel(level);
	}

	private State updateGame(InputHandler input, float dt) {
		State state = State.ONGOING;
		// idleTime counts how long the finger has been held down and drops to zero on release.
		idleTime = input.touched ? idleTime + dt : 0f;
		aimState = BubbleLogic.updateAimState(aimState, idleTime, config.idleThreshold,
				isWithinReach(input.touchPoint.x, input.touchPoint.y));

		// A shot needs a tap within maxAimAngle of straight down and a loaded bubble; shiftSpeed
		// is added to the vertical velocity so the shot carries the field's scroll.
		if (isWithinReach(input.touchPoint.x, input.touchPoint.y) && input.isTapped() && currentBubble != null) {
			Vector2 vel = directionTo(input.touchPoint.x, input.touchPoint.y).scl(config.launchSpeed);
			shotController.addBubble(Bubble.createBubble(currentBubble, centerX(), lineY, vel.x, vel.y + shiftSpeed));
			cannonView.startShoot();

			shotCount += 1;
			// The queued type is chosen from groups still on the grid plus those of bubbles in
			// flight.
			Array<Group> groups = groupTracker.availableGroups(grid);
			groups.addAll(BubbleLogic.inFlightGroups(shotController.bubbles));
			Group next = BubbleLogic.pickGroup(groups);

			currentBubble = nextBubble;
			nextBubble = next != null ? Bubble.toType(next) : null;
		} else {
			float x, y;
			x = input.touchPoint.x;
			y = input.touchPoint.y;
			// The swap hitbox spans the loaded bubble's cell at the line centre and the cannon
			// rectangle; e.g. cellSize 40, centre 200, cannonX 260, size factor 1 gives x0 =
			// min(180, 240) = 180 and x1 = max(220, 280) = 280.
			float x0 = Math.min(centerX() - grid.cellSize / 2f, config.cannonX - grid.cellSize * config.cannonSizeFactor / 2f);
			float x1 = Math.max(centerX() + grid.cellSize / 2f, config.cannonX + grid.cellSize * config.cannonSizeFactor / 2f);
			float y0 = Math.min(lineY - grid.cellSize / 2f, lineY + config.cannonY - grid.cellSize
					* config.cannonSizeFactor / 2f);
			float y1 = Math.max(lineY + grid.cellSize / 2f, lineY + config.cannonY + grid.cellSize
					* config.cannonSizeFactor / 2f);
			boolean replaced = MathUtils.inRange(x, x0, x1) && MathUtils.inRange(y, y0, y1) && config.swapEnabled;
			if (replaced && input.isTapped() && currentBubble != null) {
				cannonView.startReplace();
				Bubble.Type swap = currentBubble;
				currentBubble = nextBubble;
				nextBubble = swap;
			}
		}
		// The hint is replotted every frame, with its direction clamped to maxAimAngle around
		// straight down.
		Vector2 direction = MathUtils.clampAngle(directionTo(input.touchPoint.x, input.touchPoint.y),
				new Vector2(0f, -1f), GameConstants.maxAimAngle);
		aimGuide.plot(grid, centerX(), lineY, centerX() + direction.x, lineY + direction.y);

		shotController.resolveShot(poppedBubbles, fallingBubbles, grid, floodFill, config.launchSpeed, config.stepSize,
				dt);
		// After bubbles drop, a loaded or queued type whose group has left the grid is picked
		// again; if no groups remain, both are left as they are.
		if (shotController.dropped > 0) {
			Array<Group> groups = groupTracker.availableGroups(grid);
			if (groups.size != 0) {
				if (!groups.contains(Bubble.toGroup(currentBubble), false)) {
					currentBubble = Bubble.toType(BubbleLogic.pickGroup(groups));
				}
				if (!groups.contains(Bubble.toGroup(nextBubble), false)) {
					nextBubble = Bubble.toType(BubbleLogic.pickGroup(groups));
				}
			}
		}
		if (shotController.cleared) {
			int dropped = shotController.dropped;
			boolean bombed = shotController.lastWasBomb;

			// A clear that dropped bubbles adds boostVel once; a bomb kicks the shake 10 to 20
			// units on each axis with a random sign and adds five times boostVel.
			if (dropped > 0) {
				shiftSpeed += boostVel;
			}
			if (bombed) {
				shakeState.posX += MathUtils.randomFloat(10f, 20f) * MathUtils.randomSign();
				shakeState.posY += MathUtils.randomFloat(10f, 20f) * MathUtils.randomSign();
				shiftSpeed += boostVel * 5;
			}
			shotCount += 1;

			// Winning needs an empty grid after a cleared shot.
			if (BubbleLogic.remainingCount(grid) == 0) {
				state = State.WON;
			}
		}

		// If the gap from the lowest row centre to the line exceeds dangerThreshold plus
		// hangMargin, the target is startVel, otherwise baseVel; shiftSpeed eases toward it by a
		// tenth per frame, e.g. -10 toward -20 gives -11.
		targetY = lineY;
		int lowestRow = BubbleLogic.lastRow(grid);
		float lowestY = grid.rowCenterY(lowestRow);
		float alpha = .1f;
		float targetSpeed = lineY - lowestY > dangerThreshold + config.hangMargin ? startVel : baseVel;
		shiftSpeed = targetSpeed * alpha + shiftSpeed * (1 - alpha);
		targetY += shiftSpeed * dt;

		// Loss is when the lowest bubble's bottom edge passes the warning band drawn at lineY
		// minus warningOffset, plus 5; it overrides a win in the same frame.
		boolean lost = lowestY + grid.cellSize / 2f > lineY - config.warningOffset + 5;
		state = lost ? State.LOST : state;

		// Grid bubbles and popped bubbles all get Bubble.steer with the same stiffness and
		// damping.
		for (int row = 0; row < grid.rows; row++) {
			for (int col = 0; col < grid.columns; col++) {
				BubbleItem item = grid.getCell(col, row);
				if (item != null) {
					Bubble.steer(item, grid, GameConstants.steerStiffness, GameConstants.steerDamping, dt);
				}
			}
		}
		for (BubbleItem item : poppedBubbles) {
			Bubble.steer(item, grid, GameConstants.steerStiffness, GameConstants.steerDamping, dt);
		}

		// Refreshed last, so the next frame's availableGroups sees this frame's grid.
		groupTracker.refresh(grid);
		return state;
	}

	private void loadLevel(int levelIndex) {
		// Clearing the flags and syncing both touch points stops a touch held over from before the
		// level from firing a shot.
		input.touched = false;
		input.tapped = false;
		input.touchPoint.set(com.badlogic.gdx.Gdx.input.getX(), com.badlogic.gdx.Gdx.input.getY());
		input.previousTouch.set(input.touchPoint);

		this.levelIndex = levelIndex;
		FloatConfig levelConfig = new FloatConfig(Assets.levelsWad.getEntry(GameConstants.arcadeLevelGroup,
				SlotCalculator.slotIndex(GameConstants.arcadeLevelGroup, levelIndex)));
		startVel = levelConfig.getFirstFloat();
		baseVel = levelConfig.getSecondFloat();
		boostVel = levelConfig.getThirdFloat();
		dangerThreshold = levelConfig.getFourthFloat();
		levelParams = LevelParamManager.getArcadeParams(levelIndex);
		if (levelIndex > 10) {
			// Past level 10, slowdownVel is added and baseVel is clamped to [-15, -5]; e.g. -8
			// plus -10 gives -18, clamped to -15.
			baseVel = MathUtils.clamp(baseVel + levelParams.slowdownVel, -15, -5);
		}
		// A per-level start counter is kept in Prefs and saved at once.
		int count = Prefs.getPrefs().getInteger("ARCADE_START_COUNT" + (levelIndex), 0) + 1;
		Prefs.getPrefs().putInteger("ARCADE_START_COUNT" + (levelIndex), count);
		Prefs.save();

		// Every fortieth index, including zero, sets bonusLevel when not rated; it is only ever
		// set here.
		if (levelIndex % 40 == 0 && !Prefs.isRated()) {
			bonusLevel = true;
		}

		gameState = GameMode.State.ONGOING;
		shotController.reset();
		poppedBubbles.clear();
		fallingBubbles.clear();
		grid.clear();
		// Null entries in the level data leave empty cells.
		for (int y = 0; y < levelConfig.getColumns(); y++) {
			for (int x = 0; x < levelConfig.getRows(); x++) {
				Type bType = levelConfig.getBubbleTypeAt(x, y);
				BubbleItem bubble = bType != null ? Bubble.createAtGrid(grid, bType, x, y) : null;
				grid.setCell(x, y, bubble);
			}
		}
		// The line starts startOffsetY from the lowest row's centre, and the scroll starts at
		// startVel.
		lineY = grid.rowCenterY(BubbleLogic.lastRow(grid)) + config.startOffsetY;
		targetY = lineY;
		shiftSpeed = startVel;

		// The two types are picked independently, so they may match.
		currentBubble = Bubble.toType(BubbleLogic.pickGroup(groupTracker.availableGroups(grid)));
		nextBubble = Bubble.toType(BubbleLogic.pickGroup(groupTracker.availableGroups(grid)));
		aimState = AimState.NONE;
		elapsedTime = 0f;
		shotCount = 0;

		StartEvent ev = EventFactory.obtain(StartEvent.class);
		ev.levelIndex = levelIndex;
		ev.value = levelIndex;
		ev.count = 0;
		events.post(ev);

		// These are static, so the grid's scaled size sets gravity for every Projectile.
		Projectile.gravityX = grid.getScaledSize();
		Projectile.gravityY = 1f * Projectile.gravityX;

	}

	private void drawBubble(SpriteBatch batch, float cx, float cy, Type type) {
		if (type != null) {
			DrawUtil.drawSprite(batch, cx, cy, grid.getScaledSize(), Assets.bubbleSprite(type));
		}
	}

	private void drawBubbles(SpriteBatch batch, Array<BubbleItem> bubbles) {
		for (BubbleItem item : bubbles) {
			drawBubble(batch, item.position.x, item.position.y, item.type);
		}
	}

	/**
	 * Unit vector from the line centre to the point; libGDX leaves a zero vector unchanged when
	 * normalising.
	 */
	private Vector2 directionTo(float x, float y) {
		return new Vector2(x - centerX(), y - lineY).nor();
	}

	private boolean isWithinReach(float touchX, float touchY) {
		// The touch counts as in reach when its angle from straight down, measured from the line
		// centre, is under maxAimAngle.
		return Math.abs(MathUtils.angleRelativeToDown(touchX - centerX(), touchY - lineY)) < GameConstants.maxAimAngle;
	}

	private float centerX() {
		return grid.getPixelWidth() / 2f;
	}

	@Override
	public final void updateLevel() {
		// The restart event reports the shots taken before the same level is reloaded.
		MovesEventBase restart = EventFactory.obtain(LevelRestartEvent.class);
		restart.levelIndex = levelIndex;
		restart.total = shotCount;
		events.post(restart);
		loadLevel(levelIndex);
	}

	@Override
	public final void update(float dt) {
		if (paused) {
			return;
		}
		// Input is refreshed before any state reads touch or tap flags.
		input.update();
		State old = gameState;
		switch (gameState) {
			case INSTR:
				// During instructions the hint sways with a sine of elapsed time, 100 units either
				// side, toward y 400; any touch starts play.
				State upd = input.touched ? State.ONGOING : State.INSTR;
				aimGuide.plot(grid, centerX(), lineY, centerX() + MathUtils.sine(elapsedTime * GameConstants.instructionSwaySpeed) * 100, 400);
				gameState = upd;
				break;
			case LOST:
				gameState = State.LOST;
				break;
			case ONGOING:
				gameState = updateGame(input, dt);
				break;
			case WON:
				gameState = State.WON;
				break;
		}

		// Win and loss events fire once, only on the frame the state leaves ONGOING.
		if (gameState == State.WON && old == State.ONGOING) {
			WonEvent wonEvent = EventFactory.obtain(WonEvent.class);
			wonEvent.levelIndex = levelIndex;
			wonEvent.level = levelIndex;
			wonEvent.misses = shotController.missCount;
			wonEvent.pops = shotController.popCount;
			wonEvent.drops = shotController.dropCount;
			wonEvent.falls = shotController.dropCount;
			wonEvent.shots = shotController.shotCount;
			wonEvent.score = Math.round(shotCount / 2);
			events.post(wonEvent);
			finishedLevels += 1;
			shotCount = 0;
			LevelParamManager.maybeUpdate();
		}
		if (gameState == State.LOST && old == State.ONGOING) {
			LostEvent lostEvent = EventFactory.obtain(LostEvent.class);
			lostEvent.misses = shotController.missCount;
			lostEvent.pops = shotController.popCount;
			lostEvent.drops = shotController.dropCount;
			lostEvent.falls = shotController.dropCount;
			lostEvent.shots = shotController.shotCount;
			lostEvent.score = Math.round(shotCount / 2);
			lostEvent.levelIndex = levelIndex;
			lostEvent.level = levelIndex;
			events.post(lostEvent);
			finishedLevels += 1;
			shotCount = 0;
			shotController.reset();

			// On a loss every grid bubble is moved into poppedBubbles so BubbleDropper lets them
			// fall.
			for (int y = 0; y < grid.rows; y++) {
				for (int x = 0; x < grid.columns; x++) {
					BubbleItem dropped = grid.getCell(x, y);
					if (dropped != null) {
						grid.setCell(x, y, null);
						poppedBubbles.add(dropped);
					}
				}
			}
			// Swapping each index in the first half with a random one mixes the order in which the
			// dropper releases the bubbles.
			for (int i = 0; i < poppedBubbles.size / 2; i++) {
				int next = MathUtils.randomUpTo(poppedBubbles.size - 1);
				BubbleItem curItem = poppedBubbles.get(i);
				poppedBubbles.set(i, poppedBubbles.get(next));
				poppedBubbles.set(next, curItem);
			}

		}

		// Falling, dropping, shake and cannon updates run in every state, so bubbles keep falling
		// after a win or loss.
		fallMotion.updateBubbles(dt);
		dropper.update(dt);
		float stiff = 1000f;
		float damp = 0.75f;
		// The shake is a spring pulling the offset to zero with stiffness 1000; velocity is scaled
		// by 0.75 each frame before integrating, and force is cleared afterwards.
		shakeState.forceX += (0 - shakeState.posX) * stiff;
		shakeState.forceY += (0 - shakeState.posY) * stiff;
		shakeState.velX *= damp;
		shakeState.velY *= damp;
		shakeState.velX += shakeState.forceX / shakeState.mass * dt;
		shakeState.velY += shakeState.forceY / shakeState.mass * dt;
		shakeState.posX += shakeState.velX * dt;
		shakeState.posY += shakeState.velY * dt;
		shakeState.forceX = 0;
		shakeState.forceY = 0;
		cannonView.update(dt, lineY);
		elapsedTime += dt;

	}

	@Override
	public final void draw(com.badlogic.gdx.graphics.g2d.Batch gdxBatch, float parentAlpha) {
		// The cast needs the caller to pass a SpriteBatch.
		SpriteBatch batch = (SpriteBatch) gdxBatch;
		gdxBatch.draw(warningRegion, 0, lineY - config.warningOffset, Layout.width, warningRegion.getRegionHeight());

		for (int y = 0; y < grid.rows; y++) {
			for (int x = 0; x < grid.columns; x++) {
				BubbleItem item = grid.getCell(x, y);
				if (item != null) {
					drawBubble(batch, item.position.x, item.position.y, item.type);
				}
			}
		}
		if (gameState != State.WON && gameState != State.LOST) {
			// The roof is hidden once the level is won or lost.
			gdxBatch.draw(roofRegion, 0, config.roofY - roofRegion.getRegionHeight() - 1, Layout.width, roofRegion.getRegionHeight());
		}
		drawBubbles(batch, shotController.bubbles);
		drawBubbles(batch, poppedBubbles);
		drawBubbles(batch, fallingBubbles);

		if (gameState == State.INSTR) {
			// This path indexes by currentBubble's ordinal, so it needs a loaded bubble during
			// instructions.
			aimGuide.draw(batch, 15f, Assets.bubbleSprites[currentBubble.ordinal()]);
		} else if (gameState == State.ONGOING && currentBubble != null && aimState != AimState.NONE) {
			// The hint is opaque when the aim is INSIDE and 40% alpha otherwise; the colour is
			// reset so later draws are not tinted.
			batch.setColor(1f, 1f, 1f, aimState == AimState.INSIDE ? 1f : .4f);
			aimGuide.draw(batch, 15f, Assets.bubbleSprite(currentBubble));
			batch.setColor(1f, 1f, 1f, 1f);
		}
		if (gameState == State.ONGOING || gameState == State.INSTR) {
			cannonView.setTextures(Assets.bubbleSprite(currentBubble), Assets.bubbleSprite(nextBubble));
			cannonView.draw(gdxBatch);
		}
	}

	@Override
	public final void onCommand(String cmd) {
	}

	@Override
	public final void onLevelStart() {
		// Loads the following level index, not the current one.
		loadLevel(levelIndex + 1);
	}

	@Override
	public final int getLevelNumber() {
		return levelIndex;
	}

	@Override
	public final int getLevelCount() {
		return GameConstants.arcadeLevelCount;
	}

	@Override
	public final com.badlogic.gdx.Screen createScreen() {
		return new ArcadeScreen();
	}

	@Override
	public final GameNames getGameName() {
		return GameNames.ARCADE;
	}

	@Override
	public final float getCameraY() {
		// This is the only per-frame step that moves lineY, committing the targetY computed by
		// updateGame; the camera sits cameraOffset below the line.
		lineY = targetY;
		return lineY - config.cameraOffset;
	}

	@Override
	public final void pause() {
		paused = true;
	}

	@Override
	public final void resume() {
		paused = false;
	}

	@Override
	public final void endGame() {
		// Posts a back event tagged with the current level.
		BackEvent ev = EventFactory.obtain(BackEvent.class);
		ev.levelIndex = levelIndex;
		events.post(ev);
	}
}
