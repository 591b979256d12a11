// Stand-in for the ad SDK (com.yandex.mobile.ads), which no registry here serves: only the members the app calls.
package com.yandex.mobile.ads.common;

public final class AdRequest {
    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
