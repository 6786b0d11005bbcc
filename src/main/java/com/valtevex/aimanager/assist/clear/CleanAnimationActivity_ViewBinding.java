/*
 * Connects the views of CleanAnimationActivity's layout to its fields, and later clears them. The
 * constructor looks up each required id in a root view and assigns it to the matching field on the
 * activity. unbind() detaches the activity and nulls those same fields. It must be called once,
 * after the constructor.
 */
package com.valtevex.aimanager.assist.clear;

import butterknife.internal.Utils;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.valtevex.aimanager.R;

public class CleanAnimationActivity_ViewBinding implements Unbinder {
  private CleanAnimationActivity target;

  @UiThread
  public CleanAnimationActivity_ViewBinding(CleanAnimationActivity target) {
    // With no explicit root, the window's decor view is searched, so setContentView must already
    // have run or the lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CleanAnimationActivity_ViewBinding(CleanAnimationActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view is not of the given class; the quoted
    // text only names the field in that error message.
    target.mTvPopGarbageSize = Utils.findRequiredViewAsType(source, R.id.tv_pop_garbage_size, "field 'mTvPopGarbageSize'", TextView.class);
    target.mTvPopGarbageUnit = Utils.findRequiredViewAsType(source, R.id.tv_pop_garbage_unit, "field 'mTvPopGarbageUnit'", TextView.class);
    target.mTvPopGarbageTips = Utils.findRequiredViewAsType(source, R.id.tv_pop_garbage_tips, "field 'mTvPopGarbageTips'", TextView.class);
    target.mRlPopClean = Utils.findRequiredViewAsType(source, R.id.rl_pop_clean, "field 'mRlPopClean'", RelativeLayout.class);
    target.mTvPopGarbageTips1 = Utils.findRequiredViewAsType(source, R.id.tv_pop_garbage_tips1, "field 'mTvPopGarbageTips1'", TextView.class);
    target.good_free_layout = Utils.findRequiredViewAsType(source, R.id.good_free_layout, "field 'good_free_layout'", LinearLayout.class);
    target.cleanProgressBar_layout = Utils.findRequiredViewAsType(source, R.id.cleanProgressBar_layout, "field 'cleanProgressBar_layout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CleanAnimationActivity target = this.target;
    // A second unbind() throws here rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped before its fields are nulled, so any later call fails at the check
    // above.
    this.target = null;

    target.mTvPopGarbageSize = null;
    target.mTvPopGarbageUnit = null;
    target.mTvPopGarbageTips = null;
    target.mRlPopClean = null;
    target.mTvPopGarbageTips1 = null;
    target.good_free_layout = null;
    target.cleanProgressBar_layout = null;
  }
}
