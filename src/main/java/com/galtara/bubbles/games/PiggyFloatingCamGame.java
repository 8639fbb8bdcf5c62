package com.galtara.bubbles.games;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;
import com.galtara.bubbles.Assets;
import com.galtara.bubbles.GameConstants;
import com.galtara.bubbles.GameNames;
import com.galtara.bubbles.GamePlayHandlerTransfer;
import com.galtara.bubbles.LevelMap;
import com.galtara.bubbles.events.LostEvent;
import com.galtara.bubbles.events.StartEvent;
import com.galtara.bubbles.events.WonEvent;
import com.galtara.bubbles.screens.FloatingCamLevelSelect;
import com.galtara.bubbles.screens.Layout;
import com.galtara.piggy.BubbleInfo;
import com.galtara.piggy.Sounds;
import com.galtara.piggy.bubs.BlinkingBubble;
import com.galtara.piggy.bubs.Bubble;
import com.galtara.piggy.bubs.ExpandingBubble;
import com.galtara.piggy.bubs.FoamBubble;
import com.galtara.piggy.bubs.GroupBubble;
import com.galtara.piggy.bubs.MineBubble;
import com.galtara.piggy.bubs.PlusBubble;
import com.galtara.piggy.effects.AirBub;
import com.galtara.piggy.effects.AnimationEffect;
import com.galtara.piggy.effects.Debris;
import com.galtara.piggy.effects.Effects;
import com.galtara.piggy.effects.Lightning;
import com.galtara.piggy.effects.Sprite;
import com.galtara.piggy.effects.SpriteParticle;
import com.galtara.piggyengine.BubGroup;
import com.galtara.util.MathUtils;
import com.galtara.util.events.BackEvent;
import com.galtara.util.events.EventBus;
import com.galtara.util.events.EventFactory;
import com.galtara.util.events.LevelRestartEvent;
import com.galtara.util.events.MovesEventBase;
import com.galtara.util.events.MovesOverEvent;
import com.galtara.util.events.UpdateMovesEvent;
import com.galtara.util.events.UpdateScoreEvent;

/** Floating-cam mode: taps pop same-colour clusters of a sinking pile that the camera follows. */
public class PiggyFloatingCamGame extends AbstractGameMode {

	final Array<Bubble> bubbles = new Array<Bubble>();
	/**
	 * Reused between frames and only ever grown, so it may be longer than bubbles; only its first
	 * bubbles.size entries mean anything.
	 */
	private boolean[] resting = new boolean[0];
	private BubbleInfo info;
	private int level, movesLeft, score;
	private float size, worldHeight, cameraY;
	// time since the last tap, and the part of it the bubbles have waited before looking around
	private float sinceTap, idleTime;

	public PiggyFloatingCamGame(EventBus<EventFactory> bus, int level) {
		super(bus);
		loadLevel(level);
	}

	/**
	 * Level n is map n-1 of the wad's first group. Its values are the first and second extra type
	 * (foam and duck insides), the points per bubble and the moves.
	 */
	private void loadLevel(int level) {
		this.level = level;
		// Levels count from 1, maps from 0.
		LevelMap map = Assets.floatingCamWad.loadLevel(0, level - 1);
		info = new BubbleInfo(map);
		// as in the other wads, width counts the rows and height the columns
		int rows = map.width;
		int cols = map.height;
		// The columns fill the screen width exactly, so size is both the bubble diameter and the
		// grid step.
		size = Layout.width / cols;
		// the pile rests above the replay button and the moves counter, which stay on screen
		float floor = GamePlayHandlerTransfer.getConfig(getGameName()).replayY;
		// Tall enough for every row above the floor, and a short pile still gets a full screen.
		// With 20 rows of 48 px, a screen 800 high and the floor at 100, the world is 960 + 800 -
		// 100 = 1660 high.
		worldHeight = Math.max(Layout.height, rows * size + Layout.height - floor);
		bubbles.clear();
		for (int row = 0; row < rows; row++) {
			for (int col = 0; col < cols; col++) {
				// 0 is an empty cell; other values index labels from 1.
				int cell = map.cellAt(col, row);
				if (cell != 0) {
					Bubble bubble = create(BubbleInfo.parseType(map.labels[cell - 1]));
					bubble.spawn();
					// the bottom row rests on the floor
					bubble.maxY = worldHeight - Layout.height + floor - size / 2;
					bubble.x = (col + 0.5f) * size;
					// Row rows - 1 sits on the floor, and each row above it is one size higher,
					// that is, one size smaller in y.
					bubble.y = bubble.maxY - (rows - row - 1) * size;
					// Starting parked keeps separate from calling onPark on every bubble in the
					// first frame.
					bubble.parked = true;
					bubbles.add(bubble);
				}
			}
		}
		// The fourth value is the move count.
		movesLeft = (int) map.values[3];
		score = 0;
		sinceTap = idleTime = 0;
		// The camera starts on its target so the first frame does not pan.
		cameraY = cameraTarget();
		gameState = State.ONGOING;
		Effects.getInstance().darkOverlay = null;

		// level and levelIndex are both the level number here, counting from 1.
		StartEvent ev = EventFactory.obtain(StartEvent.class);
		ev.level = level;
		ev.levelIndex = level;
		ev.moves = movesLeft;
		ev.count = bubbles.size;
		events.post(ev);
	}

