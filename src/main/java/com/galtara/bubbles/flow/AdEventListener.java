/*
 * Decides, when a game ends, whether to show an interstitial or rewarded ad, and reports the
 * result on the event bus as a skipped, processing, showed, failed or no-fill event.
 * Builder.forMode creates the ad-showing listener for CLASSIC, PUZZLE and ARCADE and gives it the
 * bus. build returns that listener, or one that ignores every event when forMode made none.
 * dispatch passes only four game event types on to onEvent. The static suppressed flag is shared
 * by every instance: after any ad request times out, these bus events stop and later displays
 * start with no delay.
 */
package com.galtara.bubbles.flow;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Timer;
import com.galtara.bubbles.GameConstants;
import com.galtara.bubbles.GameNames;
import com.galtara.bubbles.PauseTimer;
import com.galtara.bubbles.Prefs;
import com.galtara.bubbles.services.Ads;
import com.galtara.bubbles.services.Analytics;
import com.galtara.bubbles.services.Breadcrumb;
import com.galtara.bubbles.services.PurchaseService;
import com.galtara.bubbles.services.RemoteConfig;
import com.galtara.util.events.AdFailedEvent;
import com.galtara.util.events.AdNoFillEvent;
import com.galtara.util.events.AdProcessingEvent;
import com.galtara.util.events.AdShowedEvent;
import com.galtara.util.events.AdSkippedEvent;
import com.galtara.util.events.EventBus;
import com.galtara.util.events.EventFactory;
import com.galtara.util.events.EventListener;
import com.galtara.util.events.GameEndEvent;
import com.galtara.util.events.GameEventType;

import java.util.Date;

/**
 * Subclasses supply onEvent, and handle and dispatch decide which events reach it; both handle
 * overrides in this file go through the final dispatch.
 */
public abstract class AdEventListener extends com.badlogic.gdx.scenes.scene2d.Group implements EventListener {

    /**
     * Starts true; the onClosed callbacks of a displayed ad set it false.
     */
    protected boolean ready = true;
    // set once an ad request timed out; ad events are no longer posted after that
    static boolean suppressed = false;

    /**
     * Bus that ad outcome events are posted to; it is null until Builder.forMode assigns it, so a
     * listener must come from the Builder before onEvent runs.
     */
    protected EventBus<EventFactory> bus = null;

    /**
     * dispatch calls this only for EXIT_GAME, WIN_GAME, LOSE_GAME and RESTART.
     */
    public abstract void onEvent(EventFactory event);

    @Override
    public void handle(Object event) {
        // An object that is not an EventFactory fails here with a ClassCastException before any
        // filtering.
        dispatch((EventFactory) event);
    }

    /**
     * Drops, with no effect, events whose type is not a GameEventType and GameEventType values
     * other than the four listed; being final, every subclass uses this same filter.
     */
    public final void dispatch(EventFactory event) {
        if (event.getType() instanceof GameEventType) {
            switch ((GameEventType) event.getType()) {
                case EXIT_GAME:
                case WIN_GAME:
                case LOSE_GAME:
                case RESTART: {
                    onEvent(event);
                    break;
                }
                default:
            }
        }
    }


    /**
     * Builds the listener in two steps: forMode picks and wires the implementation, then build
     * returns it. Calling build without forMode, or after only modes outside the three handled
     * ones, gives a listener whose onEvent does nothing.
     */
    public static final class Builder {
        protected GameNames mode;
        protected AdEventListener listener = null;
        /**
         * Handed to each listener that forMode creates.
         */
        private EventBus<EventFactory> bus = null;


        public Builder(EventBus<EventFactory> bus) {
            this.bus = bus;
        }

