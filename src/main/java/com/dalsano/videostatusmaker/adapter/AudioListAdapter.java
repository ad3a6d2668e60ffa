/*
 * Shows a list of audio tracks in a RecyclerView, each row with a name, an album, a cover image
 * and play, pause and use controls. The adapter keeps its own copy of the tracks and a single
 * playing position. The hosting AudioListActivity sets that position and receives taps through
 * clickedAudioPlay and clickedAudioUse. Changing the position redraws every row, so only the
 * playing row shows pause and the use button.
 */
package com.dalsano.videostatusmaker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalsano.videostatusmaker.R;
import com.dalsano.videostatusmaker.activity.AudioListActivity;
import com.dalsano.videostatusmaker.modals.AudioClass;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class AudioListAdapter extends RecyclerView.Adapter<AudioListAdapter.MyViewHolder> {

    /**
     * A copy filled in the constructor, so later changes to the caller's list do not reach the
     * adapter.
     */
    private ArrayList<AudioClass> audioList;
    private Context context;
    /**
     * -1 matches no row, so at first every row shows the play icon and hides the use button.
     */
    private int audioPlayingPosition = -1;


    public AudioListAdapter(Context context, ArrayList<AudioClass> list) {
        audioList = new ArrayList<>();
        this.context = context;
        audioList.addAll(list);
    }

    public void setAudioPlayingPausePosition(int position) {
        audioPlayingPosition = position;
        // Rebinds every row, so the row that was playing before returns to its play state without
        // being tracked separately.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.audio_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        AudioClass audio = audioList.get(position);

        holder.audioNameTextView.setText(audio.getAudioName());
        holder.audioAlbumTextView.setText(audio.getAlbumName());
        holder.audioAlbumTextView.setMaxLines(1);

        // A row whose image is null skips the load and clears what a recycled row showed.
        if (audioList.get(position).getImage() != null) {
            Glide.with(context)
                    .load(audio.getImage()).centerCrop()
                    .into(holder.audioBackgroundImageView);
        } else {
            Glide.with(context).clear(holder.audioBackgroundImageView);
        }

        // Both branches set all three views because a recycled holder may still show another row's
        // state. The use button becomes INVISIBLE rather than GONE, so it keeps its space in the
        // row.
        if (audioPlayingPosition == position) {
            holder.audioPlayImageView.setVisibility(View.GONE);
            holder.audioPauseImageView.setVisibility(View.VISIBLE);
            holder.useCardView.setVisibility(View.VISIBLE);
        } else {
            holder.audioPlayImageView.setVisibility(View.VISIBLE);
            holder.audioPauseImageView.setVisibility(View.GONE);
            holder.useCardView.setVisibility(View.INVISIBLE);
        }


        holder.audioImageCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ((AudioListActivity) context).clickedAudioPlay(position);
            }
        });

        holder.useCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((AudioListActivity) context).clickedAudioUse();
            }
        });

    }

    @Override
    public int getItemCount() {
        return audioList != null ? audioList.size() : 0;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_audio_name)
        TextView audioNameTextView;
        @BindView(R.id.tv_audio_album)
        TextView audioAlbumTextView;
        @BindView(R.id.ic_action_play)
        ImageView audioPlayImageView;
        @BindView(R.id.ic_background_image)
        ImageView audioBackgroundImageView;
        @BindView(R.id.cv_play_pause)
        CardView audioImageCardView;
        @BindView(R.id.cv_use)
        CardView useCardView;
        @BindView(R.id.ic_action_pause)
        ImageView audioPauseImageView;


        MyViewHolder(View view) {
            super(view);
            // ButterKnife.bind runs AudioListAdapter$MyViewHolder_ViewBinding, which fills the
            // annotated fields from this row view.
            ButterKnife.bind(this, view);
        }
    }
}
