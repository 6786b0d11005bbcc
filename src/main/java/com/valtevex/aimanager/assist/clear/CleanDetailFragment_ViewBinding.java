/*
 * Binds CleanDetailFragment's views to its fields. Two of them, back_rl and layout_garbage_clean,
 * also get debounced click listeners that both call the fragment's onViewClicked with the clicked
 * view as the argument. unbind() nulls every field and removes both listeners. It may run only
 * once, after the constructor.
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

public class CleanDetailFragment_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind(); a null target means the bindings are already cleared.
   */
  private CleanDetailFragment target;

  /**
   * This view and garbageCleanView below are kept only so unbind() can remove their listeners.
   */
  private View backRlView;

  private View garbageCleanView;

  /**
   * There is no window-based constructor; the fragment's inflated root view must be passed as
   * source.
   */
  @UiThread
  public CleanDetailFragment_ViewBinding(final CleanDetailFragment target, View source) {
    this.target = target;

    View view;
    target.mBackTv = Utils.findRequiredViewAsType(source, R.id.back_tv_2, "field 'mBackTv'", TextView.class);
    // Fetched as a raw View so the same object can be cast to RelativeLayout, kept for unbind, and
    // given the listener.
    view = Utils.findRequiredView(source, R.id.back_rl, "field 'mBackRl' and method 'onViewClicked'");
    target.mBackRl = Utils.castView(view, R.id.back_rl, "field 'mBackRl'", RelativeLayout.class);
    backRlView = view;
    // Debounced: clicks are ignored until the re-enable posted to the main thread runs, so a
    // double tap calls onViewClicked once.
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
    // This button shares onViewClicked with back_rl; the handler must tell them apart by the view
    // it receives.
    view = Utils.findRequiredView(source, R.id.layout_garbage_clean, "field 'mLayoutGarbageClean' and method 'onViewClicked'");
    target.mLayoutGarbageClean = view;
    garbageCleanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvGarbageClean = Utils.findRequiredViewAsType(source, R.id.tv_garbage_clean, "field 'mTvGarbageClean'", TextView.class);
    target.mTvGarbageCleanSize = Utils.findRequiredViewAsType(source, R.id.tv_garbage_clean_size, "field 'mTvGarbageCleanSize'", TextView.class);
    target.mConstraintLayout = Utils.findRequiredViewAsType(source, R.id.clean_detail_constraint, "field 'mConstraintLayout'", ConstraintLayout.class);
    target.mTvScanPath = Utils.findRequiredViewAsType(source, R.id.clean_detail_path, "field 'mTvScanPath'", TextView.class);
    target.mIvCircleScanProgress = Utils.findRequiredViewAsType(source, R.id.clean_detail_progress, "field 'mIvCircleScanProgress'", ImageView.class);
    // Bound without a class check; any view with this id is accepted.
    target.mTopLayout = Utils.findRequiredView(source, R.id.clean_detail_top_layout, "field 'mTopLayout'");
    target.mShimmerView = Utils.findRequiredViewAsType(source, R.id.shimmer_view_container, "field 'mShimmerView'", ShimmerLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CleanDetailFragment target = this.target;
    // Calling unbind() twice throws here.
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

    // Both listeners are removed, so a detached view that outlives the fragment no longer holds a
    // reference to it.
    backRlView.setOnClickListener(null);
    backRlView = null;
    garbageCleanView.setOnClickListener(null);
    garbageCleanView = null;
  }
}
