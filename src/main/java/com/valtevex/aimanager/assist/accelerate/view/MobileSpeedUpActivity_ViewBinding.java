/*
 * The one-argument constructor searches from the window's decor view, so it must run after the
 * content view is set. ButterKnife's findRequiredViewAsType throws when an id is missing or has
 * another type, and names the field from the given string.
 */
package com.valtevex.aimanager.assist.accelerate.view;

import butterknife.internal.Utils;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.valtevex.aimanager.R;

/**
 * Binds the @BindView fields of MobileSpeedUpActivity by id; unbind clears them.
 */
public class MobileSpeedUpActivity_ViewBinding implements Unbinder {
  private MobileSpeedUpActivity target;

  @UiThread
  public MobileSpeedUpActivity_ViewBinding(MobileSpeedUpActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MobileSpeedUpActivity_ViewBinding(MobileSpeedUpActivity target, View source) {
    this.target = target;

    target.mPopSpeedBig = Utils.findRequiredViewAsType(source, R.id.pop_speed_big, "field 'mPopSpeedBig'", ImageView.class);
    target.mPopSpeedMiddle = Utils.findRequiredViewAsType(source, R.id.pop_speed_middle, "field 'mPopSpeedMiddle'", ImageView.class);
    target.mPopSpeedSmall = Utils.findRequiredViewAsType(source, R.id.pop_speed_small, "field 'mPopSpeedSmall'", ImageView.class);
    target.mTvPopGarbageSize = Utils.findRequiredViewAsType(source, R.id.tv_pop_garbage_size, "field 'mTvPopGarbageSize'", TextView.class);
    target.mTvPopGarbageUnit = Utils.findRequiredViewAsType(source, R.id.tv_pop_garbage_unit, "field 'mTvPopGarbageUnit'", TextView.class);
    target.mTvPopGarbageTips = Utils.findRequiredViewAsType(source, R.id.tv_pop_garbage_tips, "field 'mTvPopGarbageTips'", TextView.class);
    target.mPopCircleTick = Utils.findRequiredViewAsType(source, R.id.pop_circle_tick, "field 'mPopCircleTick'", ImageView.class);
    // This id must hold a SwitchView, the tick view, not a plain ImageView.
    target.mIvAnim = Utils.findRequiredViewAsType(source, R.id.iv_anim, "field 'mIvAnim'", SwitchView.class);
    target.mTvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'mTvTips'", TextView.class);
    target.mRlSpeed = Utils.findRequiredViewAsType(source, R.id.rl_speed, "field 'mRlSpeed'", RelativeLayout.class);
    target.mImgBg = Utils.findRequiredViewAsType(source, R.id.img_bg, "field 'mImgBg'", ImageView.class);
    target.mRlPopClean = Utils.findRequiredViewAsType(source, R.id.rl_pop_clean, "field 'mRlPopClean'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MobileSpeedUpActivity target = this.target;
    // The target is cleared before the fields, and a second unbind fails here instead of touching
    // a released activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPopSpeedBig = null;
    target.mPopSpeedMiddle = null;
    target.mPopSpeedSmall = null;
    target.mTvPopGarbageSize = null;
    target.mTvPopGarbageUnit = null;
    target.mTvPopGarbageTips = null;
    target.mPopCircleTick = null;
    target.mIvAnim = null;
    target.mTvTips = null;
    target.mRlSpeed = null;
    target.mImgBg = null;
    target.mRlPopClean = null;
  }
}
