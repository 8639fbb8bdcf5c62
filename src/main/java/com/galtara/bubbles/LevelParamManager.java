/*
 * Keeps per-level arcade tuning values that are loaded from a JSON blob in preferences. data()
 * reads and caches that blob on first use, and getArcadeParams looks up the entry for one level,
 * falling back to a default when there is none.
 */
package com.galtara.bubbles;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.utils.Json;
import com.galtara.util.ResultCallback;

import java.util.HashMap;

public final class LevelParamManager {

    private static String LOGTAG = "LevelParamManager";

    private static String DATA_PREFS_KEY = "LevelParams";
    private static String LAST_ARCADE_BATCH_START_KEY = "LastArcadeBatchStart";
    private static int BATCH_SIZE = 10;

    /**
     * The shape that libGDX Json parses into; its no-argument constructor lets Json create it, and
     * its map keys are level numbers written as decimal strings.
     */
    static class Data {

        public HashMap<String, ArcadeLevelParams> map;

        public Data() {
        }
    }

    public static class ArcadeLevelParams {

        /**
         * Keeps the float default of 0 when the JSON omits the value or the level has no entry.
         */
        public float slowdownVel;
    }

    private static Data sData;

    public static Data data() {
        if (sData == null) {
            Preferences prefs = Prefs.getPrefs();
            // A missing key, or JSON that parses to null, leads to a new empty map below. The
            // result is cached, so later preference changes are not read again.
            sData = prefs.contains(DATA_PREFS_KEY) ? new Json().fromJson(Data.class, prefs.getString(DATA_PREFS_KEY)) : null;
            if (sData == null) {
                sData = new Data();
                sData.map = new HashMap<String, ArcadeLevelParams>();
            }
        }
        return sData;
    }

    private static float targetLoseWinRatio(int level) {
        int pos = (level - 1) % 48;
        float[] cycle = new float[]{0.5f, 1.5f, 1.0f, 2, 0.5f, 1, 0.5f,2, 2, 1, 3.0f, 8, 1, 1.5f, 1, 2, 5, 1.0f, 0.5f,2, 1, 4, 3, 10, 0.5f, 1, 1.5f, 1, 2, 5.0f,1, 0.5f,2, 2, 4, 3, 15, 1.0f, 1.5f, 1, 2, 5.0f, 1.0f, 0.5f,2, 1, 4, 2};
        return cycle[pos];
    }

    private static void dumbPost(String url, String... args) {
            NetUtils.postForm(new ResultCallback<String>() {
                @Override
                public final void onResult(String value, boolean success) {
                    if(!success) {
                        throw new RuntimeException("BAD!");
                    }
                }
            }, url, args);
            wait(30);
    }

    /**
     * Blocks the calling thread; an interrupt prints its stack trace and cuts the sleep short.
     */
    public static void wait(int ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException ex) {
            ex.printStackTrace();
        }
    }

    public static void test() {
    }

    public static void update() {
    }

    /**
     * Level 7 is looked up under "7". When there is no entry, a fresh object with slowdownVel 0 is
     * returned and not stored, so each miss returns a new instance.
     */
    public static ArcadeLevelParams getArcadeParams(int level) {
        ArcadeLevelParams params = data().map.get(String.valueOf(level));
        if (params == null) {
            params = new ArcadeLevelParams();
        }
        return params;
    }

    public static void maybeUpdate() {
    }
}
