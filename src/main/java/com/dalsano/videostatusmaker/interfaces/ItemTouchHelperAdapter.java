/*
 * Contract for reordering list items: reports a drag from one position to another.
 */
package com.dalsano.videostatusmaker.interfaces;

public interface ItemTouchHelperAdapter {

    void onItemMove(int fromPosition, int toPosition);

}
