/*
 * Runs the classic bubble-shooting mode on a hex grid whose bubbles are BubbleItems. The
 * constructor sizes the grid from the level params, or from the static savedState when resuming,
 * and then calls startLevel, which either fills a fresh grid or rebuilds the saved one. Each
 * frame, update drives a small state machine from INSTR to ONGOING and then to WON or LOST.
 * updateGame fires the current bubble on a tap and lets ShotResolver settle it. It also counts
 * down the shot allowance and, when that runs out, lowers the grid a row at a time under a
 * Cooldown while adding new top rows. A win or loss posts its event only on the frame that leaves
 * ONGOING, and a loss hands every grid bubble to the dropper.
 */
package com.galtara.bubbles.games;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.galtara.bubbles.AimState;
import com.galtara.bubbles.Assets;
import com.galtara.bubbles.Bubble;
import com.galtara.bubbles.Bubble.BubbleItem;
import com.galtara.bubbles.Bubble.GridCell;
import com.galtara.bubbles.Bubble.Group;
import com.galtara.bubbles.BubbleLogic;
import com.galtara.bubbles.BubbleTrail;
import com.galtara.bubbles.FloodFill;
import com.galtara.bubbles.GameConstants;
import com.galtara.bubbles.GameNames;
import com.galtara.bubbles.GamePlayHandlerTransfer;
import com.galtara.bubbles.GamePlayHandlerTransfer.GamePlayType;
import com.galtara.bubbles.HexGrid;
import com.galtara.bubbles.HintAimRenderer;
import com.galtara.bubbles.Prefs;
import com.galtara.bubbles.Projectile;
import com.galtara.bubbles.SoundPlayer;
import com.galtara.bubbles.events.LostEvent;
import com.galtara.bubbles.events.StartEvent;
import com.galtara.bubbles.events.WonEvent;
import com.galtara.bubbles.flow.BubbleDropper;
import com.galtara.bubbles.flow.BubbleMotion;
import com.galtara.bubbles.flow.Cooldown;
import com.galtara.bubbles.flow.ShotResolver;
import com.galtara.bubbles.games.ClassicParamTable.DeviceSize;
import com.galtara.bubbles.screens.Layout;
import com.galtara.bubbles.services.Analytics;
import com.galtara.bubbles.services.Breadcrumb;
import com.galtara.engine.motion.Position;
import com.galtara.util.DrawUtil;
import com.galtara.util.MathUtils;
import com.galtara.util.events.BackEvent;
import com.galtara.util.events.EventBus;
import com.galtara.util.events.EventFactory;
import com.galtara.util.events.GameStartEvent;

import java.util.HashMap;
import java.util.Map;

public class ClassicGameMode extends GameMode {
	/**
	 * Snapshot of a game in progress, stored with bubble groups rather than live items; startLevel
	 * turns each saved cell back into a BubbleItem at the same coordinates.
	 */
	public static final class SavedState {
		public SavedState() {}
		
		public LevelParams levelParams;
		public Group currentBubble;
		public Group nextBubble;
		public GameMode.State gameState;
		public int shotsRemaining;
		public HexGrid<Group> grid;
	}
	/**
	 * Static, so it is shared by every instance; it is set to null on a fresh start, a win and a
	 * loss.
	 */
	public static SavedState savedState = null;
	private static boolean savedStateLoaded = false;
	
	//bubble container: positions, matches
	public LevelParams levelParams;
	private BubbleLogic bubbleHelper;
	public HexGrid<BubbleItem> grid;
	private FloodFill<BubbleItem> floodFill;
	private Array<BubbleItem> poppedBubbles;
	private Array<BubbleItem> fallingBubbles;
	
	//States of active bubbles
	private ShotResolver shooter;
	private BubbleDropper dropper;
	private BubbleMotion fallMotion;
	private BubbleTrail aimLine;
	
