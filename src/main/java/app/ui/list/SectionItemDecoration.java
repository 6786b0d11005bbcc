/*
 * Draws a section-style decoration beside RecyclerView items: a left label column with a dot or
 * icon per item, a vertical group bar joining items that share a title, and dividers or header
 * bands at group boundaries. getItemOffsets reserves room for the label column and any header
 * space. onDraw then paints dividers, group bars and labels in that order, so later layers cover
 * earlier ones. Bits of the inherited flags field choose the behaviour, and the ItemInfo entries
 * in items supply titles and icon resources. Subclasses must implement drawDivider and may
 * override the two empty label hooks.
 */
package app.ui.list;

import androidx.core.content.ContextCompat;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public abstract class SectionItemDecoration extends SectionDecoration {
    /**
     * Horizontal room for the label dot. labelWidth + labelPadding is the label column width used
     * for insets, label radius and divider edges.
     */
    public int labelWidth;
    public int labelPadding;
    public int labelOffset;
    /**
     * Height of the band reserved above an item when flag 2 is set. It is used both as the top
     * inset and as the divider band height.
     */
    public int headerHeight;

    /**
     * The label column is one dot wide plus the line width, shifted right by the left padding; a
     * header band is as tall as the title text.
     */
    public SectionItemDecoration(Config2 config) {
        super(config);
        labelWidth = dotLeft + dotRight;
        labelPadding = lineWidth;
        labelOffset = leftPadding;
        headerHeight = titleTextSize;
    }

    @Override
    public void drawLabels(Canvas c, RecyclerView recyclerView) {
        int childCount = recyclerView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = recyclerView.getChildAt(i);
            int top = childAt.getTop();
            int bottom = childAt.getBottom();
            // Vertical centre of the item; the label is drawn centred on it.
            int i2 = (bottom + top) / 2;
            int halfHeight = (bottom - top) / 2;
            // The label radius is half the label column, clamped to half the item height so a
            // short row never gets a label taller than itself. For example, a column of 23 and an
            // item 16 tall give min(11, 8) = 8.
            int min = Math.min((this.labelWidth + this.labelPadding) / 2, halfHeight);
            // The +1 below rounds the half column width up: a width of 20 and padding of 3 give an
            // x of 12 rather than 11.
            int i5 = this.flags;
            // The label offset only applies when neither flag 1 nor flag 2 is set
            int i7 = (i5 & 1) == 0 && (i5 & 2) == 0
                    ? this.labelOffset + (this.labelWidth + (this.labelPadding + 1)) / 2
                    : (this.labelWidth + (this.labelPadding + 1)) / 2;
            int adapterPositionn2 = ((RecyclerView.LayoutParams) childAt.getLayoutParams()).getViewAdapterPosition();
            // Flag 0x1000 draws the item's icon resource instead of the plain label background. A
            // position whose items entry is null gets no label at all.
            if ((this.flags & 0x1000) != 0) {
                ItemInfo itemInfo = this.items.get(adapterPositionn2);
                if (itemInfo != null) {
                    drawIconLabel(c, i7, i2, min, ContextCompat.getDrawable(this.context, itemInfo.getResource()), adapterPositionn2);
                }
            } else {
                drawLabelBackground(c, i7, i2, min, adapterPositionn2);
            }
        }
    }

    /**
     * Empty hook called by drawLabels with the label centre x, centre y, radius, icon drawable and
     * adapter position.
     */
    public void drawIconLabel(Canvas canvas, int i, int i2, int i3, Drawable drawable, int i4) {
    }

    /**
     * Empty hook for the plain label, with the same centre and radius arguments as drawIconLabel
     * but no drawable.
     */
    public void drawLabelBackground(Canvas canvas, int i, int i2, int i3, int i4) {
    }

    @Override
    public void drawDividers(Canvas canvas, RecyclerView recyclerView) {
        int childCount = recyclerView.getChildCount();
        for (int i=0; i<childCount; i++) {
            View view = recyclerView.getChildAt(i);
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
            int adapterPositionn = layoutParams.getViewAdapterPosition();
            // A view with no adapter position is skipped, since it cannot index items.
            if (adapterPositionn == RecyclerView.NO_POSITION) {
                continue;
            }
            ItemInfo itemInfo = this.items.get(adapterPositionn);
            int i2 = this.flags;

            int paddingLeft;
            int top;
            int right;
            int bottom;

            // With flag 256, dividers go only on the first item of each group. The two checks
            // below together skip every item at a non-zero position whose title equals the
            // previous item's title.
            if ((i2 & 256) != 0) {
                if (!(i != 0 || adapterPositionn == 0 || !itemInfo.getTitle().equals(this.items.get(adapterPositionn - 1).getTitle()))) {
                    continue;
                } else if (adapterPositionn != 0 && itemInfo.getTitle().equals(this.items.get(adapterPositionn - 1).getTitle())) {
                    continue;
                } else {
                    int i3 = this.flags;
                    // Flag 2 takes precedence over flag 4. It places a band of headerHeight
                    // directly above the item's top margin, the same space getItemOffsets
                    // reserves.
                    if ((i3 & 2) != 0) {
                        paddingLeft = recyclerView.getPaddingLeft();
                        top = (view.getTop() - layoutParams.topMargin) - this.headerHeight;
                        right = view.getRight() + layoutParams.rightMargin;
                        bottom = view.getTop() - layoutParams.topMargin;
                        // Flag 8 fills the divider area with linePaint. drawDivider is called
                        // either way.
                        if ((this.flags & 8) != 0) {
                            canvas.drawRect(paddingLeft, top, right, bottom, this.linePaint);
                        }
                        drawDivider(canvas, paddingLeft, top, right, bottom, adapterPositionn);
                    } else if ((i3 & 4) != 0) {
                        int paddingLeft2 = recyclerView.getPaddingLeft();
                        int top2 = view.getTop();
                        int right2 = (view.getLeft() - layoutParams.leftMargin) - (this.labelWidth + this.labelPadding);
                        int bottom2 = view.getBottom();
                        if ((this.flags & 8) != 0) {
                            canvas.drawRect(paddingLeft2, top2, right2, bottom2, this.linePaint);
                        }
                        drawDivider(canvas, paddingLeft2, top2, right2, bottom2, adapterPositionn);
                    }
                }
            } else {
                // Without flag 256, every visible item gets a divider. Here the flag-2 band starts
                // after the item's left margin and stops at the view's right edge, unlike the
                // grouped case.
                int i4 = this.flags;
                if ((i4 & 2) != 0) {
                    paddingLeft = recyclerView.getPaddingLeft() + layoutParams.leftMargin;
                    top = (view.getTop() - layoutParams.topMargin) - this.headerHeight;
                    right = view.getRight();
                    bottom = view.getTop() - layoutParams.topMargin;
                    if ((this.flags & 8) != 0) {
                        canvas.drawRect(paddingLeft, top, right, bottom, this.linePaint);
                    }
                    drawDivider(canvas, paddingLeft, top, right, bottom, adapterPositionn);
                } else if ((i4 & 4) != 0) {
                    int paddingLeft2 = recyclerView.getPaddingLeft();
                    int top2 = view.getTop();
                    int right2 = (view.getLeft() - layoutParams.leftMargin) - (this.labelWidth + this.labelPadding);
                    int bottom2 = view.getBottom();
                    if ((this.flags & 8) != 0) {
                        canvas.drawRect(paddingLeft2, top2, right2, bottom2, this.linePaint);
                    }
                    drawDivider(canvas, paddingLeft2, top2, right2, bottom2, adapterPositionn);
                }
            }
        }
    }

    /**
     * Receives the divider rectangle as left, top, right and bottom, plus the item's adapter
     * position.
     */
    public abstract void drawDivider(Canvas canvas, int i, int i2, int i3, int i4, int i5);

    @Override
    public void drawGroupBackgrounds(Canvas canvas, RecyclerView recyclerView) {
        int paddingLeft = recyclerView.getPaddingLeft();
        int childCount = recyclerView.getChildCount();
        // The group bar is labelPadding wide and starts half a label width right of the padded
        // left edge, plus labelOffset. For example, left padding 0, labelWidth 20, offset 16 and
        // padding 3 give a bar from x 26 to 29.
        int i = this.labelWidth / 2;
        int i2 = this.labelOffset;
        int i3 = paddingLeft + i + i2;
        int i4 = i3 + this.labelPadding;

        int i5 = this.flags;
        // Flag 16 draws one bar segment per group, broken between groups. Example: positions 0–1
        // titled A and 2–3 titled B, with 3 last. Position 0 sets the start to its centre.
        // Position 2 draws from there to position 1's centre and restarts at its own centre.
        // Position 3 closes that segment at its centre.
        if ((i5 & 16) != 0) {
            // Start of the current group's bar, at the centre of its first item
            int top4 = 0;

            // top4 stays 0 when position 0 is off screen, so the first visible group's bar runs
            // from the top of the canvas.
            for (int i6 = 0; i6 < childCount; i6++) {
                View childAt = recyclerView.getChildAt(i6);
                int adapterPositionn = ((RecyclerView.LayoutParams)childAt.getLayoutParams()).getViewAdapterPosition();
                ItemInfo itemInfo = this.items.get(adapterPositionn);
                if (adapterPositionn == 0 || !itemInfo.getTitle().equals(this.items.get(adapterPositionn - 1).getTitle()) || adapterPositionn == this.items.size() - 1 || i6 == childCount - 1) {
                    if (adapterPositionn == 0) {
                        top4 = (childAt.getTop() + childAt.getBottom()) / 2;
                    } else if (adapterPositionn == this.items.size() - 1) {
                        canvas.drawRect(i3, top4, i4, (childAt.getTop() + childAt.getBottom()) / 2, this.groupPaint);
                    } else if (!itemInfo.getTitle().equals(this.items.get(adapterPositionn - 1).getTitle())) {
                        // For the first visible child, getChildAt(-1) returns null, so no segment
                        // is drawn and only the start moves.
                        View previousView = recyclerView.getChildAt(i6 - 1);
                        if (previousView != null) {
                            int previousCenter = (previousView.getTop() + previousView.getBottom()) / 2;
                            if (previousCenter != top4) {
                                canvas.drawRect(i3, top4, i4, previousCenter, this.groupPaint);
                            }
                        }
                        top4 = (childAt.getTop() + childAt.getBottom()) / 2;
                    } else if (childCount != 1) {
                        canvas.drawRect(i3, top4, i4, childAt.getBottom(), this.groupPaint);
                    }
                }
            }
        } else if ((i5 & 64) != 0) {
            // Flag 64 draws a single bar across all visible items. It starts at the first item's
            // centre only when that item is position 0, and ends at the last item's centre only
            // when that item is the final one. Otherwise it runs to the visible edges.
            View lastView = recyclerView.getChildAt(childCount - 1);
            RecyclerView.LayoutParams layoutParams2 = (RecyclerView.LayoutParams)lastView.getLayoutParams();
            View firstView = recyclerView.getChildAt(0);
            int top = ((RecyclerView.LayoutParams)firstView.getLayoutParams()).getViewAdapterPosition() == 0
                    ? (firstView.getTop() + firstView.getBottom()) / 2 : firstView.getTop();
            int top2 = layoutParams2.getViewAdapterPosition() == this.items.size() - 1
                    ? (lastView.getBottom() + lastView.getTop()) / 2 : lastView.getBottom();
            canvas.drawRect(i3, top, i4, top2, this.groupPaint);
        } else {
            // With neither flag set, the bar runs from the top of the canvas to the last visible
            // child's bottom.
            View view = recyclerView.getChildAt(childCount - 1);
            canvas.drawRect(i3, 0, i4, view.getBottom(), this.groupPaint);
        }
    }

    @Override
    public void getItemOffsets(@NonNull Rect rect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(rect, view, parent, state);
        int adapterPositionn = ((RecyclerView.LayoutParams)view.getLayoutParams()).getViewAdapterPosition();

        ItemInfo itemInfo = this.items.get(adapterPositionn);
        // The left inset reserves the label column, and labelOffset is added only when flag 2 is
        // clear. For example, labelWidth 20, padding 3 and offset 16 give 39, or 23 with flag 2.
        int i = this.flags;
        if ((i & 256) != 0) {
            if ((i & 2) != 0) {
                // With flags 256 and 2, only the first item of a group gets headerHeight above it,
                // which is where drawDividers paints the header band.
                if (adapterPositionn == 0 || !itemInfo.getTitle().equals(this.items.get(adapterPositionn - 1).getTitle())) {
                    rect.set(this.labelWidth + this.labelPadding, this.headerHeight, 0, 0);
                    return;
                } else {
                    rect.set(this.labelWidth + this.labelPadding, 0, 0, 0);
                    return;
                }
            } else {
                rect.set(this.labelWidth + this.labelPadding + this.labelOffset, 0, 0, 0);
            }
        } else if ((i & 2) != 0) {
            // Flag 2 alone gives every item a header gap, since drawDividers draws a band above
            // each item in that mode.
            rect.set(this.labelWidth + this.labelPadding, this.headerHeight, 0, 0);
        } else {
            rect.set(this.labelWidth + this.labelPadding + this.labelOffset, 0, 0, 0);
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDraw(c, parent, state);
        // Drawing is skipped with no children, since drawGroupBackgrounds reads the child at index
        // childCount - 1. The call order layers labels over group bars over dividers.
        if (parent.getChildCount() != 0) {
            drawDividers(c, parent);
            drawGroupBackgrounds(c, parent);
            drawLabels(c, parent);
        }
    }
}
