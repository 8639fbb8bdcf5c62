/*
 * A static slot for a telemetry sink, null until assigned; TelemetrySink declares no methods.
 */
package com.galtara.bubbles.services;

public final class Telemetry {
    public static interface TelemetrySink {}

    public static TelemetrySink sink = null;
}