	private Bubble create(Bubble.Type type) {
		switch (type) {
		case RED: case GREEN: case BLUE: case MAGENTA: case CYAN: case YELLOW:
			return new GroupBubble(type);
		case RANDOM:
			// the first six types are the plain colours
			return new GroupBubble(Bubble.Type.fromOrdinal(MathUtils.randomUpTo(5)));
		case RED_PLUS: case GREEN_PLUS: case BLUE_PLUS: case CYAN_PLUS: case MAGENTA_PLUS: case YELLOW_PLUS:
			return new PlusBubble(type);
		case RED_DUCK: case GREEN_DUCK: case BLUE_DUCK: case MAGENTA_DUCK: case CYAN_DUCK: case YELLOW_DUCK:
			BlinkingBubble duck = new BlinkingBubble(type);
			duck.innerType = info.getSecondType();
			return duck;
		case FOAM:
			FoamBubble foam = new FoamBubble(type);
			foam.innerType = info.getFirstType();
			return foam;
		case MINE:
			return new MineBubble(type);
		case AIR: case SOAP:
			return new ExpandingBubble(type);
		default:
			return new Bubble(type);
		}
	}

	@Override
	public final void update(float dt) {
		// While paused, input, bubbles, effects and camera all stand still.
		if (paused) {
			return;
		}
		input.update();
		sinceTap += dt;
		idleTime += dt;
		// Taps are ignored once the game is over or the moves are spent.
		if (gameState == State.ONGOING && movesLeft > 0 && input.isTapped()) {
			tap(input.touchPoint.x, input.touchPoint.y);
		}
		for (int i = 0; i < bubbles.size; i++) {
			bubbles.get(i).update(dt);
		}
		// Runs after every bubble has moved, so this frame's overlaps are resolved before drawing.
		separate();
		// dead bubbles leave the world; an absorbed one leaves the bubble that replaced it
		for (int i = bubbles.size - 1; i >= 0; i--) {
			Bubble bubble = bubbles.get(i);
			if (bubble.dead) {
				if (bubble.replacement != null) {
					bubbles.set(i, (Bubble) bubble.replacement);
				} else {
					// Walking backwards keeps removeIndex from shifting a bubble that has not been
					// checked yet.
					bubbles.removeIndex(i);
				}
			}
		}
		// after three seconds without a tap the bubbles look around
		if (idleTime > 3) {
			// Resetting rather than subtracting means onIdle repeats every three seconds while no
			// tap comes.
			idleTime = 0;
			for (int i = 0; i < bubbles.size; i++) {
				bubbles.get(i).onIdle();
			}
		}

		Effects effects = Effects.getInstance();
		effects.bubblePool.update(dt, null);
		effects.airBubPool.update(dt, null);
		effects.sparkPool.update(dt, null);
		effects.electroPool.update(dt, null);
		effects.shockPool.update(dt, null);
		effects.spritePool.update(dt, null);
		if (effects.darkOverlay != null) {
			effects.darkOverlay.update(dt);
		}

		// Eases toward the target, closing 2 * dt of the gap each frame, which is 1/30 at 60 fps.
		// The cap at 1 stops a long frame from overshooting.
		cameraY += (cameraTarget() - cameraY) * Math.min(1, 2 * dt);
		// Only while ongoing, so a win or a loss is posted once.
		if (gameState == State.ONGOING) {
			checkEnd();
		}
	}

