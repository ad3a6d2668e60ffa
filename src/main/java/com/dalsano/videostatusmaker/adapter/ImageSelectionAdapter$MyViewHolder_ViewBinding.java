package com.dalsano.videostatusmaker.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalsano.videostatusmaker.R;

public class ImageSelectionAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private ImageSelectionAdapter.MyViewHolder target;

  @UiThread
  public ImageSelectionAdapter$MyViewHolder_ViewBinding(ImageSelectionAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    // Both fl_image_select (a FrameLayout) and iv_selected (an ImageView) must be in the layout,
    // or construction throws.
    target.selectImageLayout = Utils.findRequiredViewAsType(source, R.id.fl_image_select, "field 'selectImageLayout'", FrameLayout.class);
    target.selectedImageView = Utils.findRequiredViewAsType(source, R.id.iv_selected, "field 'selectedImageView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ImageSelectionAdapter.MyViewHolder target = this.target;
    // Clearing the target first makes a second unbind throw instead of nulling the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.selectImageLayout = null;
    target.selectedImageView = null;
  }
}
