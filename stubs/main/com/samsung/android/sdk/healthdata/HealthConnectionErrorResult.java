// Stand-in for the health platform's connection error: its code (2: the platform app is not
// installed) and whether the user can resolve it.
package com.samsung.android.sdk.healthdata;

public class HealthConnectionErrorResult {
    public static final int PLATFORM_NOT_INSTALLED = 2;

    private final int errorCode;
    /**
     * Never read here, unlike the library's hasResolution() and resolve().
     */
    private final boolean hasResolution;

    public HealthConnectionErrorResult(int errorCode, boolean hasResolution) {
        this.errorCode = errorCode;
        this.hasResolution = hasResolution;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
