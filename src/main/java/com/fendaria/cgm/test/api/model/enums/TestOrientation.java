package com.fendaria.cgm.test.api.model.enums;

public enum TestOrientation {
    /**
     * The screen is lying flat.
     */
    Flat,

    /**
     * The screen is in the portrait orientation.
     */
    Portrait,

    /**
     * The screen is in the upside down portrait orientation.
     */
    UpsideDownPortrait,

    /**
     * The screen is in the landscape left orientation.
     */
    LeftLandscape,

    /**
     * The screen is in the landscape right orientation.
     */
    RightLandscape,

    ;
}
