/*
 * Looks up three required views in the downloaded-video layout and stores them in the activity's
 * fields, then clears those fields again on unbind. The one-argument constructor searches the
 * window's decor view, so the content view must already be set.
 */
package com.dalsano.videostatusmaker.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalsano.videostatusmaker.R;

public class DownloadedVideoActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; a null here marks the binding as already cleared.
   */
  private DownloadedVideoActivity target;

  @UiThread
  public DownloadedVideoActivity_ViewBinding(DownloadedVideoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DownloadedVideoActivity_ViewBinding(DownloadedVideoActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_video_list, "field 'recyclerView'", RecyclerView.class);
    target.emptyTitleText = Utils.findRequiredViewAsType(source, R.id.tv_empty_title, "field 'emptyTitleText'", TextView.class);
    target.videoErrorView = Utils.findRequiredViewAsType(source, R.id.rv_no_video_view, "field 'videoErrorView'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DownloadedVideoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields means any later unbind hits the check above and throws
    // instead of touching the activity again.
    this.target = null;

    target.recyclerView = null;
    target.emptyTitleText = null;
    target.videoErrorView = null;
  }
}
