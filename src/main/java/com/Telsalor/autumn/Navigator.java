/*
 * Wraps Activity.startActivity in one static call and adds nothing before or after it.
 */
package com.Telsalor.autumn;

import android.app.Activity;
import android.content.Intent;

public final class Navigator {
    private Navigator() {
    }

    public static void launch(final Activity activity, final Intent intent) {
        activity.startActivity(intent);
    }
}
