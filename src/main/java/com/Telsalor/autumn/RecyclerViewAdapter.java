/*
 * Reuses PagerAdapter's list, holder and Glide binding for SecongPage's grid, but inflates
 * item_wallpaper instead. Each bind also sets a click that shows an interstitial and then opens
 * WallpaerPagerActivity with the tapped position and the whole list.
 */
package com.Telsalor.autumn;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import java.util.ArrayList;

/** The wallpaper grid of SecongPage: the pager's images as cells; a tap opens the pager there. */
public class RecyclerViewAdapter extends PagerAdapter {

    public RecyclerViewAdapter(Context context, ArrayList<String> imageList) {
        super(context, imageList);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder((ImageView) LayoutInflater.from(context)
                .inflate(R.layout.item_wallpaper, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The super call starts the image load; the listener set after it replaces any listener
        // left from the holder's earlier position.
        super.onBindViewHolder(holder, position);
        // The cast below requires the context to be a SecongPage; any other context throws
        // ClassCastException when the cell is tapped.
        holder.image.setOnClickListener(v -> {
            ((SecongPage) context).showInterstitial();
            Intent intent = new Intent(context, WallpaerPagerActivity.class);
            // The position is read at click time, not bind time, so it matches the item even if
            // items moved after binding.
            intent.putExtra("pos", holder.getAdapterPosition());
            // Sends the full list so the pager can page past the tapped image.
            intent.putStringArrayListExtra("list", imageList);
            context.startActivity(intent);
        });
    }
}
