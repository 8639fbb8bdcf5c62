/*
 * Builds level files byte by byte, writes them to temporary files and checks what LevelFile reads
 * back: the version text, the number of maps per group, parameters, sizes and run-expanded cells.
 * It also checks that repeated loads do not keep file descriptors open, and that a map with a bad
 * size or an overlong run throws. map() encodes one map record, and write() places such records
 * behind a header and an offset table, which LevelFile follows to each record.
 */
package com.galtara.bubbles;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.lang.management.ManagementFactory;
import java.nio.file.Files;

import org.junit.Test;

import com.badlogic.gdx.files.FileHandle;
import com.sun.management.UnixOperatingSystemMXBean;

public class LevelFileTest {

	/** One map record: parameters, then rows x columns cells as run-length pairs. */
	static byte[] map(double[] values, int rows, int columns, int... runs) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeByte(values.length);
		for (double v : values) out.writeDouble(v);
		out.writeByte(rows);
		out.writeByte(columns);
		for (int run : runs) out.writeByte(run);
		return bytes.toByteArray();
	}

	/** A level file with one map per group; versioned (layout B) or not (layout A). */
	static FileHandle write(boolean versioned, String[] labels, byte[]... maps) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		// The versioned layout starts with the int 10001 and two UTF strings, which the test
		// expects back as version "4-2", and then the label count.
		if (versioned) {
			out.writeInt(10001);
			out.writeUTF("4");
			out.writeUTF("2");
			out.writeInt(labels.length);
		} else {
			out.writeInt(labels.length);
		}
		for (String label : labels) out.writeUTF(label);
		out.writeInt(maps.length);
		if (versioned) for (int g = 0; g < maps.length; g++) out.writeUTF("group" + g);
		// The offset table of one count int and one offset int per group is not yet written, so
		// the first map starts 8 bytes per group past the current size. For example, the plain
		// file with labels RED and STONE holds 4 + 5 + 7 + 4 = 20 bytes here, so its single map
		// starts at 28.
		int offset = out.size() + maps.length * 8;
		for (byte[] map : maps) {
			// Each group gets a count of 1 and its map's offset; advancing by the map length keeps
			// the records back to back in the order they are written below.
			out.writeInt(1);
			out.writeInt(offset);
			offset += map.length;
		}
		for (byte[] map : maps) out.write(map);
		File file = File.createTempFile("levels", ".wad");
		file.deleteOnExit();
		Files.write(file.toPath(), bytes.toByteArray());
		return new FileHandle(file);
	}

	@Test
	public void readsBothLayoutsBackToCellsAndParameters() throws IOException {
		String[] labels = {"RED", "STONE"};
		// There are four parameters and a 2 by 3 map, and the runs (2 of 1), (1 of 2), (3 of 0)
		// fill exactly six cells.
		byte[] puzzle = map(new double[]{1, 0, 8, 6}, 2, 3, 2, 1, 1, 2, 3, 0);
		byte[] arcade = map(new double[]{5}, 1, 2, 2, 1);

		LevelFile versioned = new LevelFile(write(true, labels, puzzle, arcade));
		assertEquals("4-2", versioned.version);
		// getPositionCount(1) is 1 because write() stores one map in each group.
		assertEquals(1, versioned.getPositionCount(1));
		LevelMap level = versioned.loadLevel(0, 0);
		assertArrayEquals(new double[]{1, 0, 8, 6}, level.values, 0);
		assertEquals(2, level.width);
		assertEquals(3, level.height);
		assertArrayEquals(new int[]{1, 1, 2, 0, 0, 0}, level.cells);
		assertArrayEquals(labels, level.labels);
		assertArrayEquals(new int[]{1, 1}, versioned.loadLevel(1, 0).cells);

		LevelFile plain = new LevelFile(write(false, labels, puzzle));
		assertArrayEquals(new int[]{1, 1, 2, 0, 0, 0}, plain.getLevel(0, 0).cells);
		assertEquals(2, plain.loadLevel(0, 0).cellAt(2, 0));
	}

	@Test
	public void loadingLevelsLeavesNoFileOpen() throws IOException {
		LevelFile file = new LevelFile(write(true, new String[]{"RED"}, map(new double[]{0}, 1, 2, 2, 1)));
		// The cast needs a JVM with com.sun.management on a Unix-like system. The margin of 50
		// tolerates unrelated descriptors, but a leak of one per load over 100 loads would exceed
		// it.
		UnixOperatingSystemMXBean os = (UnixOperatingSystemMXBean) ManagementFactory.getOperatingSystemMXBean();
		long open = os.getOpenFileDescriptorCount();
		for (int i = 0; i < 100; i++) file.loadLevel(0, 0);
		assertTrue(os.getOpenFileDescriptorCount() < open + 50);
	}

	@Test
	public void rejectsABrokenMap() throws IOException {
		// badSize stores rows as 0xFF and no runs at all; longRun declares 1 by 2 cells but its
		// first run alone covers 5.
		LevelFile badSize = new LevelFile(write(true, new String[]{"RED"}, map(new double[]{0}, -1, 3)));
		assertThrows(RuntimeException.class, () -> badSize.loadLevel(0, 0));
		LevelFile longRun = new LevelFile(write(true, new String[]{"RED"}, map(new double[]{0}, 1, 2, 5, 1)));
		assertThrows(RuntimeException.class, () -> longRun.loadLevel(0, 0));
	}

}
