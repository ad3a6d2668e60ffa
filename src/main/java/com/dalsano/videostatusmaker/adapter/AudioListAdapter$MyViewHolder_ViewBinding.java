/*
 * Fills the seven view fields of an AudioListAdapter row holder from the inflated row view. It
 * fails with IllegalStateException if an id is missing or has the wrong view type. unbind nulls
 * those fields and throws if it is called a second time.
 */
package com.dalsano.videostatusmaker.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalsano.videostatusmaker.R;

public class AudioListAdapter$MyViewHolder_ViewBinding implements Unbinder {
  /**
   * Kept only so unbind can reach the holder. Setting it to null there marks the bindings as
   * cleared.
   */
  private AudioListAdapter.MyViewHolder target;

  @UiThread
  public AudioListAdapter$MyViewHolder_ViewBinding(AudioListAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    // Only fields are bound here; the adapter attaches its click listeners itself in
    // onBindViewHolder.
    target.audioNameTextView = Utils.findRequiredViewAsType(source, R.id.tv_audio_name, "field 'audioNameTextView'", TextView.class);
    target.audioAlbumTextView = Utils.findRequiredViewAsType(source, R.id.tv_audio_album, "field 'audioAlbumTextView'", TextView.class);
    target.audioPlayImageView = Utils.findRequiredViewAsType(source, R.id.ic_action_play, "field 'audioPlayImageView'", ImageView.class);
    target.audioBackgroundImageView = Utils.findRequiredViewAsType(source, R.id.ic_background_image, "field 'audioBackgroundImageView'", ImageView.class);
    target.audioImageCardView = Utils.findRequiredViewAsType(source, R.id.cv_play_pause, "field 'audioImageCardView'", CardView.class);
    target.useCardView = Utils.findRequiredViewAsType(source, R.id.cv_use, "field 'useCardView'", CardView.class);
    target.audioPauseImageView = Utils.findRequiredViewAsType(source, R.id.ic_action_pause, "field 'audioPauseImageView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AudioListAdapter.MyViewHolder target = this.target;
    // A holder can be unbound once, and the check comes before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.audioNameTextView = null;
    target.audioAlbumTextView = null;
    target.audioPlayImageView = null;
    target.audioBackgroundImageView = null;
    target.audioImageCardView = null;
    target.useCardView = null;
    target.audioPauseImageView = null;
  }
}