	/**
	 * Pushes overlapping bubbles apart, the lighter one more, and keeps them between the walls and
	 * above the floor. Bubbles touch the coloured bubbles they meet, and one that comes to rest
	 * on the floor or on a lower bubble parks.
	 */
	private void separate() {
		if (resting.length < bubbles.size) {
			resting = new boolean[bubbles.size];
		}
		// Four relaxation passes, since one push can drive a bubble into a third one.
		for (int pass = 0; pass < 4; pass++) {
			for (int i = 0; i < bubbles.size; i++) {
				// Cleared on every pass, so only the last pass decides what rests.
				resting[i] = false;
			}
			for (int i = 0; i < bubbles.size; i++) {
				Bubble a = bubbles.get(i);
				for (int j = i + 1; j < bubbles.size; j++) {
					Bubble b = bubbles.get(j);
					float dx = b.x - a.x;
					float dy = b.y - a.y;
					float d2 = dx * dx + dy * dy;
					// a bubble wedged between two others still touches both
					if (pass == 0 && d2 < size * size * 1.1f) {
						touch(a, b);
						touch(b, a);
					}
					// d2 > 0 skips bubbles on the same spot, where there is no direction and d
					// would be zero.
					if (d2 < size * size && d2 > 0) {
						float d = (float) Math.sqrt(d2);
						// Scales dx, dy to the overlap, split so each bubble moves by the other's
						// share of the mass. Equal masses and an overlap of 10 move each bubble by
						// 5.
						float push = (size - d) / d / (a.mass + b.mass);
						a.x -= dx * push * b.mass;
						a.y -= dy * push * b.mass;
						b.x += dx * push * a.mass;
						b.y += dy * push * a.mass;
						// y grows downwards, so the one with the smaller y rests on the other
						resting[dy > 0 ? i : j] = true;
					}
				}
			}
			for (int i = 0; i < bubbles.size; i++) {
				Bubble bubble = bubbles.get(i);
				// The walls are half a bubble in from each screen edge.
				bubble.x = MathUtils.clamp(bubble.x, size / 2, Layout.width - size / 2);
				if (bubble.y >= bubble.maxY) {
					bubble.y = bubble.maxY;
					resting[i] = true;
				}
			}
		}
		for (int i = 0; i < bubbles.size; i++) {
			Bubble bubble = bubbles.get(i);
			// onPark fires only on the frame a bubble comes to rest, not on every frame it stays.
			if (resting[i] && !bubble.parked) {
				bubble.onPark();
			}
			bubble.parked = resting[i];
		}
	}

	private static void touch(Bubble bubble, Bubble other) {
		// Bubbles of group NONE are never collided with, and dead bubbles neither touch nor are
		// touched.
		if (!bubble.dead && !other.dead && other.body.getGroup() != BubGroup.NONE) {
			bubble.collide(other);
		}
	}

	/**
	 * A tap on a coloured bubble pops its cluster, on a mine blows it up, and on a loose bubble
	 * makes it swell and burst. Each of them costs a move, and each plus bubble popped gives one.
	 */
	private void tap(float x, float y) {
		Bubble touched = null;
		for (int i = 0; i < bubbles.size; i++) {
			Bubble bubble = bubbles.get(i);
			// Within half a size of the centre. If several bubbles cover the point, the last one
			// in the list wins.
			if (!bubble.dead && MathUtils.distanceSquared(x, y, bubble.x, bubble.y) < size * size / 4) {
				touched = bubble;
			}
		}
		if (touched == null) {
			return;
		}
		Array<Bubble> popped = new Array<Bubble>();
		if (touched instanceof MineBubble) {
			blast(touched, popped);
		} else if (!touched.isAttached()) {
			popped.add(touched);
			Effects.spawnAirBubbles(touched.x, touched.y);
		} else if (touched.body.getGroup() != BubGroup.NONE) {
			gather(touched, popped);
			if (popped.size > 1) {
				Sounds.playZap();
			}
		} else {
			// An attached bubble of group NONE does nothing and costs no move.
			return;
		}

		int bonus = 0;
		for (int i = 0; i < popped.size; i++) {
			Bubble bubble = popped.get(i);
			// Killed here; they leave the list in the next update.
			bubble.kill();
			if (bubble instanceof PlusBubble) {
				bonus++;
			}
		}
		// Every popped bubble scores, including those a mine takes.
		score += popped.size * info.getPoints();
		// One move per tap, with one back per plus bubble, so a cluster holding two plus bubbles
		// gains one move.
		movesLeft += bonus - 1;
		sinceTap = idleTime = 0;

		Effects effects = Effects.getInstance();
		// The score label drifts 60 along y while fading over one second, then removes itself.
		Effects.spawnScore(effects.scoreRegion, touched.x - effects.scoreRegion.getRegionWidth() / 2, touched.y
				- effects.scoreRegion.getRegionHeight() / 2).addAction(Actions.sequence(
				Actions.parallel(Actions.moveBy(0, -60, 1), Actions.fadeOut(1)), Actions.removeActor()));

		UpdateMovesEvent moves = EventFactory.obtain(UpdateMovesEvent.class);
		moves.total = movesLeft;
		moves.setMoves(bonus);
		events.post(moves);
		UpdateScoreEvent scoreEvent = EventFactory.obtain(UpdateScoreEvent.class);
		scoreEvent.score = score;
		events.post(scoreEvent);
		// Posted on the tap that spends the last move; the loss itself waits for checkEnd.
		if (movesLeft <= 0) {
			events.post(EventFactory.obtain(MovesOverEvent.class));
		}
	}