	//Screen state
	public GameMode.State playState;
	private AimState aimState;
	private float aimTime;
	private float elapsedTime;
	
	//Graphics
	private TextureRegion handTexture = Assets.atlas.findRegion("misc/hand");
	
	public Group nextBubble;
	public Group currentBubble;
	private Cooldown rowDrop;
	
	/**
	 * Counts down only for shots that drop nothing; when it reaches zero a row drop starts and the
	 * allowance is refilled from shotCounts.
	 */
	public int shotsRemaining;
	private int[] shotCounts;
	private int levelShots;
	/**
	 * Cycles 0, 1, 2, 0, so shotCounts must hold at least three entries.
	 */
	private int shotIndex;
	
	/**
	 * Set to 7 minus the number of groups findCluster returns, e.g. 3 groups give 4 rows to lower.
	 */
	private int dropRows = 1;
	private Vector2 gravity = new Vector2(0 , -1);
	private Vector2 aimVector;
	
	@Override
	public final GameNames getGameName() {
		return GameNames.CLASSIC;
	}
	
	@Override
	public final float getCameraY() {
		return 0f;
	}
	
	@Override
	public final void onMessage(String s) {
	}
	
	/**
	 * Stores the entry for shotIndex in levelShots and returns it; shotCounts must already be
	 * assigned.
	 */
	private int resetShotCount() {
		return levelShots = shotCounts[shotIndex];
	}
	
	public ClassicGameMode(final EventBus<EventFactory> events, LevelParams values, boolean fromStart) {
		super(events);
		
		//fall back to canned level configs if no value provided
		if (values == null) {
			// Null params fall back to a table entry built from the stored difficulty and bubble
			// size.
			values = ClassicParamTable.createParams(Prefs.getDifficulty(), Prefs.getBubbleSize(), DeviceSize.NORMAL);
		}
		
		//load level configuration
		final int columns;
		if (fromStart || savedState == null) {
			columns = values.columns;
		} else {
			// A resumed game takes the saved grid's column count, so startLevel can copy it cell
			// for cell.
			columns = savedState.grid.columns;
		}
		this.bubbleHelper = new BubbleLogic();
		// The cell size leaves room for half a cell beyond the columns, e.g. 8 columns share the
		// width as width / 8.5.
		this.grid = new HexGrid<BubbleItem>(false, columns, 60, Layout.width / (columns + 0.5f));
		this.floodFill = new FloodFill<BubbleItem>(grid.columns, grid.rows);
		this.poppedBubbles = new Array<BubbleItem>();
		this.fallingBubbles = new Array<BubbleItem>();
		this.shooter = new ShotResolver(events); 
		this.dropper = new BubbleDropper(events, grid, poppedBubbles, GameConstants.dropRate);
		this.fallMotion = new BubbleMotion(events, fallingBubbles, GameConstants.fallAcceleration);

		// With the crosshair preference on, aimLine stays null; that null switches aiming to the
		// offset crosshair in getAimY, draw and drawCursor.
		if (!Prefs.isClassicCrosshairOn()) {
			this.aimLine = new HintAimRenderer(GameConstants.classicHintSpacing, GameConstants.hintMaxLength); 
		}
		this.aimVector = new Vector2();
		// Must come after every collaborator above exists, because startLevel resets and fills
		// them.
		startLevel(values, fromStart);
		// Sets both static projectile gravity components to the grid's scaled size; startLevel
		// repeats this at its end.
		Projectile.gravityY = (Projectile.gravityX = grid.getScaledSize()) * 1f;
	}

