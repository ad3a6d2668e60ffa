/*
 * Wires a VideoCreatingActivity to its layout by looking up each required view under a root view,
 * storing it in the activity's fields and attaching debounced click listeners that forward taps to
 * the activity's handler methods. unbind reverses this by clearing the fields, detaching the
 * listeners and dropping the target, and it may run only once.
 */
package com.dalsano.videostatusmaker.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalsano.videostatusmaker.R;
import com.google.android.exoplayer2.ui.PlayerView;

/**
 * Keeps the target and the four clickable views so that unbind can later release exactly what the
 * constructor attached.
 */
public class VideoCreatingActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which also marks the binding as cleared so that a second unbind call
   * fails.
   */
  private VideoCreatingActivity target;

  /**
   * Kept only so unbind can remove the listener set on this view; the same holds for the three
   * view fields below.
   */
  private View view7f0800ac;

  private View view7f080075;

  private View view7f080051;

  private View view7f0800b9;

  @UiThread
  public VideoCreatingActivity_ViewBinding(VideoCreatingActivity target) {
    // Uses the window's decor view as the search root, so every id below must be somewhere in the
    // activity's content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoCreatingActivity_ViewBinding(final VideoCreatingActivity target, View source) {
    this.target = target;

    View view;
    // Each findRequired call throws if the id is absent or has the wrong type, and the quoted text
    // names the field or method in that error.
    target.imageSelectionRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_image_selection, "field 'imageSelectionRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.fl_music_view, "field 'musicFramelayout' and method 'onClickChangeMusic'");
    target.musicFramelayout = Utils.castView(view, R.id.fl_music_view, "field 'musicFramelayout'", FrameLayout.class);
    view7f0800ac = view;
    // The debouncing listener ignores extra taps that arrive right after a handled one, so a quick
    // double tap calls onClickChangeMusic only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickChangeMusic();
      }
    });
    target.musicImageView = Utils.findRequiredViewAsType(source, R.id.iv_music, "field 'musicImageView'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.cv_next, "field 'nextButtonCardView' and method 'onClickNextButton'");
    target.nextButtonCardView = Utils.castView(view, R.id.cv_next, "field 'nextButtonCardView'", CardView.class);
    view7f080075 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickNextButton();
      }
    });
    target.playerParentCardView = Utils.findRequiredViewAsType(source, R.id.cv_player_parent, "field 'playerParentCardView'", CardView.class);
    target.playerParentLayout = Utils.findRequiredViewAsType(source, R.id.rl_video_player, "field 'playerParentLayout'", RelativeLayout.class);
    target.playerView = Utils.findRequiredViewAsType(source, R.id.pv_video_player, "field 'playerView'", PlayerView.class);
    target.videoPreviewLayout = Utils.findRequiredViewAsType(source, R.id.rl_video_preview, "field 'videoPreviewLayout'", RelativeLayout.class);
    // This view is bound only for its click handler, so no activity field receives it and only
    // view7f080051 keeps the reference.
    view = Utils.findRequiredView(source, R.id.bt_full_player, "method 'onClickVideoPlayer'");
    view7f080051 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickVideoPlayer();
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_icon_back, "method 'onBackButtonPressed'");
    view7f0800b9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackButtonPressed();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoCreatingActivity target = this.target;
    // Fails fast on a second call because the fields below were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageSelectionRecyclerView = null;
    target.musicFramelayout = null;
    target.musicImageView = null;
    target.nextButtonCardView = null;
    target.playerParentCardView = null;
    target.playerParentLayout = null;
    target.playerView = null;
    target.videoPreviewLayout = null;

    // Detaching each listener drops the anonymous class's reference to the activity, so the views
    // no longer keep it reachable.
    view7f0800ac.setOnClickListener(null);
    view7f0800ac = null;
    view7f080075.setOnClickListener(null);
    view7f080075 = null;
    view7f080051.setOnClickListener(null);
    view7f080051 = null;
    view7f0800b9.setOnClickListener(null);
    view7f0800b9 = null;
  }
}
