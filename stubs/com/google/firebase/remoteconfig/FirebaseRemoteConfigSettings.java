package com.google.firebase.remoteconfig;

/**
 * Stand-in for Firebase Remote Config's settings: developer mode only lifts fetch throttling, which the
 * stand-in does not have.
 */
public final class FirebaseRemoteConfigSettings {

    public static class Builder {
        public Builder setDeveloperModeEnabled(boolean enabled) {
            return this;
        }

        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings();
        }
    }
}