	/**
	 * Tints the batch by the current group, draws a 93-unit crosshair centred on the aim point
	 * only inside the aim zone, then restores white so later draws are not tinted.
	 */
	private void drawCursor(Batch batch, float aimX, float aimY) {
		if (currentBubble != null) {
			switch (currentBubble) {
			case RED: batch.setColor(0.8f, 0, 0, 1); break;
			case GREEN: batch.setColor(0, 0.8f, 0, 1); break;
			case BLUE: batch.setColor(0, 0, 0.8f, 1);  break;
			case CYAN: batch.setColor(0, 0.8f, 0.8f, 1);  break;
			case MAGENTA: batch.setColor(0.8f, 0, 0.8f, 1);  break;
			case YELLOW: batch.setColor(0.8f, 0.8f, 0, 1); break;
			}
		}
		
		if (isInAimZone(aimX, aimY)) {
			batch.draw(crosshairTexture, aimX - 46.5f, aimY - 46.5f, 93 , 93);
		}
		
		batch.setColor(Color.WHITE);
	}
	
	private void drawBubbles(final Batch batch, final Array<BubbleItem> bubbles) {
		for (final BubbleItem bubble : bubbles) { 
			drawBubble(batch, bubble);
		}
	}
	
	private void drawBubble(final Batch batch, final BubbleItem item) {
		final Position p = item.position;
		final Group ball = item.group;
		DrawUtil.draw(batch, p.x, p.y, grid.cellSize,Assets.bubbleSprites[ball.ordinal()]); 
	}

	TextureRegion crosshairTexture = Assets.atlas.findRegion("misc/crosshair");
	/**
	 * Returns the shared aimVector field, normalised from the cannon to the aim point; callers
	 * that scale it change the field until the next call overwrites it.
	 */
	private Vector2 computeAimVector(final float aimX, final float aimY) {
		aimVector.set(aimX - getCenterX(), aimY - GameConstants.classicCannonY).nor();
		return aimVector;
	}

