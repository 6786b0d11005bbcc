/*
 * Passes the fragment and root view straight to the parent binding, which does every lookup and
 * the unbinding.
 */
package com.valtevex.aimanager.assist.clear;

import android.view.View;

/** The name ButterKnife looks up for ScanGarbageDetailFragment; the lookups are CleanDetailFragment2_ViewBinding's. */
public class ScanGarbageDetailFragment_ViewBinding extends CleanDetailFragment2_ViewBinding {
    public ScanGarbageDetailFragment_ViewBinding(ScanGarbageDetailFragment target, View source) {
        super(target, source);
    }
}
