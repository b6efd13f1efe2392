package com.fendaria.cgm.test.api.model.enums;

public enum MemoryLevel {
    /**
     * Memory is at a normal level.
     */
    Normal,

    /**
     * Memory is low.
     */
    Low,

    /**
     * Memory is critically low.
     */
    Critical,

    ;
}
