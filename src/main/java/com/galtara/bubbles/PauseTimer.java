/*
 * Measures the wall-clock milliseconds the app has been active, leaving out time spent paused. A
 * lazily created singleton registers itself as a lifecycle listener. pause opens an interval,
 * resume fills in its duration, and getActiveTime subtracts the recorded pauses from elapsed time.
 */
package com.galtara.bubbles;

import com.badlogic.gdx.LifecycleListener;
import com.badlogic.gdx.utils.Array;

import java.util.Date;

public final class PauseTimer implements LifecycleListener {

    private static PauseTimer instance;
    private long startTime = 0;
    private long pausedTotal = 0;
    private long pauseStart = 0;
    private Array<PauseInterval> pauses = new Array<PauseInterval>();
    private boolean paused = false;

    private static final class PauseInterval {
        long start;
        long duration;
    }

    /**
     * Elapsed time from the later of time and startTime up to now, minus the pauses that began
     * after that point. Example: startTime 1000, time 0, now 61000 and one 10000 ms pause starting
     * at 5000 give 60000 − 10000 = 50000. A pause still open has duration 0, so it is not
     * subtracted yet.
     */
    public static long getActiveTime(long time) {
        initialize();
        long activeTime = getCurrentTime();
        long pause = 0;
        for (PauseInterval interval : instance.pauses) {
            if (interval.start > Math.max(time, instance.startTime)) pause += interval.duration;
        }
        activeTime -= pause;
        activeTime -= Math.max(time, instance.startTime);
        return activeTime;
    }

    private static long getCurrentTime() {
        return (new Date()).getTime();
    }

    public static void initialize() {
        if (instance == null) {
            instance = new PauseTimer();
            instance.startTime = getCurrentTime();
            instance.pausedTotal = 0;
            GameHost.app.addLifecycleListener(instance);
        }
    }

    @Override
    public void pause() {
        pauseStart = getCurrentTime();
        PauseInterval interval = new PauseInterval();
        interval.start = pauseStart;
        pauses.add(interval);
        paused = true;
    }

    @Override
    public void resume() {
        // startTime is zero after dispose, so the first resume restarts the clock.
        if (startTime == 0) {
            startTime = getCurrentTime();
            pausedTotal = 0;
        }
        if (paused) {
            final long duration = getCurrentTime() - pauseStart;
            pauses.get(pauses.size - 1).duration = duration;
            // a pause of 30 minutes or more restarts the clock
            if (duration >= 1.8E06F) {
                // After a long pause the clock starts from the resume; that pause's interval began
                // before the new startTime, so getActiveTime no longer subtracts it.
                startTime = getCurrentTime();
                pausedTotal = 0;
            } else {
                pausedTotal += duration;
            }
            paused = false;
        }
    }

    @Override
    public void dispose() {
        startTime = 0;
        pausedTotal = 0;
        pauses.clear();
    }
}
