package com.xiaomi.ad.mediation;

/**
 * Stand-in for the Xiaomi ad-mediation SDK's error record.
 */
public class MMAdError {
    public static final int LOAD_NO_SLOT = -100;
    public static final int LOAD_NO_CONTAINER = -101;

    public int errorCode;
    public int externalErrorCode;
    public String errorMessage;

    public MMAdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    @Override
    public String toString() {
        return errorCode + " " + errorMessage;
    }
}
