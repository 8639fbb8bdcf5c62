package com.google.firebase.crash;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for Firebase Crash Reporting: keeps the breadcrumbs and the reported throwables.
 */
public final class FirebaseCrash {
    public static final List<String> logs = new CopyOnWriteArrayList<>();
    public static final List<Throwable> reports = new CopyOnWriteArrayList<>();

    private FirebaseCrash() {}

    public static void log(String message) {
        logs.add(message);
    }

    public static void report(Throwable throwable) {
        reports.add(throwable);
    }
}
