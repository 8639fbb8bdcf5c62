/*
 * Steps through the JVM's available locales using one shared static index, loading the list on
 * first use.
 */
package com.galtara.bubbles.services;

import java.util.Locale;

/**
 * Rotates through all locales.
 */
public final class LocaleRotator {
    private static Locale[] locales = null;
    private static int index = 0;

    public static Locale next() {
        if (locales == null) {
            locales = Locale.getAvailableLocales();
        }
        // Returns the locale at the current index and then advances, wrapping by modulo. With 3
        // locales, successive calls return indexes 0, 1, 2, 0.
        return locales[index++ % locales.length];
    }

    public static Locale previous() {
        if (locales == null) {
            locales = Locale.getAvailableLocales();
        }
        // Returns the locale at the current index and then steps back. At index 0 it returns that
        // locale and stays there.
        return (index > 0)? locales[index-- % locales.length] : locales[index % locales.length];
    }
}
