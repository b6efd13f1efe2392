package com.fendaria.cgm.model;

/**
 * The flags of an EGV record.
 */
public class EgvFlags {

    /**
     * Bit 14 (16384) lies above the 10 EGV bits that DisplayGlucose keeps, so the mask there
     * removes it.
     */
    public static final int BG_GENERATED = 1<<14;

    private EgvFlags() {
    }
}
