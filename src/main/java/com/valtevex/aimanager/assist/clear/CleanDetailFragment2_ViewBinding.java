package com.valtevex.aimanager.assist.clear;

import viewbind.internal.ScanResultCache;
import viewbind.internal.cleanText;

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
import com.valtevex.aimanager.assist.widget.ShimmerContainerView;

/**
 * Same lookups as CleanDetailFragment_ViewBinding, plus four views for scan time and the android11
 * data setting. Only back_rl gets a click listener here.
 */
public class CleanDetailFragment2_ViewBinding implements Unbinder {
  private CleanDetailFragment2 target;

  private View backRlView;

  @UiThread
  public CleanDetailFragment2_ViewBinding(final CleanDetailFragment2 target, View source) {
    this.target = target;

    View view;
    target.mBackTv = cleanText.findRequiredViewAsType(source, R.id.back_tv_2, "field 'mBackTv'", TextView.class);
    view = cleanText.findRequiredView(source, R.id.back_rl, "field 'mBackRl' and method 'onViewClicked'");
    target.mBackRl = cleanText.castView(view, R.id.back_rl, "field 'mBackRl'", RelativeLayout.class);
    // Held only so unbind can detach the listener; it is this binding's one listener.
    backRlView = view;
    // The anonymous listener captures target and forwards the clicked view to onViewClicked.
    view.setOnClickListener(new ScanResultCache() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvScangarbageNumber = cleanText.findRequiredViewAsType(source, R.id.tv_scangarbage_number, "field 'mTvScangarbageNumber'", TextView.class);
    target.mTvScangarbageSize = cleanText.findRequiredViewAsType(source, R.id.tv_scangarbage_size, "field 'mTvScangarbageSize'", TextView.class);
    target.mTvScangarbageFinishSize = cleanText.findRequiredViewAsType(source, R.id.tv_scangarbage_finish_size, "field 'mTvScangarbageFinishSize'", TextView.class);
    target.mRvWx = cleanText.findRequiredViewAsType(source, R.id.rv_wx, "field 'mRvWx'", RecyclerView.class);
    target.mIvBigEmpty = cleanText.findRequiredViewAsType(source, R.id.iv_big_empty, "field 'mIvBigEmpty'", ImageView.class);
    target.mTvEmptyText = cleanText.findRequiredViewAsType(source, R.id.tv_empty_text, "field 'mTvEmptyText'", TextView.class);
    // Bound without a listener, so clicks on layout_garbage_clean are not routed by this binding.
    target.mLayoutGarbageClean = cleanText.findRequiredView(source, R.id.layout_garbage_clean, "field 'mLayoutGarbageClean'");
    target.mTvGarbageClean = cleanText.findRequiredViewAsType(source, R.id.tv_garbage_clean, "field 'mTvGarbageClean'", TextView.class);
    target.mTvGarbageCleanSize = cleanText.findRequiredViewAsType(source, R.id.tv_garbage_clean_size, "field 'mTvGarbageCleanSize'", TextView.class);
    target.mConstraintLayout = cleanText.findRequiredViewAsType(source, R.id.clean_detail_constraint, "field 'mConstraintLayout'", ConstraintLayout.class);
    target.mTvScanPath = cleanText.findRequiredViewAsType(source, R.id.clean_detail_path, "field 'mTvScanPath'", TextView.class);
    target.mIvCircleScanProgress = cleanText.findRequiredViewAsType(source, R.id.clean_detail_progress, "field 'mIvCircleScanProgress'", ImageView.class);
    target.mTopLayout = cleanText.findRequiredView(source, R.id.clean_detail_top_layout, "field 'mTopLayout'");
    target.mShimmerView = cleanText.findRequiredViewAsType(source, R.id.shimmer_view_container, "field 'mShimmerView'", ShimmerContainerView.class);
    // These four ids must exist in the fragment's layout, since every lookup here is required.
    target.scan_time_text = cleanText.findRequiredViewAsType(source, R.id.scan_time_text, "field 'scan_time_text'", TextView.class);
    target.setting_android11data_status = cleanText.findRequiredViewAsType(source, R.id.setting_android11data_status, "field 'setting_android11data_status'", ImageView.class);
    target.setting_android11data = cleanText.findRequiredViewAsType(source, R.id.setting_android11data, "field 'setting_android11data'", RelativeLayout.class);
    target.setting_android11data_icon = cleanText.findRequiredViewAsType(source, R.id.setting_android11data_icon, "field 'setting_android11data_icon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CleanDetailFragment2 target = this.target;
    // target is cleared first, so a second unbind throws instead of touching the fragment again.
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

    // Removing the listener drops its reference to the fragment. The other views hold no listener
    // from this binding.
    backRlView.setOnClickListener(null);
    backRlView = null;
  }
}
