/*
 * Fetches every listed sound from Assets at construction and serves it by name.
 */
package com.galtara.piggyengine;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.utils.ObjectMap;
import com.galtara.bubbles.Assets;

/** Loaded sounds by file name without extension, e.g. "bub_park" for "sounds/bub_park.wav". */
public final class SoundEngine {

	private final ObjectMap<String, Sound> sounds = new ObjectMap<String, Sound>();

	public SoundEngine(String path, String[] files) {
		for (String file : files) {
			// A file name without a dot makes substring(0, -1) throw; duplicate base names keep
			// the last.
			sounds.put(file.substring(0, file.lastIndexOf('.')), Assets.assets.get(path + file, Sound.class));
		}
	}

	public Sound get(String name) {
		return sounds.get(name);
	}
}
