/*
 * Fills MainActivity's four view fields from the layout by id and type, and sets them to null
 * again on unbind. The single-argument constructor binds against the window's decor view, so
 * setContentView must already have run.
 */
package com.dalsano.videostatusmaker.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalsano.videostatusmaker.R;
import com.github.ybq.android.spinkit.SpinKitView;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind.
   */
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    // Each id here matches the @BindView annotation on the same field in MainActivity.
    target.frameList = Utils.findRequiredViewAsType(source, R.id.rv_frame_list, "field 'frameList'", RecyclerView.class);
    target.noInternetLayout = Utils.findRequiredViewAsType(source, R.id.rv_no_internet, "field 'noInternetLayout'", RelativeLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.spin_kit, "field 'progressBar'", SpinKitView.class);
    target.progressContainer = Utils.findRequiredViewAsType(source, R.id.lv_progress_container, "field 'progressContainer'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so a repeated unbind fails on the check above instead
    // of touching the activity again.
    this.target = null;

    target.frameList = null;
    target.noInternetLayout = null;
    target.progressBar = null;
    target.progressContainer = null;
  }
}
