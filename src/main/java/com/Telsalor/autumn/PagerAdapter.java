/*
 * Supplies a RecyclerView, such as a ViewPager2's, with one ImageView per URL in the list. Each
 * holder wraps an inflated item_pager view, and on bind Glide loads the string at that position
 * into it. RecyclerViewAdapter reuses the fields, holder and binding, and changes only the layout
 * and the click.
 */
package com.Telsalor.autumn;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

/** The pages of WallpaerPagerActivity: one full-screen image per URL. */
public class PagerAdapter extends RecyclerView.Adapter<PagerAdapter.ViewHolder> {
    /**
     * Package-private so RecyclerViewAdapter can read both fields.
     */
    final Context context;
    /**
     * Held by reference, not copied, and its size is the item count, so a change to the list needs
     * a notify call to keep the view in step.
     */
    final ArrayList<String> imageList;

    public PagerAdapter(Context context, ArrayList<String> imageList) {
        this.context = context;
        this.imageList = imageList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The cast requires item_pager's root to be an ImageView; otherwise it throws
        // ClassCastException.
        return new ViewHolder((ImageView) LayoutInflater.from(context)
                .inflate(R.layout.item_pager, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Glide loads asynchronously, and for a recycled holder its new request replaces the
        // earlier one on the same view.
        Glide.with(context).load(imageList.get(position)).into(holder.image);
    }

    @Override
    public int getItemCount() {
        return imageList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;

        ViewHolder(ImageView image) {
            super(image);
            this.image = image;
        }
    }
}