        /**
         * Each call for CLASSIC, PUZZLE or ARCADE replaces the current listener with a new one,
         * which reads the intervals and timestamps again. Any other mode keeps whatever listener
         * an earlier call made. Returns this so the call can chain into build().
         */
        public final Builder forMode(GameNames mode) {
            this.mode = mode;
            switch (mode) {
                case CLASSIC:
                case PUZZLE:
                case ARCADE: {
                    // Anonymous ad listener. Its fields are read once, when it is created: the two
                    // intervals come from RemoteConfig and the two timestamps from Prefs. Only its
                    // own onClosed callbacks update the timestamps later.
                    listener = new AdEventListener() {
                        // Set true by the first-stage onShown and cleared when the ad closes or
                        // fails; the timeout task reads it to choose between a failed report and a
                        // no-fill report.
                        private boolean adAvailable;
                        // Minimum gap between ads, compared with the difference of two
                        // Date.getTime() values, which is in milliseconds.
                        private long adInterval = RemoteConfig.getLong("ADS_INTERVAL_KEY_LONG");
                        // Compared with PauseTimer.getActiveTime(lastLongShown) to decide whether
                        // the rewarded-network path is taken.
                        private long videoInterval = RemoteConfig.getLong("ADS_VIDEO_INTERVAL_KEY_LONG");
                        // Seconds the timeout task waits; the same value appears in its analytics
                        // label and its breadcrumb message.
                        private long timeoutSecs = 4;
                        // Time of the last closed ad of either kind, saved under adsLastShowed.
                        private long lastAdShown = Prefs.getPrefs().getLong("adsLastShowed");
                        // Time of the last closed ad from a rewarded network, saved under
                        // lastShowedLongInt.
                        private long lastLongShown = Prefs.getPrefs().getLong("lastShowedLongInt");

                        @Override
                        public final void onEvent(EventFactory event) {
                            // Ad-free purchase: any event that reaches here, RESTART and EXIT_GAME
                            // included, gets an AdSkippedEvent with level -1, and no ad logic
                            // runs. The post goes through Gdx.app.postRunnable, so it reaches the
                            // bus on a later pass of the render loop, not during this call.
                            if (Prefs.getPrefs().getBoolean(PurchaseService.PurchaseItems.FREE_ADS.sku, false)) {
                                if (!suppressed)
                                    Gdx.app.postRunnable(new Runnable() {
                                        @Override
                                        public void run() {
                                            AdSkippedEvent s = EventFactory.obtain(AdSkippedEvent.class);
                                            s.level = -1;
                                            s.label = "NONE";
                                            s.label = Ads.AdsType.INTERSTITIAL.name();
                                            bus.post(s);
                                        }
                                    });
                                return;
                            }

                            // Only GameEndEvent instances are handled below; any other event that
                            // passed dispatch gets no reply.
                            if (event instanceof GameEndEvent) {
                                // Final so that the deferred runnables and ad callbacks can still
                                // read the level after onEvent has returned.
                                final GameEndEvent ex = (GameEndEvent) event;
                                if (event.getType() instanceof GameEventType) {
                                    switch ((GameEventType) event.getType()) {
                                        // EXIT_GAME skips when the level equals
                                        // rateScreenInterval, or whenever DEBUG is off. Only a
                                        // debug build at any other level goes on to the timed ad
                                        // logic.
                                        case EXIT_GAME:
                                        {
                                            // otherwise falls through to the ad flow of WIN_GAME / LOSE_GAME
                                            if (ex.getLevel() == GameConstants.rateScreenInterval || !GameConstants.DEBUG) {
                                                // Skip path for exit: logs the analytics event and
                                                // posts an AdSkippedEvent with the level, also
                                                // deferred through postRunnable.
                                                if (!suppressed) {
                                                    Gdx.app.postRunnable(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            Analytics.logEvent("Ads", "Ad event", "exit game(AdSkippedEvent)", 1l);
                                                            AdSkippedEvent s = EventFactory.obtain(AdSkippedEvent.class);
                                                            s.level = ex.getLevel();
                                                            s.label = "NONE";
                                                            s.label = Ads.AdsType.INTERSTITIAL.name();
                                                            bus.post(s);
                                                        }
                                                    });
                                                }
                                                // Leaves the switch here; without this break the
                                                // exit would fall into the ad flow below.
                                                break;
                                            }
                                        }
                                        case WIN_GAME:
                                        case LOSE_GAME:
                                        {
                                            // Wall-clock milliseconds, compared with the saved
                                            // lastAdShown.
                                            long now = new Date().getTime();
                                            // An EXIT_GAME that reaches this point always
                                            // qualifies. Win and loss qualify only from level
                                            // firstAdLevel upward.
                                            boolean shouldAdvance = (ex.getLevel() >= GameConstants.firstAdLevel || (ex.getType() == GameEventType.EXIT_GAME));
                                            // Example: with lastAdShown 1,000,000 and adInterval
                                            // 60,000, an event at 1,050,000 gives 50,000, which is
                                            // not greater, so the skip branch at the end runs. At
                                            // 1,070,000 the difference of 70,000 passes, as long
                                            // as shouldAdvance is true.
                                            if (now - lastAdShown > adInterval && shouldAdvance) {
                                                // Timeout watchdog, scheduled before the ad is
                                                // requested. After timeoutSecs (4) seconds it
                                                // reports a failure unless an ad callback cancels it
                                                // first. task is final so that the callbacks below
                                                // can reach it.
                                                final Timer.Task task = Timer.schedule(new Timer.Task() {
                                                    @Override
                                                    public void run() {
                                                        // adAvailable being true means an ad loaded but
                                                        // never began to show, which counts as a failure
                                                        // rather than no fill.
                                                        if (adAvailable) {
                                                            // Cleared so that no later callback sees a pending
                                                            // ad.
                                                            adAvailable = false;

                                                            Analytics.logEvent("Ads", "Ad event", "AdFailedEvent(Timout_" + timeoutSecs + ")", 1l);
                                                            AdFailedEvent s = EventFactory.obtain(AdFailedEvent.class);
                                                            s.level = ex.getLevel();
                                                            s.label = "ALL";
                                                            s.label = Ads.AdsType.INTERSTITIAL.name();
                                                            bus.post(s);
                                                        } else {
                                                            // No ad ever reported being ready, so this counts as
                                                            // no fill.
                                                            Analytics.logEvent("Ads", "Ad event", "AdNoFillEvent(Timout_" + timeoutSecs + ")", 1l);
                                                            AdNoFillEvent s = EventFactory.obtain(AdNoFillEvent.class);
                                                            s.level = ex.getLevel();
                                                            s.label = "ALL";
                                                            s.label = Ads.AdsType.INTERSTITIAL.name();
                                                            bus.post(s);
                                                        }
                                                        // From now on every instance stops posting skip,
                                                        // processing, showed, failed and no-fill events, and
                                                        // later displays start with no delay. The timeout
                                                        // task posts without checking this flag, so a later
                                                        // timeout still reports. Nothing in this class sets
                                                        // it back to false.
                                                        suppressed = true;
                                                        // The exception only carries the message to the
                                                        // breadcrumb log; it is never thrown.
                                                        Breadcrumb.logError(new Exception("Ad Processing Timeout " + timeoutSecs + " secs"));
                                                    }
                                                }, timeoutSecs);
                                                // Rewarded path: only for a win or loss, and only
                                                // once the active time since the last
                                                // rewarded-network ad exceeds videoInterval; every
                                                // other case takes the else branch and its regular
                                                // networks.
                                                if (event.getType() != GameEventType.EXIT_GAME && PauseTimer.getActiveTime(lastLongShown) > videoInterval) {
                                                    // Two-stage flow: showFirstAd requests an ad, and
                                                    // its onShown starts the display through Ads.showAd
                                                    // after a delay. onRequested on this first-stage
                                                    // listener is handled as no fill.
                                                    Ads.showFirstAd(new Ads.AdsListener() {
                                                        public void onShown(String networkName) {
                                                            super.onShown(networkName);
                                                            // Marks an ad as pending, so a timeout from now on
                                                            // reports a failure instead of no fill.
                                                            adAvailable = true;
                                                            Analytics.logEvent("Ads", "Ad event", "onAdAvailable(AdProcessingEvent,videoInt)", 1l);
                                                            // Announces the pending ad with its level; not
                                                            // posted once suppressed.
                                                            if (!suppressed) {
                                                                AdProcessingEvent s = EventFactory.obtain(AdProcessingEvent.class);
                                                                s.level = ex.getLevel();
                                                                s.label = "ALL";
                                                                s.label = Ads.AdsType.INTERSTITIAL.name();
                                                                bus.post(s);
                                                            }
                                                            // Waits gameEndAdDelay seconds before the display,
                                                            // or no time at all once a timeout has set
                                                            // suppressed.
                                                            Timer.schedule(new Timer.Task() {
                                                                public void run() {
                                                                    Ads.showAd(new Ads.AdsListener() {
                                                                        // The ad is on screen: the timeout only waits for the display to start.
                                                                        @Override
                                                                        public void onShown(String networkName) {
                                                                            super.onShown(networkName);
                                                                            if (task != null)
                                                                                task.cancel();
                                                                        }

                                                                        public void onClosed(String networkName) {
                                                                            super.onClosed(networkName);
                                                                            // Saves the close time and reads it back into
                                                                            // lastAdShown, so the next interval check in this
                                                                            // listener uses the same value that listeners built
                                                                            // later will load.
                                                                            Prefs.getPrefs().putLong("adsLastShowed", new Date().getTime()).flush();
                                                                            lastAdShown = Prefs.getPrefs().getLong("adsLastShowed");
                                                                            String[] netNames = GameConstants.rewardedNetworks;
                                                                            // Only a close from one of the rewarded networks
                                                                            // restarts the video interval; a close from any
                                                                            // other network leaves lastLongShown as it was.
                                                                            for (String rn : netNames)
                                                                                if (networkName.equals(rn)) {
                                                                                    Prefs.getPrefs().putLong("lastShowedLongInt", new Date().getTime()).flush();
                                                                                    lastLongShown = Prefs.getPrefs().getLong("lastShowedLongInt");
                                                                                    break;
                                                                                }
                                                                            // Resets the state after a finished display; the
                                                                            // watchdog is cancelled here as well, in case
                                                                            // onShown was never reported before the close.
                                                                            ready = false;
                                                                            adAvailable = false;
                                                                            if (task != null)
                                                                                task.cancel();
                                                                            Analytics.logEvent("Ads", "Ad event", "AdShowedEvent", 1l);
                                                                            if (!suppressed) {
                                                                                AdShowedEvent s = EventFactory.obtain(AdShowedEvent.class);
                                                                                s.level = ex.getLevel();
                                                                                s.label = networkName;
                                                                                s.label = Ads.AdsType.INTERSTITIAL.name();
                                                                                bus.post(s);
                                                                            }
                                                                        }

                                                                        // onRequested during the display stage is handled as
                                                                        // a failed show: it clears the pending flag, stops
                                                                        // the watchdog and posts an AdFailedEvent with the
                                                                        // level.
                                                                        public void onRequested(String networkName) {
                                                                            super.onRequested(networkName);
                                                                            adAvailable = false;
                                                                            if (task != null)
                                                                                task.cancel();
                                                                            Analytics.logEvent("Ads", "Ad event", "AdFailedShowEvent", 1l);
                                                                            if (!suppressed) {
                                                                                AdFailedEvent s = EventFactory.obtain(AdFailedEvent.class);
                                                                                s.level = ex.getLevel();
                                                                                s.label = networkName;
                                                                                s.label = Ads.AdsType.INTERSTITIAL.name();
                                                                                bus.post(s);
                                                                            }

                                                                        }
                                                                    }, GameConstants.rewardedNetworks);
                                                                }
                                                            }, suppressed ? 0 : GameConstants.gameEndAdDelay);
                                                        }

                                                        // onRequested during the request stage is handled as
                                                        // no fill: it stops the watchdog and posts an
                                                        // AdNoFillEvent; adAvailable is left as it is.
                                                        @Override
                                                        public void onRequested(String networkName) {
                                                            super.onRequested(networkName);
                                                            if (task != null)
                                                                task.cancel();
                                                            Analytics.logEvent("Ads", "Ad event", "no fill", 1l);
                                                            if (!suppressed) {
                                                                AdNoFillEvent s = EventFactory.obtain(AdNoFillEvent.class);
                                                                s.level = ex.getLevel();
                                                                s.label = networkName;
                                                                s.label = Ads.AdsType.INTERSTITIAL.name();
                                                                bus.post(s);
                                                            }
                                                        }
                                                    }, GameConstants.rewardedNetworks);
                                                } else {
                                                    // Exit uses banner networks and the exitAdDelay delay.
                                                    // Win and loss use interstitial networks and the
                                                    // gameEndAdDelay delay.
                                                    final String[] netNames = event.getType() != GameEventType.EXIT_GAME ? GameConstants.interstitialNetworks : GameConstants.bannerNetworks;
                                                    // Delay in seconds before the display starts; 0 is
                                                    // used instead once suppressed.
                                                    final float adDelay = event.getType() != GameEventType.EXIT_GAME ? GameConstants.gameEndAdDelay : GameConstants.exitAdDelay;
                                                    // Same two-stage flow as the rewarded path, but
                                                    // using netNames in place of the rewarded networks.
                                                    Ads.showFirstAd(new Ads.AdsListener() {
                                                        public void onShown(String networkName) {
                                                            super.onShown(networkName);
                                                            adAvailable = true;
                                                            Analytics.logEvent("Ads", "Ad event", "onAdAvailable(AdProcessingEvent,shortInt)", 1l);
                                                            if (!suppressed) {
                                                                AdProcessingEvent s = EventFactory.obtain(AdProcessingEvent.class);
                                                                s.level = ex.getLevel();
                                                                s.label = "ALL";
                                                                s.label = Ads.AdsType.INTERSTITIAL.name();
                                                                bus.post(s);
                                                            }
                                                            // Display waits adDelay, or 0 once suppressed.
                                                            Timer.schedule(new Timer.Task() {
                                                                @Override
                                                                public void run() {
                                                                    Ads.showAd(new Ads.AdsListener() {
                                                                        @Override
                                                                        public void onShown(String networkName) {
                                                                            // Display started: cancel the watchdog so that it
                                                                            // cannot report a failure while the ad is on screen.
                                                                            super.onShown(networkName);
                                                                            if (task != null)
                                                                                task.cancel();
                                                                        }

                                                                        @Override
                                                                        public void onClosed(String networkName) {
                                                                            super.onClosed(networkName);
                                                                            // Unlike the rewarded path, a close here updates
                                                                            // only adsLastShowed and never lastShowedLongInt.
                                                                            Prefs.getPrefs().putLong("adsLastShowed", new Date().getTime()).flush();
                                                                            lastAdShown = Prefs.getPrefs().getLong("adsLastShowed");
                                                                            ready = false;
                                                                            adAvailable = false;
                                                                            if (task != null)
                                                                                task.cancel();
                                                                            Analytics.logEvent("Ads", "Ad event", "AdShowedEvent", 1l);
                                                                            if (!suppressed) {
                                                                                AdShowedEvent s = EventFactory.obtain(AdShowedEvent.class);
                                                                                s.level = ex.getLevel();
                                                                                s.label = networkName;
                                                                                s.label = Ads.AdsType.INTERSTITIAL.name();
                                                                                bus.post(s);
                                                                            }
                                                                        }

                                                                        // Display-stage onRequested: reported as a failed
                                                                        // show, as in the rewarded path.
                                                                        public void onRequested(String networkName) {
                                                                            super.onRequested(networkName);
                                                                            adAvailable = false;
                                                                            if (task != null)
                                                                                task.cancel();
                                                                            Analytics.logEvent("Ads", "Ad event", "AdFailedShowEvent", 1l);
                                                                            if (!suppressed) {
                                                                                AdFailedEvent s = EventFactory.obtain(AdFailedEvent.class);
                                                                                s.level = ex.getLevel();
                                                                                s.label = networkName;
                                                                                s.label = Ads.AdsType.INTERSTITIAL.name();
                                                                                bus.post(s);
                                                                            }
                                                                        }
                                                                    }, netNames);
                                                                }
                                                            }, suppressed ? 0 : adDelay);
                                                        }


                                                        @Override
                                                        public void onRequested(String networkName) {
                                                            super.onRequested(networkName);
                                                            if (task != null)
                                                                task.cancel();
                                                            Analytics.logEvent("Ads", "Ad event", "no fill", 1l);
                                                            if (!suppressed) {
                                                                AdNoFillEvent s = EventFactory.obtain(AdNoFillEvent.class);
                                                                s.level = ex.getLevel();
                                                                s.label = networkName;
                                                                s.label = Ads.AdsType.INTERSTITIAL.name();
                                                                bus.post(s);
                                                            }
                                                        }
                                                    }, netNames);
                                                }
                                            } else {
                                                // Skip branch: the interval has not passed or, for a
                                                // win or loss, the level is below firstAdLevel.
                                                // Posts an AdSkippedEvent with the level unless
                                                // suppressed.
                                                if (!suppressed) {
                                                    Gdx.app.postRunnable(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            AdSkippedEvent s = EventFactory.obtain(AdSkippedEvent.class);
                                                            s.level = ex.getLevel();
                                                            s.label = "NONE";
                                                            s.label = Ads.AdsType.INTERSTITIAL.name();
                                                            bus.post(s);
                                                        }
                                                    });
                                                }
                                            }
                                            // Ends the win/loss case; the default case below does
                                            // nothing.
                                            break;
                                        }
                                        default:
                                    }
                                }
                            }

                        }

                        @Override
                        public void handle(Object e) {
                            // Same routing as the base handle: the cast, then the type filter in
                            // dispatch.
                            super.dispatch((EventFactory) e);
                        }
                    };
                    break;
                }

                default:
            }
            // Inside the anonymous listener, bus resolves to the field it inherits, not to this
            // Builder's field; this assignment is what connects the listener to the bus.
            if (listener != null)
                listener.bus = bus;
            return this;
        }

        /**
         * Returns the listener without adding it to any bus. The fallback made here never gets a
         * bus, which does no harm because its onEvent is empty.
         */
        public final AdEventListener build() {
            if (listener == null)
                listener = new AdEventListener() {
                    @Override
                    public void onEvent(EventFactory event) {

                    }

                    @Override
                    public void handle(Object e) {
                        super.dispatch((EventFactory) e);
                    }
                };
            return listener;
        }
    }
}
