/*
 * Extends RecyclerView so that, once the view leaves its window, its adapter is swapped for null
 * and the adapter is released.
 */
package com.Telsalor.autumn;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * A RecyclerView that drops its adapter when it is detached from the window.
 */
public class DetachingRecyclerView extends RecyclerView {
    public DetachingRecyclerView(Context context) {
        super(context);
    }

    public DetachingRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DetachingRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Runs after the superclass detach; true asks RecyclerView to remove and recycle the item
        // views it currently shows.
        swapAdapter(null, true);
    }
}
