package com.Telsalor.autumn;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

/**
 * Base of the gallery's screens: each sets its own layout, and one with a toolbar gets it as its
 * action bar, with an up arrow when a parent screen can be reached.
 */
public abstract class AndromoActivity extends AppCompatActivity {

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView();
        if (isToolbarEnabled()) {
            final Toolbar toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(isParentReachable());
        }
        Analytics.trackEvent(getActivityTypeForAnalytics(), getActivityTitleForAnalytics());
    }

    protected void setToolbarTitle(final int titleId) {
        setTitle(titleId);
    }

    /** Called when the screen's ads may load after onCreate; the base has none. */
    public void onDelayedAdLoad() {
    }

    protected abstract void setContentView();

    protected abstract String getActivityTitleForAnalytics();

    protected abstract String getActivityTypeForAnalytics();

    protected abstract boolean getHandleCustomWindowColor();

    public abstract String[] getParentClassNamesArray();

    protected abstract boolean isDetailActivity();

    protected abstract boolean isParentReachable();

    protected abstract boolean isToolbarEnabled();

    public static class ParentHelper {
        /**
         * Whether the activity has a screen to go up to: a class among its parent class names,
         * other than its own, that this app holds. The navigation style does not change that.
         */
        public boolean isReachable(final AndromoActivity activity, final String navigationStyle) {
            for (final String className : activity.getParentClassNamesArray()) {
                if (!className.equals(activity.getClass().getName())) {
                    try {
                        Class.forName(className);
                        return true;
                    } catch (ClassNotFoundException cnfe) {
                        // Not in this app: no way up through it.
                    }
                }
            }
            return false;
        }
    }
}
