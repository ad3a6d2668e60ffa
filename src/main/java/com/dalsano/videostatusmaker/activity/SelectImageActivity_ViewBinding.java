/*
 * Wires SelectImageActivity's views and click handlers. The constructor looks up each view id
 * under a root view, casts it to the field's type and assigns it, and routes clicks on the done
 * card and the back button to onClickDoneButton and onClickBack. unbind undoes this once, nulling
 * the fields and detaching both listeners.
 */
package com.dalsano.videostatusmaker.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalsano.videostatusmaker.R;

public class SelectImageActivity_ViewBinding implements Unbinder {
  private SelectImageActivity target;

  /**
   * Kept so unbind can detach the done card's click listener.
   */
  private View doneButtonView;

  private View backButtonView;

  /**
   * Uses the window's decor view as the root for every lookup.
   */
  @UiThread
  public SelectImageActivity_ViewBinding(SelectImageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectImageActivity_ViewBinding(final SelectImageActivity target, View source) {
    this.target = target;

    View view;
    // The done card is both a bound field and a click target, so it is found once, cast, and
    // reused for the listener; a missing or mistyped view throws with the quoted description.
    view = Utils.findRequiredView(source, R.id.cv_done, "field 'doneButtonCardView' and method 'onClickDoneButton'");
    target.doneButtonCardView = Utils.castView(view, R.id.cv_done, "field 'doneButtonCardView'", CardView.class);
    doneButtonView = view;
    // Debounced so a quick double tap calls onClickDoneButton once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDoneButton();
      }
    });
    target.imageCountTextView = Utils.findRequiredViewAsType(source, R.id.tv_selected_image_count, "field 'imageCountTextView'", TextView.class);
    target.imageListRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_image_list, "field 'imageListRecyclerView'", RecyclerView.class);
    target.imageSelectionRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_image_selection, "field 'imageSelectionRecyclerView'", RecyclerView.class);
    target.selectImagesLinearLayout = Utils.findRequiredViewAsType(source, R.id.ll_select_images, "field 'selectImagesLinearLayout'", LinearLayout.class);
    target.spinnerAlbum = Utils.findRequiredViewAsType(source, R.id.sp_album_name, "field 'spinnerAlbum'", Spinner.class);
    // The back button has no field; it is looked up only to attach onClickBack.
    view = Utils.findRequiredView(source, R.id.ib_icon_back, "method 'onClickBack'");
    backButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectImageActivity target = this.target;
    // A second unbind throws, since the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.doneButtonCardView = null;
    target.imageCountTextView = null;
    target.imageListRecyclerView = null;
    target.imageSelectionRecyclerView = null;
    target.selectImagesLinearLayout = null;
    target.spinnerAlbum = null;

    // Detaching the listeners drops their references to the activity.
    doneButtonView.setOnClickListener(null);
    doneButtonView = null;
    backButtonView.setOnClickListener(null);
    backButtonView = null;
  }
}
