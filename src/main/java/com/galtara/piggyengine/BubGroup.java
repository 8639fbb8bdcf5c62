package com.galtara.piggyengine;

/** Match group of a body: bodies of one colour pop together; NONE matches nothing. */
public enum BubGroup {
	/**
	 * NONE comes last, so the six colours take ordinals 0 to 5.
	 */
	RED, GREEN, BLUE, CYAN, MAGENTA, YELLOW, NONE
}
