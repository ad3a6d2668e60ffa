/*
 * Connects SaveVideoActivity's fields and click handlers to views in its layout, and undoes that
 * on unbind. The constructor finds each view by id, casts it to the field's type and stores it in
 * the activity. Views with handlers also get a DebouncingOnClickListener that calls the matching
 * activity method. The clickable views are kept in the view7f… fields so unbind can detach their
 * listeners. unbind may run only once; a second call throws IllegalStateException.
 */
package com.dalsano.videostatusmaker.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.Space;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalsano.videostatusmaker.R;
import com.google.android.exoplayer2.ui.PlayerView;

public class SaveVideoActivity_ViewBinding implements Unbinder {
    private SaveVideoActivity target;

    private View view7f0800d0;
    private View view7f0800cf;
    private View view7f080051;
    private View view7f0800d9;
    private View view7f0800d1;
    private View view7f0800d2;
    private View view7f0800d3;

    @UiThread
    public SaveVideoActivity_ViewBinding(SaveVideoActivity target) {
        // The root is the window's decor view, so the activity's content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SaveVideoActivity_ViewBinding(final SaveVideoActivity target, View source) {
        this.target = target;

        View view;
        // A missing id or a view of the wrong type throws an exception whose message includes the
        // quoted field description.
        target.playerView = Utils.findRequiredViewAsType(source, R.id.pv_video_player, "field 'playerView'", PlayerView.class);
        target.playerCardView = Utils.findRequiredViewAsType(source, R.id.cv_player_parent, "field 'playerCardView'", CardView.class);
        // The download icon is both a field and a click target, so it is found once as a View,
        // cast for the field, and the same view receives the listener.
        view = Utils.findRequiredView(source, R.id.iv_download, "field 'downloadBtn' and method 'onClickDownload'");
        target.downloadBtn = Utils.castView(view, R.id.iv_download, "field 'downloadBtn'", ImageView.class);
        view7f0800d0 = view;
        // The debouncing listener ignores a tap that comes before the previous one has been
        // handled on the main thread, so a quick double tap does not run the handler twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickDownload();
            }
        });
        target.firstSpace = Utils.findRequiredViewAsType(source, R.id.space_start, "field 'firstSpace'", Space.class);
        target.pauseBtn = Utils.findRequiredViewAsType(source, R.id.iv_pause, "field 'pauseBtn'", ImageView.class);
        target.playBtn = Utils.findRequiredViewAsType(source, R.id.iv_play, "field 'playBtn'", ImageView.class);
        // This target and the ones after it have no fields; only the found view is kept so its
        // listener can be removed later.
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClickBack'");
        view7f0800cf = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickBack();
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_full_player, "method 'onClickVideoPlayer'");
        view7f080051 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickVideoPlayer();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_whatsapp, "method 'onClickWhatsapp'");
        view7f0800d9 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickWhatsapp();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_facebook, "method 'onClickFacebook'");
        view7f0800d1 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickFacebook();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_instagram, "method 'onClickInstagram'");
        view7f0800d2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickInstagram();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_more, "method 'onClickMore'");
        view7f0800d3 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickMore();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SaveVideoActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields drops the activity's references to its views.
        target.playerView = null;
        target.playerCardView = null;
        target.downloadBtn = null;
        target.firstSpace = null;
        target.pauseBtn = null;
        target.playBtn = null;

        // Removing each listener stops the views from reaching the activity through callbacks
        // after unbind.
        view7f0800d0.setOnClickListener(null);
        view7f0800d0 = null;
        view7f0800cf.setOnClickListener(null);
        view7f0800cf = null;
        view7f080051.setOnClickListener(null);
        view7f080051 = null;
        view7f0800d9.setOnClickListener(null);
        view7f0800d9 = null;
        view7f0800d1.setOnClickListener(null);
        view7f0800d1 = null;
        view7f0800d2.setOnClickListener(null);
        view7f0800d2 = null;
        view7f0800d3.setOnClickListener(null);
        view7f0800d3 = null;
    }
}
