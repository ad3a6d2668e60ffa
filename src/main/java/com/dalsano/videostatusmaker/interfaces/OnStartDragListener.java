/*
 * Lets a row ask its host to start a drag on its view holder.
 */
package com.dalsano.videostatusmaker.interfaces;

import androidx.recyclerview.widget.RecyclerView;

public interface OnStartDragListener {

    void onStartDrag(RecyclerView.ViewHolder viewHolder);
}
