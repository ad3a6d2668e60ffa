/*
 * Fills the four view fields of a HomeVideoListAdapter row holder from its row view and nulls them
 * again on unbind, which may run only once. A missing id or a wrong view type raises
 * IllegalStateException during binding.
 */
package com.dalsano.videostatusmaker.adapter;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalsano.videostatusmaker.R;

public class HomeVideoListAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private HomeVideoListAdapter.MyViewHolder target;

  @UiThread
  public HomeVideoListAdapter$MyViewHolder_ViewBinding(HomeVideoListAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    // The gradient is a plain View, so it is looked up without a type cast.
    target.effectGradientView = Utils.findRequiredView(source, R.id.gradient_view, "field 'effectGradientView'");
    target.effectImageView = Utils.findRequiredViewAsType(source, R.id.iv_theme_image, "field 'effectImageView'", ImageView.class);
    target.effectNameTextView = Utils.findRequiredViewAsType(source, R.id.tv_theme_name, "field 'effectNameTextView'", TextView.class);
    target.favoriteBtn = Utils.findRequiredViewAsType(source, R.id.ib_favorite, "field 'favoriteBtn'", ImageButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeVideoListAdapter.MyViewHolder target = this.target;
    // A second unbind throws here, since the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.effectGradientView = null;
    target.effectImageView = null;
    target.effectNameTextView = null;
    target.favoriteBtn = null;
  }
}