	private GameMode.State updateGame(final float dt) {
		GameMode.State result = GameMode.State.ONGOING;
		// Aim time builds up only while dragging and drops to zero as soon as the drag ends.
		aimTime = input.dragging ? aimTime + dt : 0;
		aimState = BubbleLogic.updateAimState(aimState, aimTime, GameConstants.classicAimDelay,
											  isInAimZone(input.pointer.x, input.pointer.y));
		
		//Enable shooting
		if (isInAimZone(getAimX(), getAimY()) && input.isTapped() && !rowDrop.isActive() && shooter.bubbles.size == 0) {
			final Vector2 aimVector = computeAimVector(getAimX(), getAimY());
			aimVector.scl(GameConstants.classicShotSpeed);
			BubbleItem item = Bubble.createBubble(Bubble.toType(currentBubble), 
												  getCenterX(), 
												  GameConstants.classicCannonY,
												  aimVector.x,
												  aimVector.y);
			shooter.addBubble(item);
			// The queued bubble moves up, and the new queued one is picked from the groups
			// findCluster returns for the current grid.
			currentBubble = nextBubble;
			final Array<Group> availableColors = bubbleHelper.findCluster(grid, currentBubble, null);
			nextBubble =  BubbleLogic.pickGroup(availableColors);
		}
		
		aimVector = computeAimVector(getAimX(), getAimY());
		// The aim is clamped to maxAimAngle either side of straight down (gravity is (0, -1)).
		aimVector = MathUtils.clampAngle(aimVector, gravity, GameConstants.maxAimAngle);
		
		if (aimLine != null) {
			aimLine.plot(grid, getCenterX(), GameConstants.classicCannonY, 
					     getCenterX() + aimVector.x, GameConstants.classicCannonY + aimVector.y);
		}
		
		bubbleHelper.findCluster(grid, currentBubble, nextBubble);
		// The snap threshold depends on the global play type: the classic value for CLASSIC,
		// otherwise the alternative one.
		shooter.resolveShot(dropper.bubbles, fallingBubbles, 
	                        grid, floodFill, 
	                        GameConstants.classicShotSpeed, 
	                        GamePlayHandlerTransfer.getType() 
	                        == GamePlayType.CLASSIC 
	                        ? GameConstants.classicSnapThreshold: GameConstants.classicCatsSnapThreshold, 
	                        dt);
		
		// Runs once the shot has been fully settled by the resolver.
		if (shooter.cleared) {
			final Array<Group> available = bubbleHelper.findCluster(grid, currentBubble, null);
			final int count = available.size;
			if (available.size > 0) {
				// Replaces the queued bubble only when its group no longer appears on the board
				// and some group remains.
				if (!available.contains(nextBubble, false)) {
					nextBubble = BubbleLogic.pickGroup(available);
				}
			}
			
			if (shooter.dropped == 0) {
				--shotsRemaining;
			}
			
			// Out of shots: the drop depth depends on how many groups remain, e.g. 5 groups give 2
			// rows, and shotIndex advances to the next allowance.
			if (shotsRemaining == 0) {
				dropRows = 7 - count ;
				rowDrop.remaining = dropRows;
				SoundPlayer.playSoundId("sounds/down.wav");
				
				if (shotIndex < 2) {
					++shotIndex;
				} else {
					shotIndex = 0;
				}
				
				shotsRemaining = resetShotCount();
			}
			
			//Check game logic
			if (BubbleLogic.countBubbles(grid) == 0) {
				result = GameMode.State.WON;
			} else if (BubbleLogic.isBubbleBelow(grid, GameConstants.classicWarningY)) {
				result = GameMode.State.LOST; 
			}
		}
		
		//Lower the grid a row at a time while the cooldown runs down
		rowDrop.phase = rowDrop.remaining;
		rowDrop.count = 0;
		if (rowDrop.remaining > 0f) {
			rowDrop.remaining -= GameConstants.classicDropSpeed * dt;
			// Shifts one row each time remaining crosses an integer, e.g. 4.0 to 3.7 does nothing
			// but 3.1 to 2.8 shifts; at most one shift happens per frame.
			if (Math.ceil(rowDrop.phase) != Math.ceil(rowDrop.remaining)) {
				grid.shiftRows(1);
				//Shift grid 
				for (int y  = 0; y < grid.rows; y ++) {
					for (int x = 0; x < grid.columns; x++) {
						final BubbleItem subject = grid.getCell(x, y);
						if (subject != null) {
							final GridCell cell = subject.cell;
							final com.galtara.engine.motion.BubbleMotion motion = subject.motion;
							// Adds a row-dependent horizontal offset to each bubble's motion, and
							// the row index is raised so the item's cell matches its new grid row.
							motion.x += 500 * Math.sin((0.2f * y));
							++cell.row;
						}
					}
				}
				
				// Bubbles held by the dropper get the same row bump, so their cells stay
				// consistent with the shifted grid.
				for (final BubbleItem s : dropper.bubbles) {
					++s.cell.row;
				}
				
				//Add a new top row from the groups on the board
				final Array<Group> cluster = bubbleHelper.collectGroups(grid);
				// No new row is added when the board has no groups left to choose from.
				if (cluster.size > 0) {
					BubbleLogic.addRow(grid, 1, cluster.toArray());
				}
			}
			
			//Count loose bubbles
			if (rowDrop.phase > 0 && rowDrop.remaining <= 0) {
				// Only on the frame the drop finishes are bubbles that lost their attachment moved
				// to the falling list.
				rowDrop.count = BubbleLogic.dropDetached(fallingBubbles, floodFill, grid);
			}
		}

		if (rowDrop.phase > 0 && rowDrop.remaining <= 0) {
			if (BubbleLogic.isBubbleBelow(grid, GameConstants.classicWarningY)) {
				result = GameMode.State.LOST;
			}
			
			// If the drop loosened bubbles, the next drop depth is recomputed from the groups
			// still present.
			if (rowDrop.count > 0) {
				dropRows = 7 - bubbleHelper.findCluster(grid, currentBubble, nextBubble).size;
			}
		}
		
		//Animate bubbles
		for (int i = 0; i < grid.rows; ++i) { 
			for (int j = 0; j < grid.columns; ++j) {
				final BubbleItem eachBubble = grid.getCell(j, i);
				if (eachBubble != null) {
					// While rows are dropping, bubbles slide toward their cells by the cooldown
					// fraction instead of steering with physics.
					if (!rowDrop.isActive()) {
						Bubble.steer(eachBubble, grid, GameConstants.steerAcceleration, GameConstants.steerDamping, dt);
					} else {
						Bubble.moveToCell(eachBubble, grid, rowDrop.getFraction());
					}
				}
			}
		}
		
		for (final BubbleItem s : dropper.bubbles) {
			if (!rowDrop.isActive()) {
				Bubble.steer(s, grid, GameConstants.steerAcceleration, GameConstants.steerDamping, dt);
			} else {
				Bubble.moveToCell(s, grid, rowDrop.getFraction());
			}
		}
		
		// Floating bubbles are removed only while no row drop is running.
		if (!rowDrop.isActive()) {
			bubbleHelper.removeFloating(grid);
		}
		return result;
	}
	
