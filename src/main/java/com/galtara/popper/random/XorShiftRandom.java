/*
 * A deterministic generator whose only state is one long, advanced by three shift-and-xor steps on
 * every draw.
 */
package com.galtara.popper.random;

/**
 * XorShift random numbers generator.
 */
public final class XorShiftRandom {
	private long state;

	public XorShiftRandom(final long state) {
		super();
		this.state = state;
	}

	/**
	 * Java's % keeps the sign of the dividend, so a negative remainder is shifted up; with max 10,
	 * -23 % 10 gives -3, which becomes 7.
	 */
	public final int nextInt(int max) {
		int i = (int) (nextLong() % max);
		i = i < 0 ? i + max : i;
		return i;
	}

	public final long nextLong() {
		this.state ^= (this.state << 21);
		this.state ^= (this.state >>> 35);
		this.state ^= (this.state << 4);
		return this.state;
	}
}