	/**
	 * Collects the attached bubbles of the touched one's group that touch it through each other; a
	 * bolt joins each to the bubble it was reached from.
	 */
	private void gather(Bubble touched, Array<Bubble> cluster) {
		cluster.add(touched);
		// cluster grows while it is walked, which makes this a breadth-first search that ends when
		// nothing new is added.
		for (int i = 0; i < cluster.size; i++) {
			Bubble from = cluster.get(i);
			for (int j = 0; j < bubbles.size; j++) {
				Bubble bubble = bubbles.get(j);
				if (!bubble.dead && bubble.isAttached() && bubble.body.getGroup() == touched.body.getGroup()
						&& !cluster.contains(bubble, true)
						&& MathUtils.distanceSquared(from.x, from.y, bubble.x, bubble.y) < size * size * 1.3f) {
					cluster.add(bubble);
					Effects.spawnElectro(from.x, from.y, bubble.x, bubble.y);
				}
			}
		}
	}

	/**
	 * A mine takes every bubble near it along, and sets off the mines among them.
	 */
	private void blast(Bubble mine, Array<Bubble> popped) {
		// Added before the search, so a mine in a chain is never blasted twice.
		popped.add(mine);
		mine.explode();
		Sounds.play("bomb_boom");
		Effects.getInstance().sparkEmitter.emit(mine.x, mine.y, 20);
		for (int i = 0; i < bubbles.size; i++) {
			Bubble bubble = bubbles.get(i);
			if (!bubble.dead && !popped.contains(bubble, true)
					&& MathUtils.distanceSquared(mine.x, mine.y, bubble.x, bubble.y) < size * size * 2.5f) {
				if (bubble instanceof MineBubble) {
					// Mines in range blast in turn, so a line of mines goes off together.
					blast(bubble, popped);
				} else {
					popped.add(bubble);
				}
			}
		}
	}

	/**
	 * Won once no coloured bubble is left; lost when the moves are spent and a second has passed
	 * without that.
	 */
	private void checkEnd() {
		boolean coloured = false;
		for (int i = 0; i < bubbles.size; i++) {
			Bubble bubble = bubbles.get(i);
			coloured |= !bubble.dead && bubble.body.getGroup() != BubGroup.NONE;
		}
		// The win is checked first, so clearing the board with the last move still wins.
		if (!coloured) {
			gameState = State.WON;
			WonEvent won = EventFactory.obtain(WonEvent.class);
			won.level = level;
			won.levelIndex = level;
			won.score = score;
			events.post(won);
			Effects.resetOverlay();
		} else if (movesLeft <= 0 && sinceTap > 1) {
			gameState = State.LOST;
			LostEvent lost = EventFactory.obtain(LostEvent.class);
			lost.level = level;
			lost.levelIndex = level;
			lost.score = score;
			events.post(lost);
			Effects.resetOverlay();
		}
	}

