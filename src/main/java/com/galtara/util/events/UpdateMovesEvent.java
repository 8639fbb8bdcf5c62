/*
 * Move-update event tagged UPDATE_MOVES, where setMoves keeps hasMoves in step with moves.
 */
package com.galtara.util.events;

public class UpdateMovesEvent extends MovesEventBase {

	public int moves;
	public boolean hasMoves;

	public final void setMoves(int value) {
		moves = value;
		// Zero and negative counts both give false, as with setMoves(0) or setMoves(-1).
		hasMoves = moves > 0;
	}

	@Override
	public final Object getType() {
		return GameEventType.UPDATE_MOVES;
	}
	
	@Override
	public final void reset() {
		super.reset();
		moves = 0;
		hasMoves = false;
	}

}