	private boolean isInAimZone(final float aimX, final float aimY) {
		// The angle is measured from straight down at the cannon, so this accepts aim points
		// within maxAimAngle of vertical.
		return Math.abs(MathUtils.angleRelativeToDown(aimX - getCenterX(), aimY - GameConstants.classicCannonY)) < GameConstants.maxAimAngle; 
	}

	private float getCenterX() {
		return grid.getPixelWidth() / 2f;
	}
	
	private float getAimX() {
		return input.pointer.x;
	}
	
	private float getAimY() {
		// In crosshair mode the aim point is offset vertically from the pointer.
		return aimLine == null ? input.pointer.y + GameConstants.crosshairOffsetY : input.pointer.y;
	}
	
	private float getHandX() {
		// Sways the instruction hand up to 100 units either side of centre as elapsed time
		// advances.
		return getCenterX() + MathUtils.sine(elapsedTime * GameConstants.instructionSwaySpeed) * 100;
	}

	/**
	 * Called once on the transition from ONGOING to LOST; it clears the saved snapshot so the lost
	 * game cannot be resumed.
	 */
	private void resetLevel() {
		savedState = null;
		
		Breadcrumb.log("Classic Lost");
		Analytics.logEvent("Classic Lost", 
				Prefs.getDifficulty().toString(),
				Prefs.getBubbleSize().toString(), 
				Long.valueOf(0L));
		
		// Empties every grid cell and passes its bubble to the dropper.
		for (int y  = 0; y < grid.rows; y ++) {
			for (int x = 0; x < grid.columns; x++) {
				final BubbleItem subject = grid.getCell(x, y);
				if (subject != null) {
					grid.setCell(x, y, null);
					dropper.bubbles.add(subject);
				}
			}
		}
		
		// Swaps each entry in the first half of poppedBubbles with a random index, which partly
		// shuffles their order.
		for (int i = 0; i < poppedBubbles.size / 2; i++) {
			final int target = MathUtils.randomUpTo(poppedBubbles.size - 1);
			BubbleItem temp = poppedBubbles.get(i);
			poppedBubbles.set(i, poppedBubbles.get(target));
			poppedBubbles.set(target, temp);
		}
		
		LostEvent evt = EventFactory.create(LostEvent.class);
		evt.misses = shooter.missCount;
		evt.pops = shooter.popCount;
		evt.drops = shooter.dropCount;
		evt.level = 0;
		evt.shots = shooter.shotCount;
		evt.total = shooter.shotCount;
		events.post(evt);

		
		//Reset state
		shooter.reset();
	}
	
