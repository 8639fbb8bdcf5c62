/*
 * Turns numeric LevelMap cells into bubble types. A cell value v names map label v-1, and the six
 * colour labels are redirected through a random permutation made once per instance. As a result,
 * each config paints the same layout with a different colour assignment, while other labels map to
 * types by name.
 */
package com.galtara.bubbles.levels;

import com.galtara.bubbles.Bubble;
import com.galtara.bubbles.LevelMap;
import com.galtara.util.MathUtils;

public class LevelConfig {  
    private static final String[] COLOR_NAMES =
            new String[] { "RED", "GREEN", "BLUE", "CYAN", "MAGENTA", "YELLOW" };

    private String[] shuffledColors = COLOR_NAMES.clone();
    protected LevelMap map;

    
    public LevelConfig(LevelMap map) {
        this.map = map;
        // shuffle the color mapping so the level colors are randomized
        for (int i = 0; i < 20; i++) {   
            int i1 = MathUtils.randomUpTo(shuffledColors.length - 1);
            int i2 = MathUtils.randomUpTo(shuffledColors.length - 1);
            String tmp = shuffledColors[i1];
            shuffledColors[i1] = shuffledColors[i2];
            shuffledColors[i2] = tmp;
        }
    }

    public final Bubble.Type getBubbleType(int value) {
        if (value == 0) {
            return null;
        }
        // A value v reads labels[v-1], so negative values or values past the label count throw.
        String label = map.labels[value - 1];
             
        // If shuffledColors holds BLUE at index 0, a "RED" label returns Type.BLUE.
        for (int i = 0; i < COLOR_NAMES.length; i++) {
            if (COLOR_NAMES[i].equals(label)) {
                return Bubble.Type.valueOf(shuffledColors[i]);
            }
        }
        // SPONGE maps to STONE; any other label must match a Type constant exactly, or valueOf
        // throws IllegalArgumentException.
        if (label.equals("SPONGE")) {
            return Bubble.Type.STONE;
        }
        return Bubble.Type.valueOf(label);
    }

    public final Bubble.Type getBubbleTypeAt(int x, int y) {
        return getBubbleType(map.cellAt(x, y));
    }
       
    public final int getColumns() {
        return map.width;
    }
    
    public final int getRows() {
        return map.height;
    }   

}
