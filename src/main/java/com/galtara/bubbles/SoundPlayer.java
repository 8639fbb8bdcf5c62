/*
 * Plays sound effects by asset path, looked up in the shared asset manager, and plays nothing
 * while Prefs reports sound off. The pop and bonus paths are numbered file names built once in
 * static initializers. Pop sounds are chosen at random with a caller-given pitch.
 */
package com.galtara.bubbles;

import com.badlogic.gdx.audio.Sound;
import com.galtara.util.MathUtils;

@SuppressWarnings("unused")
public final class SoundPlayer {
    public static final String[] popSounds = new String[17];

    static {
        // Numbering starts at 1, so index 0 is "sounds/bub_pop (1).wav" and index 16 is "(17)".
        for (int i = 0; i < popSounds.length; i++) popSounds[i] = "sounds/bub_pop (" + (i + 1) + ").wav";
    }

    public static final String[] bonusSounds = new String[13];

    static {
        for (int i = 0; i < bonusSounds.length; i++) bonusSounds[i] = "sounds/bonus (" + (i + 1) + ").ogg";
    }

    public static float volume = 0.1f;
    private static boolean soundsEnabled = false;

    public static long playSoundId(String id) {
        // Returns the playing instance's id, or -1 when sound is off and nothing plays.
        return Prefs.isSoundOn() ? getSound(id).play() : -1;
    }

    public static void playButtonPress() {
        playSoundId("sounds/button_press.wav");
    }

    public static void playRandomPop(float pitch) {
        if (Prefs.isSoundOn()) {
            int random = MathUtils.randomUpTo(popSounds.length - 1);
            String popSound = popSounds[random];
            Sound sound = getSound(popSound);
            // play() returns an instance id, so the pitch applies to this instance only.
            sound.setPitch(sound.play(), pitch);
        }
    }

    public static void playBonus(int number) {
        // Large numbers are clamped to the last sound. For example, 20 becomes index 12, which is
        // "sounds/bonus (13).ogg".
        if (number > bonusSounds.length - 1) number = bonusSounds.length - 1;
        String bonusSound = bonusSounds[number];
        playSoundId(bonusSound);
    }

    public static void playSound(String path, float pitch) {
        if (Prefs.isSoundOn()) {
            Sound sound = getSound(path);
            sound.setPitch(sound.play(), pitch);
        }
    }

    private static Sound getSound(String path) {
        return Assets.assets.get(path);
    }

    public static void playButtonBack() {
        playSoundId("sounds/button_back.wav");
    }
}
