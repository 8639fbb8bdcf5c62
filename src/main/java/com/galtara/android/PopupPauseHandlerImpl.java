/*
 * Keeps popup callbacks by key. While the app is paused, it arms a timer for each that runs the
 * callback after its delay, which register sets to five minutes, unless resume cancels it first. A
 * callback that fires is removed from the map, so it runs at most once, and dispose runs all the
 * remaining ones at once. Timer threads remove entries while the lifecycle methods iterate, which
 * the ConcurrentHashMap tolerates.
 */
package com.galtara.android;

import com.badlogic.gdx.LifecycleListener;
import com.galtara.bubbles.services.PopupPauseService;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Schedules each registered popup callback to run after a delay.
 * Pending timers can be cancelled, and persistent popups can run
 * their callbacks at once.
 */
public final class PopupPauseHandlerImpl implements LifecycleListener, PopupPauseService.PopupPauseHandler {

    /**
     * One registered popup: its callback, its delay, and the timer armed for it during a pause, or
     * null otherwise.
     */
    private static final class PendingPause {
        Timer timer;
        boolean persistent;
        long delayMillis;
        Callable<Void> callback;
        String key;
    }

    private ConcurrentHashMap<String, PendingPause> pending = new ConcurrentHashMap<String, PendingPause>();

    @Override
    public void dispose() {
       // Iterates a copy so that removing entries inside the loop leaves the iteration intact. An
       // exception from one callback is dropped so the rest still run.
       for (final PendingPause pause: new ArrayList<PendingPause>(pending.values())) {
           // register() always sets persistent, so every pending callback runs on dispose.
           if (pause.persistent) {
               try {
                   pending.remove(pause.key);
                   pause.callback.call();
               } catch (Exception e) {

               }
           }
       }
    }

    @Override
    public void resume() {
        for (final PendingPause pause: pending.values()) {
            if (pause.timer != null) {
                // Dropping the timer stops the callback, but the entry stays, so the next pause
                // arms a fresh timer.
                pause.timer.cancel();
                pause.timer.purge();
                pause.timer = null;
            }
        }
    }

    @Override
    public void pause() {
        for (final PendingPause pause: pending.values()) {
            // An earlier timer is cancelled first, so a repeated pause without a resume leaves
            // only one armed timer per entry.
            if (pause.timer != null) pause.timer.cancel();
            final Timer timer = pause.timer = new Timer();
            pause.timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // The timer's one task: its thread ends after this run.
                    timer.cancel();
                    try {
                        // The key is checked because dispose may already have removed the entry
                        // and run its callback.
                        if (pending.containsKey(pause.key)) {
                            pending.remove(pause.key);
                            pause.callback.call();
                        }

                    } catch (Exception e) {

                    }
                }
            }, pause.delayMillis);
        }
    }

    @Override
    public void register(String key, Callable<Void> doOnPause) {
        PendingPause pendingPause = new PendingPause();
        pendingPause.key = key;
        pendingPause.callback = doOnPause;
        // 1000 × 60 × 5 = 300000 ms.
        pendingPause.delayMillis = 1000 * 60 * 5; //5 Minutes
        pendingPause.persistent = true;
        pending.put(key, pendingPause);
    }
}
