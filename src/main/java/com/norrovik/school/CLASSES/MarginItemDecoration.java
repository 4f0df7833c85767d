/*
 * Adds extra space above the first item and below the last item of a RecyclerView, leaving the
 * spacing between the other items alone.
 */
package com.norrovik.school.CLASSES;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class MarginItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Both values are used directly as pixel offsets, with no unit conversion.
     */
    private int Top_space;
    private int Bottom_space;

    public MarginItemDecoration(int top_space , int bottom_space) {
        Top_space = top_space;
        Bottom_space = bottom_space ;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // A list with one item gives position 0 only the top space, because the else-if is never
        // checked for it. parent.getAdapter() must be set, or the last-item check throws.
        if (parent.getChildAdapterPosition(view) == 0){
            outRect.top = Top_space;
        }else if (parent.getChildAdapterPosition(view) == parent.getAdapter().getItemCount() -1){
            outRect.bottom = Bottom_space;
        }
    }
}
