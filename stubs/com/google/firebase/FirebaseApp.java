package com.google.firebase;

import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for Firebase's app registry: the default app exists once initializeApp has run.
 */
public final class FirebaseApp {
    private static final List<FirebaseApp> apps = new CopyOnWriteArrayList<>();

    private FirebaseApp() {}

    public static FirebaseApp initializeApp(Context context) {
        if (apps.isEmpty()) {
            apps.add(new FirebaseApp());
        }
        return apps.get(0);
    }

    public static List<FirebaseApp> getApps(Context context) {
        return apps;
    }
}
