/*
 * Connects the holder's selectedImageView field to the iv_selected view inside the row and
 * releases it again. The constructor finds the view by id and type, and fails if it is missing or
 * is not an ImageView. unbind clears both the field and the stored target.
 */
package com.dalsano.videostatusmaker.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalsano.videostatusmaker.R;

public class ImageSelectAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private ImageSelectAdapter.MyViewHolder target;

  @UiThread
  public ImageSelectAdapter$MyViewHolder_ViewBinding(ImageSelectAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    target.selectedImageView = Utils.findRequiredViewAsType(source, R.id.iv_selected, "field 'selectedImageView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ImageSelectAdapter.MyViewHolder target = this.target;
    // Because target is set to null below, a second unbind call ends here with an
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.selectedImageView = null;
  }
}