	@Override
	public final void update(final float dt) {
		// While paused, input is not read and no animation advances.
		if(paused) {
			return;
		}
		
		input.update();
		
		GameMode.State previousState = playState;
		switch (playState) {
		case INSTR: {
			GameMode.State newState = input.dragging ? GameMode.State.ONGOING : GameMode.State.INSTR; 
			if (aimLine != null) {
				aimLine.plot(grid, getCenterX(), GameConstants.classicCannonY, 
							 getHandX(), GameConstants.classicCannonY - 100);
			}
			playState = newState;
			break;
		}
		// Only ONGOING runs game logic, and WON and LOST stay as they are.
		case ONGOING: playState = updateGame(dt); break;
		case WON: playState = GameMode.State.WON; break;
		case LOST: playState = GameMode.State.LOST; break;
		}
		
		// Comparing with the previous state makes the win handling run on a single frame rather
		// than every frame after.
		if (playState == GameMode.State.WON  && previousState == GameMode.State.ONGOING) {
			System.out.println("Shot count:" + shooter.shotCount);
			Breadcrumb.log("Classic Won");
			WonEvent evt = EventFactory.create(WonEvent.class);
			evt.misses = shooter.missCount;
			evt.pops = shooter.popCount;
			evt.drops = shooter.dropCount;
			evt.level = 0;
			evt.shots = shooter.shotCount;
			evt.total = shooter.shotCount;
			events.post(evt);
			Analytics.logEvent("Classic Won", 
							   Prefs.getDifficulty().toString(), 
							   Prefs.getBubbleSize().toString(),
							   Long.valueOf(0L));
			Map<String, String> params = new HashMap<String, String>();
			params.put("Difficulty", Prefs.getDifficulty().toString());
			params.put("BubSize", Prefs.getBubbleSize().toString());
			params.put("Session", Integer.toString(Prefs.getSessionCount()));
			Analytics.logEventWithParams("Classic Won", params); 
			savedState = null;
		}
		
		if (playState == GameMode.State.LOST && previousState == GameMode.State.ONGOING) {
			resetLevel();
		}
		
		// Falling and dropping bubbles keep animating in every unpaused state, including after a
		// win or loss.
		fallMotion.updateBubbles(dt);
		dropper.update(dt);
		elapsedTime += dt;
	}
	
	@Override
	public final void draw(final Batch batch, float alpha) {
		// Draws grid bubbles first, then shots, popped and falling bubbles, then aiming aids, so
		// later items appear on top.
		for (int i = 0; i < grid.rows; ++i) { 
			for (int j = 0; j < grid.columns; ++j) {
				final BubbleItem eachBubble = grid.getCell(j, i);
				if (eachBubble != null) {
					drawBubble(batch, eachBubble);
				}
			}
		}
		
		drawBubbles(batch, shooter.bubbles);
		drawBubbles(batch, poppedBubbles);
		drawBubbles(batch, fallingBubbles);
		
		if (aimLine != null) {
			if ((playState == GameMode.State.INSTR) || ((playState == GameMode.State.ONGOING) 
					&& (currentBubble != null) && (aimState != AimState.NONE))) {
				// The aim line is fully opaque when aiming inside the zone or during instructions,
				// and 40% opaque otherwise.
				float opacity = aimState == AimState.INSIDE || playState == GameMode.State.INSTR 
						? 1 : 0.4f;
				batch.setColor(1, 1, 1, opacity);
				aimLine.draw(batch, 15f, Assets.bubbleSprites[currentBubble.ordinal()]);
				batch.setColor(1, 1, 1, 1);
			}
		}
		
		if (playState == GameMode.State.ONGOING || playState == GameMode.State.INSTR) {
			if (currentBubble != null) {
				DrawUtil.draw(batch, getCenterX(), GameConstants.classicCannonY, 
							  grid.cellSize, Assets.bubbleSprites[currentBubble.ordinal()]);
			}
			
			if (nextBubble != null) {
				DrawUtil.draw(batch, GameConstants.nextBubbleX, GameConstants.classicCannonY + GameConstants.nextBubbleOffsetY, 
							  	     grid.cellSize * GameConstants.nextBubbleScale, Assets.bubbleSprites[nextBubble.ordinal()]);
			}
			
			if (aimLine == null) {
				if (input.dragging) {
					drawCursor(batch, getAimX(), getAimY());
				}
			}
		}
		
		if (playState == GameMode.State.INSTR) {
			// The instruction hand is shown in crosshair mode, for the CLASSIC play type, or when
			// hand hints are enabled.
			if ((aimLine == null) 
					|| (GamePlayHandlerTransfer.getType() == GamePlayType.CLASSIC) 
					|| (GameConstants.handHintsEnabled)) {
				batch.draw(handTexture, getHandX() - GameConstants.handOffsetX, GameConstants.handY);
			}
			
			if (aimLine == null) {
				drawCursor(batch, getHandX(), GameConstants.classicCannonY - 100 + GameConstants.crosshairOffsetY);
			}
		}
	}
	
