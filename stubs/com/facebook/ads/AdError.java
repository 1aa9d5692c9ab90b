package com.facebook.ads;

/**
 * Ads stand-in: Audience Network's ad error, carrying its message.
 */
public class AdError {
    public final String errorMessage;

    public AdError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
