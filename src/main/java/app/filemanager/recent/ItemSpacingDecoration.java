package app.filemanager.recent;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ItemSpacingDecoration extends RecyclerView.ItemDecoration {
    public int padding = 0;
    private int spacing;

    public ItemSpacingDecoration(int spacing) {
        this.spacing = spacing;
    }

    /**
     * Insets every item except the first one: the full spacing on top and half of it
     * on the left and on the right.
     *
     * @param outRect Rect to receive the output.
     * @param view    The child view to decorate
     * @param parent  RecyclerView this ItemDecoration is decorating
     * @param state   The current state of RecyclerView.
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        int itemPosition = parent.getChildPosition(view);

        // The first item gets no offset. Halving truncates: a spacing of 5 gives 5 on top and 2 on
        // each side.
        if (itemPosition != 0) {
            outRect.top = spacing;
            outRect.left = spacing / 2;
            outRect.right = spacing / 2;
        }
    }
}
