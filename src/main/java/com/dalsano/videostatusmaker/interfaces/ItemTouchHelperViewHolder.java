/*
 * Callbacks a row view gets when a drag or swipe starts and ends.
 */
package com.dalsano.videostatusmaker.interfaces;

public interface ItemTouchHelperViewHolder {

    void onItemSelected();

    void onItemClear();
}
