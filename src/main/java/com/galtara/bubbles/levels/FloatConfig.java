/*
 * Exposes the first four level-map values as floats, with no defaults or range checks; a map with
 * fewer values throws in the getter that reads past its end.
 */
package com.galtara.bubbles.levels;

import com.galtara.bubbles.LevelMap;

public final class FloatConfig extends LevelConfig {
    
    public FloatConfig(LevelMap map) {
        super(map);
    }
    
    public final float getFirstFloat() {
        return (float) map.values[0];
    }
    
    public final float getSecondFloat() {
        return (float) map.values[1];
    }
    
    public final float getThirdFloat() {
        return (float) map.values[2];
    }
    
    public final float getFourthFloat() {
        return (float) map.values[3];
    }
}
