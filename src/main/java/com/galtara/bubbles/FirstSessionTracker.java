/*
 * Records, during a player's first session, the order in which up to five game modes are first
 * started, and reports that order once through Analytics. The static initializer decides whether
 * this is the first session and builds the property-to-slot map. Only in a first session does it
 * then register a callback with PopupPauseService under the key FirstSessionMainMenuLogger. The
 * callback logs the slots and stores that key in Prefs, after which both recordProperty and the
 * callback do nothing.
 */
package com.galtara.bubbles;

import com.galtara.bubbles.services.Analytics;
import com.galtara.bubbles.services.PopupPauseService;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

public final class FirstSessionTracker {
    private static boolean firstSession;
    private static String[] sessionCounters;
    private static int counterIndex;
    private static final Map<Analytics.UserProperty, Integer> propertyIndexes;

    /**
     * Empty; calling it only loads the class, which runs the static initializer.
     */
    public static void start() {
    }

    /**
     * Only the five mapped properties may be passed, since the slot index is unboxed from the map.
     * The first start of a mode writes the next order number into its slot and later starts leave
     * it as it is, so starting arcade and then puzzle reports [2, 1, 0, 0, 0]. This method does
     * not check firstSession, only the Prefs key.
     */
    public static void recordProperty(final Analytics.UserProperty property) {
        if (!Prefs.getPrefs().contains("FirstSessionMainMenuLogger")) {
            int index = propertyIndexes.get(property);
            if (FirstSessionTracker.sessionCounters[index].equals("0")) {
                FirstSessionTracker.sessionCounters[index] = Integer.toString(++FirstSessionTracker.counterIndex);
            }
        }
    }

    static {
        FirstSessionTracker.firstSession = (Prefs.getSessionCount()==1 && !Prefs.getPrefs().contains("FirstSessionMainMenuLogger"));
        FirstSessionTracker.sessionCounters = new String[]{"0", "0", "0", "0", "0"};
        FirstSessionTracker.counterIndex = 0;
        (propertyIndexes = new HashMap<Analytics.UserProperty, Integer>()).put(Analytics.UserProperty.START_PUZZLE, 0);
        FirstSessionTracker.propertyIndexes.put(Analytics.UserProperty.START_ARCADE, 1);
        FirstSessionTracker.propertyIndexes.put(Analytics.UserProperty.START_CLASSIC, 2);
        FirstSessionTracker.propertyIndexes.put(Analytics.UserProperty.START_BLASTER, 3);
        FirstSessionTracker.propertyIndexes.put(Analytics.UserProperty.START_POPPER, 4);
        if (FirstSessionTracker.firstSession) {
            if (PopupPauseService.handler == null) {
                PopupPauseService.handler = new PopupPauseService.MockPopupPauseService();
            }
            PopupPauseService.handler.register("FirstSessionMainMenuLogger", new Callable<Void>() {
                @Override
                public Void call() {
                    // Rechecks the key, so a second invocation logs nothing.
                    if (!Prefs.getPrefs().contains("FirstSessionMainMenuLogger")) {
                        Analytics.logEvent("FirstSession", Arrays.toString(FirstSessionTracker.sessionCounters), "", 0L);
                        Analytics.logSelectContent("FirstSession", Arrays.toString(FirstSessionTracker.sessionCounters));
                        Prefs.getPrefs().putBoolean("FirstSessionMainMenuLogger", true);
                    }
                    return null;
                }
            });
        }
    }
}
