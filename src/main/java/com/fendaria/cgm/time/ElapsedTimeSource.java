package com.fendaria.cgm.time;

/**
 * This is the app global elapsed time source. The provider behind it can be replaced.
 */
public final class ElapsedTimeSource {

    /**
     * Replaceable through setProvider; defaults to the system clock.
     */
    private static ElapsedTimeProvider provider;

    static {
        provider = new SystemElapsedTimeProvider();
    }

    private ElapsedTimeSource() {}

    public static long elapsedRealtime() {
        return provider.elapsedRealtime();
    }

    /**
     * Takes effect for all later elapsedRealtime calls app-wide.
     */
    public static void setProvider(ElapsedTimeProvider provider) {
        ElapsedTimeSource.provider = provider;
    }
}
