/*
 * Nothing is built until init. init clears the layout and inflates each id in list order, so
 * setView and setViewControl must be called first. Calling init again rebuilds every page.
 */
package com.valtevex.aimanager.lib.sortbuttonlib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import app.ui.grid.ViewBinder;

import java.util.ArrayList;
import java.util.List;

/**
 * Stacks one inflated page per layout id and hands each page to the ViewBinder to fill.
 */
public class SoreButton extends LinearLayout {

    private ViewBinder viewControl;
    private List<Integer> layoutIds = new ArrayList<>();

    public SoreButton(Context context) {
        this(context, null);
    }

    public SoreButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public SoreButton setViewControl(ViewBinder viewControl) {
        this.viewControl = viewControl;
        return this;
    }

    public SoreButton setView(List<Integer> layoutIds) {
        // Keeps the caller's list itself, so later changes to that list show up at the next init.
        this.layoutIds = layoutIds;
        return this;
    }

    public void init() {
        removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < layoutIds.size(); i++) {
            // Inflating against this layout without attaching gives the page this LinearLayout's
            // layout params before addView.
            View page = inflater.inflate(layoutIds.get(i), this, false);
            addView(page);
            if (viewControl != null) {
                // The binder receives each page with its position in layoutIds; without a binder,
                // pages stay as inflated.
                viewControl.setView(page, i);
            }
        }
    }
}
