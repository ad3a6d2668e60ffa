/*
 * Puts a fixed vertical gap below each list row by setting a bottom offset. The gap is ten
 * density-independent pixels, turned into real pixels with the screen's display metrics, so it
 * looks the same size on every screen density.
 */
package com.dalsano.videostatusmaker.interfaces;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.jetbrains.annotations.NotNull;

public class MyItemDecoration extends RecyclerView.ItemDecoration {
    private Context context;

    public MyItemDecoration(Context context) {
        this.context = context;
    }

    public void getItemOffsets(@NotNull Rect outRect, @NotNull View view, @NotNull RecyclerView parent, @NotNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int index = parent.getChildAdapterPosition(view);
        // Ten dp becomes 10, 20 or 30 pixels on screens with a density of 1.0, 2.0 or 3.0.
        int spaceInDp = 10;
        Resources r = this.context.getResources();
        int pixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, spaceInDp, r.getDisplayMetrics());
        // Views being removed report NO_POSITION and get no gap.
        if (index > RecyclerView.NO_POSITION) {
            // Only the bottom is set, so the first row touches the top of the list.
            outRect.bottom = pixels;
        }
    }
}
