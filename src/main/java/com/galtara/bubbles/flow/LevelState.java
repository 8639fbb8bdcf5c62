/*
 * Holds one level's bubbles, index and row count; scale and fill start at 1, and fill below 1
 * marks the level as partial.
 */
package com.galtara.bubbles.flow;

import com.badlogic.gdx.utils.Array;
import com.galtara.bubbles.Bubble;

public final class LevelState {
    public Array<Bubble.BubbleItem> bubbles;

    public int index;
    public int rows;
    public float scale;
    public float fill;

    public LevelState() { scale = fill = 1; bubbles = new Array<Bubble.BubbleItem>(); }

    public final boolean isPartial() { return fill < 1; }
}
