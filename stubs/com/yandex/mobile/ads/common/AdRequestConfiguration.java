// Stand-in for the ad SDK (com.yandex.mobile.ads), which no registry here serves: only the members the app calls.
package com.yandex.mobile.ads.common;

public final class AdRequestConfiguration {
    private final String adUnitId;

    private AdRequestConfiguration(final String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public static final class Builder {
        private final String adUnitId;

        public Builder(final String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public AdRequestConfiguration build() {
            return new AdRequestConfiguration(adUnitId);
        }
    }
}
