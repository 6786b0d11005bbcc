package app.garbage.scan;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Adds spacing around RecyclerView items from their adapter layout position, with the spacing
 * value given in the constructor.
 */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

    private int spacing;

    public GridSpacingDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Position 0 passes the first test and every other position passes the second, so every
        // item gets right spacing.
        if (parent.getChildLayoutPosition(view) % 4 == 0 || parent.getChildLayoutPosition(view) != 0) {
            outRect.right = spacing;
        }
        // Only positions 1 to 4 get top spacing; position 0 and positions 5 and above get none.
        if (parent.getChildLayoutPosition(view) == 1 || parent.getChildLayoutPosition(view) == 2 ||
                parent.getChildLayoutPosition(view) == 3 || parent.getChildLayoutPosition(view) == 4) {
            outRect.top = spacing;
        }
    }
}
