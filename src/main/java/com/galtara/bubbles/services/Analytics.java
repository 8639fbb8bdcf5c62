/*
 * Forwards analytics calls through static methods to a replaceable AnalyticsTracker. When no
 * tracker has been assigned, getInstance lazily installs ConsoleAnalytics, which prints each event
 * to standard output. The facade has no static method for logRetention, so that call goes through
 * getInstance().
 */
package com.galtara.bubbles.services;

import java.util.Map;

public final class Analytics {

    /**
     * Platform code may assign a real tracker here. getInstance rereads this field on every call,
     * so an assignment replaces the console fallback from then on.
     */
    public static AnalyticsTracker instance;

    public static AnalyticsTracker getInstance() {
        if (instance == null) {
            instance = new ConsoleAnalytics();
        }
        return instance;
    }

    public static void setUserProperty(UserProperty key, String value){
        // The key arrives as the enum constant, and trackers read its key field for the name to
        // send.
        getInstance().setUserProperty(key, value);
    }

    public static void logCurrentContent(String value) {
    getInstance().logCurrentContent(value);
}
    /**
     * type and level are passed through unchanged, and the console tracker prints them as "type
     * level".
     */
    public static void logLevelUp(String type, int level) {
        getInstance().logLevelUp(type, level);
    }
    public static void logSelectContent(String contentType, String contentId) {
        getInstance().logSelectContent(contentType, contentId);
    }

    /**
     * value is a boxed Long and may be null, in which case the console tracker prints "null".
     */
    public static void logEvent(String category, String action, String label, Long value) {
        getInstance().logEvent(category, action, label, value);
    }

    public static void logEventWithParams(String eventType, Map<String, String> attributes) {
        getInstance().logEventWithParams(eventType, attributes);
    }


    /**
     * Each constant carries in key the string key sent to the tracker. Some keys differ from the
     * constant name, e.g. ARCADE_LEVEL sends "level_arcade", so match on key, not name().
     */
    public enum UserProperty{
        DIFFICULTY_LEVEL("difficulty_level"),
        BUBBLE_SIZE("bubble_size"),
        START_BUBBLE_SIZE("start_bubble_size"),
        START_DIFFICULTY_LEVEL("start_difficulty_level"),
        START_GAME_MODE("start_game_mode"),
        SOUND_PREFERENCE("sound_preference"),
        START_CLASSIC("start_classic"),
        WIN_CLASSIC("win_classic"),
        NEW_GAME_CLASSIC("new_game_classic"),
        LOSE_CLASSIC("lose_classic"),
        START_ARCADE("start_arcade"),
        ARCADE_LEVEL("level_arcade"),
        START_PUZZLE("start_puzzle"),
        PUZZLE_LEVEL("level_puzzle"),
        START_BLASTER("start_blaster"),
        BLASTER_LEVEL("level_blaster"),
        START_POPPER("start_popper"),
        POPPER_LEVEL("level_popper"),
        FIRST_SESSION_TIME("first_session_time"),
        GROUP("group"),
        SIGN_UP_METHOD("sign_up_method");

        /**
         * The string sent to the tracker, fixed for each constant when the enum is created.
         */
        public final String key;

        UserProperty(String key){
            this.key = key;
        }
    }

    /**
     * Every facade call lands here. An implementation must provide all seven methods, since none
     * has a default.
     */
    public interface AnalyticsTracker{
        void setUserProperty(UserProperty key, String value);
        void logCurrentContent(String id);
        void logLevelUp(String type, int level);
        void logSelectContent(String contentType, String contentId);
        void logEvent(String category, String action, String label, Long value);
        void logEventWithParams(String eventType, Map<String, String> attributes);
        void logRetention();
    }

    /**
     * Fallback tracker that writes one line to System.out for each call and sends nothing anywhere
     * else.
     */
    public final static class ConsoleAnalytics implements AnalyticsTracker {

        @Override
        public final void logRetention() {
            System.out.println("Logging  Retension");
        }

        @Override
        public final void setUserProperty(UserProperty property, String value) {
            // The property must not be null, since its key field is read.
            System.out.println("Logging user property: " + property.key + " " + value);
        }

        @Override
        public final void logCurrentContent(String id) {
            System.out.println("User is currently watching " + id);
        }

        @Override
        public final void logLevelUp(String type, int level){
            System.out.println("Logging  level up CE: " + type + " " + level);
        }

        @Override
        public final void logSelectContent(String contentType, String contentId) {
            // String.valueOf(1) always appends the count 1 after the content id.
            System.out.println("Logging  Select Content CE: " + contentType + " " + contentId + " " + String.valueOf(1));
        }

        @Override
        public final void logEvent(String category, String action, String label, Long value) {
            System.out.println("Logging CE: " + category + " " + action + " " + label + " " + value);
        }

        @Override
        public final void logEventWithParams(String eventType, Map<String, String> attributes) {
            // attributes must not be null, since toString() is called on it; a Map's toString
            // lists its entries in braces.
            System.out.println("Logging CE: " + eventType + " " + attributes.toString());
        }
    }
}
