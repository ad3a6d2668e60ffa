/*
 * Shows a list of AlbumFile images in a RecyclerView and passes taps back to the hosting screen.
 * setImages swaps in the list and redraws every row. onCreateViewHolder inflates a row whose
 * ImageView is bound by ButterKnife. onBindViewHolder has Glide load the file's path
 * center-cropped into that view and adds a click listener.
 */
package com.dalsano.videostatusmaker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalsano.videostatusmaker.R;
import com.dalsano.videostatusmaker.activity.SelectImageActivity;
import com.dalsano.videostatusmaker.modals.AlbumFile;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;

import java.util.ArrayList;

public class ImageSelectAdapter extends RecyclerView.Adapter<ImageSelectAdapter.MyViewHolder> {

    private ArrayList<AlbumFile> imageArray = new ArrayList<>();

    private Context context;

    public ImageSelectAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list by reference, not a copy, then refreshes every visible row.
     */
    public void setImages(ArrayList<AlbumFile> imageArray) {
        this.imageArray = imageArray;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_image_item, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // Time-based signature makes Glide reload the image on every bind
        Glide.with(context).load(imageArray.get(position).getPath())
                .apply(RequestOptions.centerCropTransform())
                .signature(new ObjectKey(String.valueOf(System.currentTimeMillis())))
                .into(holder.selectedImageView);

        holder.selectedImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a SelectImageActivity host receives the tapped position; under any other
                // context the tap does nothing.
                if (context instanceof SelectImageActivity) {
                    ((SelectImageActivity)context).imageSelectAdapterTapped(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list passed to setImages gives zero rows instead of a NullPointerException.
        if (imageArray != null) {
            return imageArray.size();
        }

        return 0;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_selected)
        ImageView selectedImageView;

        MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
