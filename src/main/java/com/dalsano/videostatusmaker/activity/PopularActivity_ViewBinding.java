/*
 * Binds PopularActivity's list, no-connection layout, spinner and progress container fields to
 * views found under a root view, and clears them again on unbind. Each lookup throws an exception
 * naming the field when the id is missing or the view has another type, so the layout must contain
 * all four.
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

public class PopularActivity_ViewBinding implements Unbinder {
    private PopularActivity target;

    @UiThread
    public PopularActivity_ViewBinding(PopularActivity target) {
        // The root is the window's decor view, so the activity's content view must already be set
        // when this constructor runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PopularActivity_ViewBinding(PopularActivity target, View source) {
        this.target = target;

        target.frameList = Utils.findRequiredViewAsType(source, R.id.rv_frame_list, "field 'frameList'", RecyclerView.class);
        target.noInternetLayout = Utils.findRequiredViewAsType(source, R.id.rv_no_internet, "field 'noInternetLayout'", RelativeLayout.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.spin_kit, "field 'progressBar'", SpinKitView.class);
        target.progressContainer = Utils.findRequiredViewAsType(source, R.id.lv_progress_container, "field 'progressContainer'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PopularActivity target = this.target;
        // target doubles as the bound flag, so a second unbind throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.frameList = null;
        target.noInternetLayout = null;
        target.progressBar = null;
        target.progressContainer = null;
    }
}
