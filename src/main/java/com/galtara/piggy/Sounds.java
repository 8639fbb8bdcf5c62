/*
 * Plays the game's sound effects through one SoundEngine, created lazily over SOUND_FILES, and
 * every play call does nothing while Prefs reports sound off. loadSounds separately queues the
 * same files, prefixed with sounds/, on an AssetManager. Pops rise in pitch during rapid chains,
 * and zaps get a random pitch.
 */
package com.galtara.piggy;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Sound;
import com.galtara.bubbles.Prefs;
import com.galtara.piggyengine.SoundEngine;
import com.galtara.util.MathUtils;

public final class Sounds {
    public static final String[] SOUND_FILES = new String[]{
        "bub_pop (1).wav",
        "bub_pop (6).wav",
        "bub_pop (11).wav",
        "bub_park.wav",
        "cannon_pop.wav",
        "swap.mp3",
        "bomb_boom.mp3",
        "electric.mp3",
        "mold_laugh.mp3",
        "mold_stick.mp3",
        "vent_shred.mp3",
        "foam.mp3",
        "bzzt1.mp3",
        "bzzt2.mp3",
        "bzzt3.mp3"
    };

    /**
     * Keys passed to SoundEngine.get; they match SOUND_FILES entries without the extension.
     */
    private static final String[] POP_SOUNDS = new String[]{
        "bub_pop (1)",
        "bub_pop (6)",
        "bub_pop (11)"
    };

    private static final String[] ZAP_SOUNDS = new String[] {
        "bzzt1",
        "bzzt2",
        "bzzt3"
    };

    private static SoundEngine soundEngine;

    /**
     * The shared pop pitch and the time of the last pop, in milliseconds, drive the rising-pitch
     * chain in playPop.
     */
    private static float pitch = 1.0f;
    private static long lastPopTime = 0;

    public static void playPop() {
        if (Prefs.isSoundOn()) {
            // A gap of over 500 ms ends a chain. Within a chain each pop adds 0.02, so starting
            // from 1.0 the 51st pop in quick succession plays at 2.0, and the cap below holds it
            // there.
            if (System.currentTimeMillis() - lastPopTime > 500)
                pitch = 1.0f;

            if (pitch > 2.0f)
                pitch = 2.0f;

            // play sound
            lastPopTime = System.currentTimeMillis();
            Sound sound = getSoundEngine().get(POP_SOUNDS[MathUtils.randomUpTo(POP_SOUNDS.length-1)]);
            // play() returns the instance id that setPitch needs in order to change only this
            // playback.
            sound.setPitch(sound.play(), pitch);
            pitch += 0.02f;
        }
    }

    public static void loadSounds(AssetManager manager) {
        for (int i = 0; i < SOUND_FILES.length; ++i) {
            String name = "sounds/" + SOUND_FILES[i];
            manager.load(name, Sound.class);
        }
    }

    public static void play(String sound) {
        if (Prefs.isSoundOn())
            getSoundEngine().get(sound).play();
    }

    public static void playZap() {
        if (Prefs.isSoundOn()) {
            Sound sound = getSoundEngine().get(ZAP_SOUNDS[MathUtils.randomUpTo(ZAP_SOUNDS.length-1)]);
            // Each zap plays one of three clips at a random pitch between 0.8 and 1.2.
            sound.setPitch(sound.play(), MathUtils.randomFloat(0.8f, 1.2f));
        }
    }

    private static SoundEngine getSoundEngine() {
        if (soundEngine == null) {
            soundEngine = new SoundEngine("sounds/", SOUND_FILES);
        }

        return soundEngine;
    }
}
