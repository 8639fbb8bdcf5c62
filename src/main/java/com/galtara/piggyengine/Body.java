package com.galtara.piggyengine;

/** The physical part of an entity: the group it matches with, NONE until set. */
public final class Body {

	/**
	 * Starts as NONE, which matches nothing, until setGroup gives a colour.
	 */
	private BubGroup group = BubGroup.NONE;

	public void setGroup(BubGroup group) {
		this.group = group;
	}

	public BubGroup getGroup() {
		return group;
	}
}
