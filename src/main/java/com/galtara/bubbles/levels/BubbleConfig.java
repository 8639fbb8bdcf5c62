/*
 * Reads the first four map values as two optional bubble types and two counts; the types are
 * resolved through the inherited colour shuffle.
 */
package com.galtara.bubbles.levels;

import com.galtara.bubbles.Bubble;
import com.galtara.bubbles.LevelMap;

public final class BubbleConfig extends LevelConfig {
    
    public BubbleConfig(LevelMap map) {
        super(map);
    }
    
    public final Bubble.Type getFirstType() {
        // The value is truncated to int; 0 means no bubble type and gives null.
        int value = (int) map.values[0];
        return value == 0 ? null : getBubbleType(value);
    }
    
    public final Bubble.Type getSecondType() {
        int value = (int) map.values[1];
        return value == 0 ? null : getBubbleType(value);
    }
    
    public final int getThirdCount() {
        int v = (int) map.values[2];
        // Zero or negative counts fall back to 8, for example a stored -1 yields 8.
        return v <= 0 ? 8: v;
    }
    
    public final int getFourthCount() {
        int v = (int) map.values[3];
        return v <= 0 ? 8: v;
    }
}