	/**
	 * Resets per-level state, then either fills a new grid or restores savedState; the
	 * constructor's grid must already have the saved column count for the restore loop.
	 */
	public final void startLevel(final LevelParams vals, boolean startAfresh) {
		Breadcrumb.log("Classic Start: " + vals + ", " + startAfresh);
		if (startAfresh) {
			savedState = null;
		}

		shooter.reset();
		fallingBubbles.clear();
		poppedBubbles.clear();
		dropper.spawnCarry = 0;
		rowDrop = new Cooldown();
		levelShots = 0;
		shotIndex = 0;
		System.out.println("SAVED STATE = " + savedState);
		
		// A fresh start begins in INSTR, while a resume takes whatever state was saved.
		if (startAfresh || savedState == null) {
			grid.clear();
			Analytics.logEvent("Classic Begin", 
			        Prefs.getDifficulty().toString(), 
					Prefs.getBubbleSize().toString(),
					Long.valueOf(0L)
			);
			BubbleLogic.fillGrid(grid, vals.startRows, vals.colorCount);
			final Array<Group> groups = bubbleHelper.collectGroups(grid);
			this.levelParams = vals;
			currentBubble =  BubbleLogic.pickGroup(groups);
			nextBubble = BubbleLogic.pickGroup(groups);
			shotCounts = vals.shotCounts;
			this.shotsRemaining = resetShotCount();
			dropRows = 7 - bubbleHelper.findCluster(grid, currentBubble, nextBubble).size;
			playState = GameMode.State.INSTR;
		} else {
			for (int y  = 0; y < grid.rows; y ++) {
				for (int x = 0; x < grid.columns; x++) {
					final Group subject = savedState.grid.getCell(x, y);
					grid.setCell(x, y, subject != null ? Bubble.createAtGrid(grid, Bubble.toType(subject), x, y) : null);
				}
			}
			this.levelParams = savedState.levelParams;
			currentBubble = savedState.currentBubble;
			nextBubble = savedState.nextBubble;
			shotCounts = savedState.levelParams.shotCounts;
			shotsRemaining = savedState.shotsRemaining;
			dropRows = 7 - bubbleHelper.findCluster(grid, currentBubble, nextBubble).size;
			playState= savedState.gameState;			
		}

		aimState = AimState.NONE;
		aimTime = 0;
		elapsedTime = 0;
		GameStartEvent event = EventFactory.create(StartEvent.class);
		events.post(event);
		// Gravity is set again here so that a new level started on this instance gets it too.
		Projectile.gravityY = (Projectile.gravityX = grid.getScaledSize()) * 1f;
	}
	
	@Override
	public final void endGame() {
		// Posts a BackEvent with action 1; no state is saved or cleared here.
		Breadcrumb.log("Classic Back");
		final BackEvent backEvent = EventFactory.create(BackEvent.class);
		backEvent.action = 1;
		events.post(backEvent);
	}
}
