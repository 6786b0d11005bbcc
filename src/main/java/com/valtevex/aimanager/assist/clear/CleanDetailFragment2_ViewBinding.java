/*
 * Binds ScanGarbageDetailFragment's views to its fields. The class name does not say so, but the
 * target type does. Each required id is looked up in the given root view, and back_rl also gets a
 * debounced click listener that calls the fragment's onViewClicked. unbind() nulls every bound
 * field, removes that listener, and may only run once after construction.
 */
package com.valtevex.aimanager.assist.clear;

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

public class CleanDetailFragment2_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind(); null marks the bindings as cleared.
   */
  private ScanGarbageDetailFragment target;

  /**
   * Kept only so unbind() can remove the click listener it set.
   */
  private View backRlView;

  /**
   * No window-based constructor exists here; the caller must pass the fragment's inflated root
   * view.
   */
  @UiThread
  public CleanDetailFragment2_ViewBinding(final ScanGarbageDetailFragment target, View source) {
    this.target = target;

    View view;
    target.mBackTv = Utils.findRequiredViewAsType(source, R.id.back_tv_2, "field 'mBackTv'", TextView.class);
    // Looked up as a plain View first, because the same object also gets the listener and is
    // stored in backRlView. The cast then checks it is a RelativeLayout.
    view = Utils.findRequiredView(source, R.id.back_rl, "field 'mBackRl' and method 'onViewClicked'");
    target.mBackRl = Utils.castView(view, R.id.back_rl, "field 'mBackRl'", RelativeLayout.class);
    backRlView = view;
    // The debouncing listener ignores further clicks until its re-enable runs on the main thread,
    // so a fast double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvScangarbageNumber = Utils.findRequiredViewAsType(source, R.id.tv_scangarbage_number, "field 'mTvScangarbageNumber'", TextView.class);
    target.mTvScangarbageSize = Utils.findRequiredViewAsType(source, R.id.tv_scangarbage_size, "field 'mTvScangarbageSize'", TextView.class);
    target.mTvScangarbageFinishSize = Utils.findRequiredViewAsType(source, R.id.tv_scangarbage_finish_size, "field 'mTvScangarbageFinishSize'", TextView.class);
    target.mRvWx = Utils.findRequiredViewAsType(source, R.id.rv_wx, "field 'mRvWx'", RecyclerView.class);
    target.mIvBigEmpty = Utils.findRequiredViewAsType(source, R.id.iv_big_empty, "field 'mIvBigEmpty'", ImageView.class);
    target.mTvEmptyText = Utils.findRequiredViewAsType(source, R.id.tv_empty_text, "field 'mTvEmptyText'", TextView.class);
    // Bound as a plain View with no listener, so clicks on the clean button are not routed through
    // this binding.
    target.mLayoutGarbageClean = Utils.findRequiredView(source, R.id.layout_garbage_clean, "field 'mLayoutGarbageClean'");
    target.mTvGarbageClean = Utils.findRequiredViewAsType(source, R.id.tv_garbage_clean, "field 'mTvGarbageClean'", TextView.class);
    target.mTvGarbageCleanSize = Utils.findRequiredViewAsType(source, R.id.tv_garbage_clean_size, "field 'mTvGarbageCleanSize'", TextView.class);
    target.mConstraintLayout = Utils.findRequiredViewAsType(source, R.id.clean_detail_constraint, "field 'mConstraintLayout'", ConstraintLayout.class);
    target.mTvScanPath = Utils.findRequiredViewAsType(source, R.id.clean_detail_path, "field 'mTvScanPath'", TextView.class);
    target.mIvCircleScanProgress = Utils.findRequiredViewAsType(source, R.id.clean_detail_progress, "field 'mIvCircleScanProgress'", ImageView.class);
    // Also a plain View; only the id has to exist, not a particular class.
    target.mTopLayout = Utils.findRequiredView(source, R.id.clean_detail_top_layout, "field 'mTopLayout'");
    target.mShimmerView = Utils.findRequiredViewAsType(source, R.id.shimmer_view_container, "field 'mShimmerView'", ShimmerLayout.class);
    target.scan_time_text = Utils.findRequiredViewAsType(source, R.id.scan_time_text, "field 'scan_time_text'", TextView.class);
    // These three Android 11 data views are bound like the rest and so must be present in every
    // layout this fragment inflates.
    target.setting_android11data_status = Utils.findRequiredViewAsType(source, R.id.setting_android11data_status, "field 'setting_android11data_status'", ImageView.class);
    target.setting_android11data = Utils.findRequiredViewAsType(source, R.id.setting_android11data, "field 'setting_android11data'", RelativeLayout.class);
    target.setting_android11data_icon = Utils.findRequiredViewAsType(source, R.id.setting_android11data_icon, "field 'setting_android11data_icon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ScanGarbageDetailFragment target = this.target;
    // A second unbind() throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBackTv = null;
    target.mBackRl = null;
    target.mTvScangarbageNumber = null;
    target.mTvScangarbageSize = null;
    target.mTvScangarbageFinishSize = null;
    target.mRvWx = null;
    target.mIvBigEmpty = null;
    target.mTvEmptyText = null;
    target.mLayoutGarbageClean = null;
    target.mTvGarbageClean = null;
    target.mTvGarbageCleanSize = null;
    target.mConstraintLayout = null;
    target.mTvScanPath = null;
    target.mIvCircleScanProgress = null;
    target.mTopLayout = null;
    target.mShimmerView = null;
    target.scan_time_text = null;
    target.setting_android11data_status = null;
    target.setting_android11data = null;
    target.setting_android11data_icon = null;

    // backRlView is non-null here, because the constructor either set it or threw.
    backRlView.setOnClickListener(null);
    backRlView = null;
  }
}
