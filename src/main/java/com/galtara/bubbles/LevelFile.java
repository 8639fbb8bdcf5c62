/*
 * Parses a binary index of levels once at construction, then serves single LevelMap records on
 * demand by seeking to the stored byte offsets. The constructor reads a header int that selects
 * one of two layouts. From that layout it fills the shared names array, one Level per entry and
 * the name-to-index map. Each load reopens the file, reads one map at an offset and attaches the
 * names as the map's labels.
 */
package com.galtara.bubbles;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.HashMap;

public final class LevelFile {
    /**
     * Stays "3" for the older layout. The newer layout replaces it with two strings joined by "-".
     */
    public String version = "3";
    /**
     * Filled while parsing with each level name and its index in levels. A duplicate name keeps
     * the last index.
     */
    private HashMap<String, Integer> indexByName = new HashMap<String, Integer>();
    private Level[] levels;
    private com.badlogic.gdx.files.FileHandle fileHandle;
    private String[] names;

    public LevelFile(com.badlogic.gdx.files.FileHandle fileHandle) {
        this.fileHandle = fileHandle;
        try {
            RandomAccessFile raf = new RandomAccessFile(fileHandle.file(), "r");
            // The first int picks the layout. Values up to 10000 are the name count of the older
            // layout, and exactly 10001 marks the newer one. Any larger value reads nothing
            // further and leaves names and levels null.
            int size = raf.readInt();
            if (size <= 10000) {
                names = new String[size];
                for (int i = 0; i < names.length; i++) {
                    names[i] = raf.readUTF();
                }

                levels = new Level[raf.readInt()];
                for (int i = 0; i < levels.length; i++) {
                    levels[i] = new Level();
                    // The older layout stores no level names, so placeholders "undefined0",
                    // "undefined1" and so on are generated.
                    levels[i].name = "undefined" + i;
                    indexByName.put(levels[i].name, i);
                    // Each level is an int count followed by that many int byte offsets into the
                    // same file.
                    levels[i].count = raf.readInt();
                    levels[i].positions = new int[levels[i].count];
                    for (int j = 0; j < levels[i].count; j++) {
                        levels[i].positions[j] = raf.readInt();
                    }
                }
            } else if (size == 10001) {
                // Newer layout order: two UTF version strings, then labels, then every level name,
                // then every offset table.
                version = raf.readUTF() + "-" + raf.readUTF();
                names = new String[raf.readInt()];
                for (int i = 0; i < names.length; i++) {
                    names[i] = raf.readUTF();
                }

                levels = new Level[raf.readInt()];
                for (int i = 0; i < levels.length; i++) {
                    levels[i] = new Level();
                    levels[i].name = raf.readUTF();
                    indexByName.put(levels[i].name, i);
                }

                // Offset tables come after the complete name list, so they are read in a second
                // pass.
                for (int i = 0; i < levels.length; i++) {
                    levels[i].count = raf.readInt();
                    levels[i].positions = new int[levels[i].count];
                    for (int j = 0; j < levels[i].count; j++) {
                        levels[i].positions[j] = raf.readInt();
                    }
                }
            }
            raf.close();
        } catch (IOException e) {
            e.printStackTrace();
            // Any read failure surfaces as an unchecked RuntimeException built from the
            // IOException's cause.
            throw new RuntimeException(e.getCause());
        }
    }

    public LevelMap loadLevel(int index, int position) {
        try (RandomAccessFile raf = new RandomAccessFile(fileHandle.file(), "r")) {
            // Opens a fresh reader per call and closes it; index and position are unchecked, so
            // out-of-range values throw ArrayIndexOutOfBoundsException.
            raf.seek(levels[index].positions[position]);
            LevelMap read = LevelMap.read(raf);
            // Every map returned from this file shares the same names array as its labels.
            read.labels = names;

            return read;
        } catch (IOException e) {
            e.printStackTrace();
            throw new RuntimeException(e.getCause());
        }
    }

    public LevelMap getLevel(int index, int position) {
        return loadLevel(index, position);
    }

    public LevelMap getEntry(int index, int position) {
        return loadLevel(index, position);
    }

    /**
     * Per-level entry: count equals positions.length, and positions hold the byte offsets used by
     * loadLevel.
     */
    public static final class Level {
        public String name;
        public int count;
        public int[] positions;
    }

    /**
     * Gives the valid position range 0 to count-1 for loadLevel on that level.
     */
    public final int getPositionCount(int index) {
        return levels[index].count;
    }
}
