package com.galtara.bubbles;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;
import com.galtara.util.MathUtils;

/**
 * Cosmetic debris: small pieces thrown up where a bubble dies, falling and shrinking away.
 */
public final class StoneField {

	/**
	 * Positive because y grows downward; a thrown piece slows, then falls.
	 */
	private static final float gravity = 900f;
	private static final float lifetime = 0.6f;
	private static final float pieceSize = 14f;

	private static final class Piece {
		TextureRegion region;
		float x, y, velocityX, velocityY, age;
	}

	private final TextureRegion stone;
	private final int maxPieces;
	private final Array<Piece> pieces = new Array<Piece>();

	/**
	 * @param stone region of a piece thrown without a sprite of its own
	 * @param maxPieces pieces alive at most; more are not thrown
	 */
	public StoneField(TextureRegion stone, int maxPieces) {
		this.stone = stone;
		this.maxPieces = maxPieces;
	}

	public void addStone(TextureRegion sprite, float x, float y, int count) {
		// Pieces beyond maxPieces are dropped without error.
		for (int i = 0; i < count && pieces.size < maxPieces; i++) {
			Piece piece = new Piece();
			piece.region = sprite != null ? sprite : stone;
			piece.x = x;
			piece.y = y;
			// y grows downward, so a negative velocity throws the piece up
			piece.velocityX = MathUtils.randomFloat(-120, 120);
			piece.velocityY = MathUtils.randomFloat(-320, -120);
			pieces.add(piece);
		}
	}

	public void update(float delta) {
		// Runs backward so removeIndex does not skip the following piece.
		for (int i = pieces.size - 1; i >= 0; i--) {
			Piece piece = pieces.get(i);
			piece.age += delta;
			// An expired piece is removed before it takes a last step.
			if (piece.age >= lifetime) {
				pieces.removeIndex(i);
				continue;
			}
			piece.velocityY += gravity * delta;
			piece.x += piece.velocityX * delta;
			piece.y += piece.velocityY * delta;
		}
	}

	public void draw(Batch batch) {
		for (Piece piece : pieces) {
			// Shrinks linearly to 0: at age 0.3 of 0.6 a piece is 7 wide.
			float size = pieceSize * (1 - piece.age / lifetime);
			batch.draw(piece.region, piece.x - size / 2, piece.y - size / 2, size, size);
		}
	}
}