	/**
	 * The camera keeps the top of the pile one bubble below the top of the screen, within the
	 * world.
	 */
	private float cameraTarget() {
		float top = worldHeight;
		for (int i = 0; i < bubbles.size; i++) {
			// y grows downwards, so the smallest y is the top of the pile. An empty pile leaves
			// top at worldHeight.
			top = Math.min(top, bubbles.get(i).y);
		}
		// worldHeight is at least Layout.height, so this range is never empty, and an empty pile
		// clamps to the bottom of the world.
		return MathUtils.clamp(top - size, 0, worldHeight - Layout.height);
	}

	@Override
	public final void draw(Batch gdxBatch, float parentAlpha) {
		SpriteBatch batch = (SpriteBatch) gdxBatch;
		for (int i = 0; i < bubbles.size; i++) {
			bubbles.get(i).draw(batch, size);
		}

		Effects effects = Effects.getInstance();
		SpriteParticle burst;
		effects.bubblePool.active.iter();
		while ((burst = effects.bubblePool.next()) != null) {
			float s = size * burst.scale;
			batch.setColor(1, 1, 1, burst.alpha);
			batch.draw(burst.sprite, burst.posX - s / 2, burst.posY - s / 2, s, s);
		}
		AirBub air;
		effects.airBubPool.active.iter();
		while ((air = effects.airBubPool.next()) != null) {
			// Air bubbles grow with posZ: 4 px at 0, 10 px at 3.
			float s = 4 + air.posZ * 2;
			batch.setColor(1, 1, 1, air.phase);
			batch.draw(effects.airBubRegion, air.posX - s / 2, air.posY - s / 2, s, s);
		}
		// The tint from the loops above would otherwise carry over to later draws.
		batch.setColor(Color.WHITE);
		Debris spark;
		effects.sparkPool.active.iter();
		while ((spark = effects.sparkPool.next()) != null) {
			batch.draw(effects.airBubRegion, spark.posX - spark.posZ / 2, spark.posY - spark.posZ / 2, spark.posZ, spark.posZ);
		}
		Lightning bolt;
		effects.electroPool.active.iter();
		while ((bolt = effects.electroPool.next()) != null) {
			Lightning.drawBolt(batch, bolt.startX, bolt.startY, bolt.endX, bolt.endY, 1, 1, bolt.spin * bolt.age,
					effects.boltThickTexture, Color.WHITE);
			AtlasRegion ring = bolt.ring.getKeyFrame();
			batch.draw(ring, bolt.endX - ring.getRegionWidth() / 2f, bolt.endY - ring.getRegionHeight() / 2f);
		}
		AnimationEffect shock;
		effects.shockPool.active.iter();
		while ((shock = effects.shockPool.next()) != null) {
			batch.draw(shock.animState.getKeyFrame(), shock.x + shock.offsetX, shock.y + shock.offsetY);
		}
		Sprite label;
		effects.spritePool.active.iter();
		while ((label = effects.spritePool.next()) != null) {
			label.draw(batch, parentAlpha);
		}
		if (effects.darkOverlay != null) {
			// Doubling the alpha reaches the 0.8 cap at an overlay alpha of 0.4.
			batch.setColor(1, 1, 1, MathUtils.clamp(effects.darkOverlay.alpha * 2, 0, 0.8f));
			// Drawn at cameraY so it covers just the visible screen.
			batch.draw(effects.darkOverlay.texture, 0, cameraY, Layout.width, Layout.height);
		}
		batch.setColor(Color.WHITE);
	}

	@Override
	public final float getCameraY() {
		// the camera position
		return cameraY;
	}

	@Override
	public final GameNames getGameName() {
		return GameNames.FLOATING_CAM;
	}

	@Override
	public final void updateLevel() {
		// The restart is posted before reloading, so listeners see it ahead of the new StartEvent.
		MovesEventBase restart = EventFactory.obtain(LevelRestartEvent.class);
		restart.levelIndex = level;
		events.post(restart);
		loadLevel(level);
	}

	@Override
	public final void onLevelStart() {
		// Moves on to the next level number.
		loadLevel(level + 1);
	}

	@Override
	public final int getLevelNumber() {
		return level;
	}

	@Override
	public final int getLevelCount() {
		return GameConstants.floatingCamWaves;
	}

	@Override
	public final Screen createScreen() {
		return new FloatingCamLevelSelect();
	}

	@Override
	public final void endGame() {
		BackEvent ev = EventFactory.obtain(BackEvent.class);
		ev.levelIndex = level;
		events.post(ev);
	}
}
