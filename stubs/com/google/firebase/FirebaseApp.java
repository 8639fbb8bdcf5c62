package com.google.firebase;

import android.content.Context;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Stand-in for Firebase's app registry: an application's default app exists once initializeApp has run in it.
 */
public final class FirebaseApp {
    private static final Map<Context, FirebaseApp> apps = Collections.synchronizedMap(new WeakHashMap<>());

    private FirebaseApp() {}

    public static FirebaseApp initializeApp(Context context) {
        return apps.computeIfAbsent(context.getApplicationContext(), application -> new FirebaseApp());
    }

    public static List<FirebaseApp> getApps(Context context) {
        FirebaseApp app = apps.get(context.getApplicationContext());
        return app == null ? Collections.emptyList() : Collections.singletonList(app);
    }
}
