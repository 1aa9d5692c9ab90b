package com.google.android.gms.ads;

import java.util.ArrayList;
import java.util.List;

/**
 * Ads stand-in: AdMob's ad request. It keeps only the test devices it was built with.
 */
public class AdRequest {
    public final List<String> testDevices;

    private AdRequest(Builder builder) {
        testDevices = new ArrayList<>(builder.testDevices);
    }

    public static class Builder {
        public final ArrayList<String> testDevices = new ArrayList<>();

        public Builder addTestDevice(String deviceId) {
            testDevices.add(deviceId);
            return this;
        }

        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
