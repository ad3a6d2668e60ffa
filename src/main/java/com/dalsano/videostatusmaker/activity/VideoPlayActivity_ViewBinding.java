/*
 * Connects a VideoPlayActivity to the views in its layout by resource id and wires five click
 * handlers back to its methods. The constructor looks up each required view, stores it in the
 * activity's field and keeps its own reference to every view that got a listener. unbind reverses
 * this by clearing the fields and detaching the listeners. Binding needs the layout to be in place
 * already, and unbind may run only once.
 */
package com.dalsano.videostatusmaker.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalsano.videostatusmaker.R;
import com.google.android.exoplayer2.ui.PlayerView;

public class VideoPlayActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind. Null afterwards marks the bindings as cleared.
   */
  private VideoPlayActivity target;

  /**
   * The clickable views are kept here so unbind can detach their listeners. The full-player and
   * back buttons have no activity field, so this is their only reference.
   */
  private View createButtonView;
  private View deleteButtonView;
  private View shareButtonView;

  private View fullPlayerButtonView;
  private View backButtonView;

  @UiThread
  public VideoPlayActivity_ViewBinding(VideoPlayActivity target) {
    // Uses the window's decor view as the search root, so any id in the activity's whole view tree
    // can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoPlayActivity_ViewBinding(final VideoPlayActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException, naming the field and method from this
    // description, if the id is missing. castView throws if the view is not a CardView, so a
    // layout mismatch fails here at bind time.
    view = Utils.findRequiredView(source, R.id.create_button, "field 'createVideoBtn' and method 'onStartButtonTap'");
    target.createVideoBtn = Utils.castView(view, R.id.create_button, "field 'createVideoBtn'", CardView.class);
    createButtonView = view;
    // DebouncingOnClickListener drops a click that arrives before the previous click's re-enable
    // has run on the main thread, so a fast double tap starts the action once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onStartButtonTap();
      }
    });
    view = Utils.findRequiredView(source, R.id.cv_delete, "field 'deleteVideoCardView' and method 'onDeleteButtonClicked'");
    target.deleteVideoCardView = Utils.castView(view, R.id.cv_delete, "field 'deleteVideoCardView'", CardView.class);
    deleteButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeleteButtonClicked();
      }
    });
    target.loaderView = Utils.findRequiredViewAsType(source, R.id.pb_loader, "field 'loaderView'", ProgressBar.class);
    target.pauseBtn = Utils.findRequiredViewAsType(source, R.id.iv_pause, "field 'pauseBtn'", ImageView.class);
    target.playBtn = Utils.findRequiredViewAsType(source, R.id.iv_play, "field 'playBtn'", ImageView.class);
    target.playerFrame = Utils.findRequiredViewAsType(source, R.id.fm_video_frame, "field 'playerFrame'", FrameLayout.class);
    target.playerView = Utils.findRequiredViewAsType(source, R.id.pv_video_player, "field 'playerView'", PlayerView.class);
    view = Utils.findRequiredView(source, R.id.cv_share, "field 'shareVideoCardView' and method 'onShareButtonClicked'");
    target.shareVideoCardView = Utils.castView(view, R.id.cv_share, "field 'shareVideoCardView'", CardView.class);
    shareButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShareButtonClicked();
      }
    });
    target.videoActionLayout = Utils.findRequiredViewAsType(source, R.id.ll_video_action, "field 'videoActionLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.bt_full_player, "method 'onClickVideoPlayer'");
    fullPlayerButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickVideoPlayer();
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_icon_back, "method 'onBackButtonPressed'");
    backButtonView = view;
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
    VideoPlayActivity target = this.target;
    // target is nulled before anything else, so a second unbind fails fast with this exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.createVideoBtn = null;
    target.deleteVideoCardView = null;
    target.loaderView = null;
    target.pauseBtn = null;
    target.playBtn = null;
    target.playerFrame = null;
    target.playerView = null;
    target.shareVideoCardView = null;
    target.videoActionLayout = null;

    // Removing the listeners drops the anonymous classes that capture the activity, so these views
    // no longer keep it reachable.
    createButtonView.setOnClickListener(null);
    createButtonView = null;
    deleteButtonView.setOnClickListener(null);
    deleteButtonView = null;
    shareButtonView.setOnClickListener(null);
    shareButtonView = null;
    fullPlayerButtonView.setOnClickListener(null);
    fullPlayerButtonView = null;
    backButtonView.setOnClickListener(null);
    backButtonView = null;
  }
}
