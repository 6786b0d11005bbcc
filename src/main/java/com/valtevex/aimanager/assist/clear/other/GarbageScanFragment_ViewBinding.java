/*
 * Binds GarbageScanFragment's view fields to views in a given root and wires the back area's click
 * to the fragment's onViewClicked, in ButterKnife's Unbinder style. The constructor must run
 * first, on the UI thread, to fill every field. unbind then clears them all and removes the click
 * listener, and may be called only once. The fragment fields are assigned directly, so they cannot
 * be private.
 */
package com.valtevex.aimanager.assist.clear.other;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.valtevex.aimanager.R;
import com.valtevex.aimanager.assist.picclean.ShimmerLayout;

public class GarbageScanFragment_ViewBinding implements Unbinder {
    private GarbageScanFragment target;
    /**
     * Kept so that unbind can detach the click listener from the same view it was set on.
     */
    private View backRlView;

    @UiThread
    public GarbageScanFragment_ViewBinding(GarbageScanFragment target, View source) {
        this.target = target;
        // Each findRequired call throws if the id is missing from source, so a layout lacking any
        // of these views fails here instead of leaving a null field.
        target.mBackTv = Utils.findRequiredViewAsType(source, R.id.back_tv_2, "field 'mBackTv'", TextView.class);
        // back_rl is looked up once and serves both as the mBackRl field and as the click source,
        // so the listener and the field refer to the same view.
        View view = Utils.findRequiredView(source, R.id.back_rl, "field 'mBackRl' and method 'onViewClicked'");
        target.mBackRl = Utils.castView(view, R.id.back_rl, "field 'mBackRl'", RelativeLayout.class);
        this.backRlView = view;
        // DebouncingOnClickListener drops clicks that arrive before the previous click's reset has
        // been posted, so a rapid double tap calls onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.mTvScangarbageNumber = Utils.findRequiredViewAsType(source, R.id.tv_scangarbage_number, "field 'mTvScangarbageNumber'", TextView.class);
        target.mTvScangarbageSize = Utils.findRequiredViewAsType(source, R.id.tv_scangarbage_size, "field 'mTvScangarbageSize'", TextView.class);
        target.mTvScangarbageFinishSize = Utils.findRequiredViewAsType(source, R.id.tv_scangarbage_finish_size, "field 'mTvScangarbageFinishSize'", TextView.class);
        target.mRvWx = Utils.findRequiredViewAsType(source, R.id.rv_wx, "field 'mRvWx'", RecyclerView.class);
        target.mIvBigEmpty = Utils.findRequiredViewAsType(source, R.id.iv_big_empty, "field 'mIvBigEmpty'", ImageView.class);
        target.mTvEmptyText = Utils.findRequiredViewAsType(source, R.id.tv_empty_text, "field 'mTvEmptyText'", TextView.class);
        // mLayoutGarbageClean and mTopLayout use findRequiredView with no type, so they are bound
        // as plain View.
        target.mLayoutGarbageClean = Utils.findRequiredView(source, R.id.layout_garbage_clean, "field 'mLayoutGarbageClean'");
        target.mTvGarbageClean = Utils.findRequiredViewAsType(source, R.id.tv_garbage_clean, "field 'mTvGarbageClean'", TextView.class);
        target.mTvGarbageCleanSize = Utils.findRequiredViewAsType(source, R.id.tv_garbage_clean_size, "field 'mTvGarbageCleanSize'", TextView.class);
        target.mConstraintLayout = Utils.findRequiredViewAsType(source, R.id.clean_detail_constraint, "field 'mConstraintLayout'", ConstraintLayout.class);
        target.mTvScanPath = Utils.findRequiredViewAsType(source, R.id.clean_detail_path, "field 'mTvScanPath'", TextView.class);
        target.mIvCircleScanProgress = Utils.findRequiredViewAsType(source, R.id.clean_detail_progress, "field 'mIvCircleScanProgress'", ImageView.class);
        target.mTopLayout = Utils.findRequiredView(source, R.id.clean_detail_top_layout, "field 'mTopLayout'");
        target.mShimmerView = Utils.findRequiredViewAsType(source, R.id.shimmer_view_container, "field 'mShimmerView'", ShimmerLayout.class);
        target.scan_time_text = Utils.findRequiredViewAsType(source, R.id.scan_time_text, "field 'scan_time_text'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        GarbageScanFragment fragment = target;
        // A second unbind finds target already null and throws, so callers must unbind exactly
        // once.
        if (fragment == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulling the fields drops the fragment's references to the old view hierarchy, so that
        // hierarchy can be collected while the fragment itself lives on.
        target = null;
        fragment.mBackTv = null;
        fragment.mBackRl = null;
        fragment.mTvScangarbageNumber = null;
        fragment.mTvScangarbageSize = null;
        fragment.mTvScangarbageFinishSize = null;
        fragment.mRvWx = null;
        fragment.mIvBigEmpty = null;
        fragment.mTvEmptyText = null;
        fragment.mLayoutGarbageClean = null;
        fragment.mTvGarbageClean = null;
        fragment.mTvGarbageCleanSize = null;
        fragment.mConstraintLayout = null;
        fragment.mTvScanPath = null;
        fragment.mIvCircleScanProgress = null;
        fragment.mTopLayout = null;
        fragment.mShimmerView = null;
        fragment.scan_time_text = null;
        // Removing the listener breaks the view's reference back to the fragment through the
        // anonymous listener.
        backRlView.setOnClickListener(null);
        backRlView = null;
    }
}
