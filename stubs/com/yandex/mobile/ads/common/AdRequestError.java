// Stand-in for the ad SDK (com.yandex.mobile.ads), which no registry here serves: only the members the app calls.
package com.yandex.mobile.ads.common;

public final class AdRequestError {
    private final String description;

    public AdRequestError(final String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }
}
