/*
 * Decodes one level from a binary stream in three parts. First comes a byte count of double
 * parameters, then width and height bytes, then run-length pairs of count and value that fill the
 * width × height cells.
 */
package com.galtara.bubbles;

import java.io.DataInput;
import java.io.IOException;

public final class LevelMap {

    public int width;
    public int height;
    public int[] cells;
    public String[] labels;
    public double[] values;

    /**
     * readByte is signed, so counts or sizes above 127 arrive negative and are rejected. A run
     * longer than the cells left throws, while a zero or negative run adds nothing. Example: width
     * 3, height 2 with pairs (4,1),(2,0) gives cells 1,1,1,1,0,0.
     */
    public static LevelMap read(DataInput dis) throws IOException {
        LevelMap level = new LevelMap();
        // Read the static parameters
        byte paramCount = dis.readByte();
        if (paramCount < 0) {
            throw new IOException("Invalid parameter count: " + paramCount);
        }
        level.values = new double[paramCount];
        for (int paramIdx = 0; paramIdx < paramCount; ++paramIdx) {
            double d = dis.readDouble();
            level.values[paramIdx] = d;
        }
        // Read and decode the run-length encoded level map
        level.width = dis.readByte();
        level.height = dis.readByte();
        if (level.width < 0 || level.height < 0) {
            throw new IOException("Invalid level size: " + level.width + "x" + level.height);
        }

        level.cells = new int[level.width * level.height];
        for (int i = 0; i < level.width * level.height; ) {
            int len = dis.readByte();
            int val = dis.readByte();
            if (len > level.cells.length - i) {
                throw new IOException("Run length exceeds level size at cell " + i);
            }
            for (int j = 0; j < len; ++j) level.cells[i++] = val;
        }
        return level;
    }

    public final int cellAt(int x, int y) {
        return (cells[y * height + x]);
    }
}
