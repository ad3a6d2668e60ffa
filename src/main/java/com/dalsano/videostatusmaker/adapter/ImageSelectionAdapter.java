/*
 * Shows selected image paths in a RecyclerView that can be reordered by dragging. Inside
 * SelectImageActivity each row's overlay layout is hidden and no listeners are set. Under any
 * other host, tapping the overlay reports the path's current index to VideoCreatingActivity, and a
 * long press on the image asks OnStartDragListener to begin a drag. While dragging, onItemMove
 * swaps list entries and the holder tints the row until it is released.
 */
package com.dalsano.videostatusmaker.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalsano.videostatusmaker.R;
import com.dalsano.videostatusmaker.activity.SelectImageActivity;
import com.dalsano.videostatusmaker.activity.VideoCreatingActivity;
import com.dalsano.videostatusmaker.interfaces.ItemTouchHelperAdapter;
import com.dalsano.videostatusmaker.interfaces.ItemTouchHelperViewHolder;
import com.dalsano.videostatusmaker.interfaces.OnStartDragListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;

import java.util.ArrayList;
import java.util.Collections;

public class ImageSelectionAdapter extends RecyclerView.Adapter<ImageSelectionAdapter.MyViewHolder> implements ItemTouchHelperAdapter {

    /**
     * Holds image file paths in display order; onItemMove reorders this list in place.
     */
    private ArrayList<String> imageArray = new ArrayList<>();

    private final OnStartDragListener mDragStartListener;
    private Context context;

    public ImageSelectionAdapter(Context context, OnStartDragListener dragListener) {
        this.context = context;
        mDragStartListener = dragListener;
    }

    /**
     * Keeps the caller's list by reference, so later reordering by drag also changes the caller's
     * list.
     */
    public void setImages(ArrayList<String> imageArray) {
        this.imageArray = imageArray;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.image_selection_item, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder myViewHolder, int position) {
        // Time-based signature makes Glide reload the image on every bind
        Glide.with(context).load(imageArray.get(position))
                .apply(RequestOptions.centerCropTransform())
                .signature(new ObjectKey(String.valueOf(System.currentTimeMillis())))
                .into(myViewHolder.selectedImageView);

        // Keeping the path, not the position, lets the click look up where the image is now. For
        // example, if it was bound at 0 and then dragged to 2, indexOf returns 2. If a path
        // appears twice, the first match is used.
        final String imagePath = imageArray.get(position);

        if (context instanceof SelectImageActivity) {
            myViewHolder.selectImageLayout.setVisibility(View.GONE);
        } else {
            // Any host other than SelectImageActivity must be a VideoCreatingActivity, because the
            // listener casts the context to that type.
            myViewHolder.selectImageLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((VideoCreatingActivity)context).clickedOnImageSelectionAdapter(imageArray.indexOf(imagePath));
                }
            });

            myViewHolder.selectedImageView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    mDragStartListener.onStartDrag(myViewHolder);
                    // Returning false leaves the long press unconsumed, so the view still runs its
                    // default long-click handling after the drag starts.
                    return false;
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        if (imageArray != null) {
            return imageArray.size();
        }

        return 0;
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        // Swapping the two entries matches a one-step move. For example, moving 0 to 1 turns [a,
        // b, c] into [b, a, c].
        Collections.swap(imageArray, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
    }

    class MyViewHolder extends RecyclerView.ViewHolder implements ItemTouchHelperViewHolder {

        @BindView(R.id.iv_selected)
        ImageView selectedImageView;

        @BindView(R.id.fl_image_select)
        FrameLayout selectImageLayout;

        MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Highlights the row while it is picked up. onItemClear makes it transparent again.
         */
        @Override
        public void onItemSelected() {
            itemView.setBackgroundColor(Color.parseColor("#335544"));
        }

        @Override
        public void onItemClear() {
            itemView.setBackgroundColor(Color.TRANSPARENT);
        }
    }
}
