package com.Telsalor.autumn;

import android.content.Context;

public final class ThemeHelper {
    private ThemeHelper() {
    }

    /** The app's screens form one section, 0. */
    public static int getSectionId(final Context context) {
        return 0;
    }
}
