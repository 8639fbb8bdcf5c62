/*
 * Reads bubble settings from a LevelMap entry. values[0] and values[1] are 1-based indexes into
 * labels that name Bubble.Type constants, with 0 meaning none, and values[2] holds a point value.
 */
package com.galtara.piggy;

import com.galtara.bubbles.LevelMap;
import com.galtara.piggy.bubs.Bubble;

public final class BubbleInfo {
    public LevelMap data;

    public BubbleInfo(LevelMap data) {
        this.data = data;
    }

    /**
     * Bubble.Type.valueOf throws IllegalArgumentException for a label that names no constant.
     */
    public static Bubble.Type parseType(String typeStr) {
        if (typeStr != null)
            return Bubble.Type.valueOf(typeStr);

        return null;
    }

    public final Bubble.Type getFirstType() {
        // Example: values[0] = 3.0 reads labels[2], while 0.0 gives -1 and so returns null.
        int index = (int)data.values[0] - 1;
        if (index < 0)
            return null;

        return parseType(data.labels[index]);
    }

    public final Bubble.Type getSecondType() {
        int index = (int)data.values[1] - 1;
        if (index < 0)
            return null;

        return parseType(data.labels[index]);
    }

    public final int getPoints() {
        int points = (int)data.values[2];
        if (points == 0)
            return 50;

        return points;
    }
}
