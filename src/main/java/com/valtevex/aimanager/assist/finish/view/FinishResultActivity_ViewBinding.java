/*
 * Binds the views of the finish-result screen into fields of FinishResultActivity and releases
 * them again. The one-argument constructor searches the activity's window decor view, so it must
 * run after the content view is set; the two-argument form takes any root view. Each lookup raises
 * an exception naming the field when the id is absent or has the wrong type. unbind() nulls every
 * bound field and can succeed once per binding.
 */
package com.valtevex.aimanager.assist.finish.view;

import butterknife.internal.Utils;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.valtevex.aimanager.R;
import com.valtevex.aimanager.assist.picclean.ShimmerLayout;

public class FinishResultActivity_ViewBinding implements Unbinder {
    private FinishResultActivity target;

    @UiThread
    public FinishResultActivity_ViewBinding(FinishResultActivity target) {
        // Using the decor view as the root means the whole window hierarchy is searched, including
        // the content added by setContentView.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public FinishResultActivity_ViewBinding(FinishResultActivity target, View source) {
        this.target = target;

        // The quoted string is used only in the error message raised when the id is missing or the
        // view cannot be cast to the requested class.
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mAdText = Utils.findRequiredViewAsType(source, R.id.finish_style2_ad_text, "field 'mAdText'", TextView.class);
        target.mShimmerView = Utils.findRequiredViewAsType(source, R.id.shimmer_view_container, "field 'mShimmerView'", ShimmerLayout.class);
        target.mTopText = Utils.findRequiredViewAsType(source, R.id.finish_style2_top_text, "field 'mTopText'", TextView.class);
        target.tv_temp = Utils.findRequiredViewAsType(source, R.id.tv_temp, "field 'tv_temp'", TextView.class);
        target.iv_hook_l = Utils.findRequiredViewAsType(source, R.id.iv_hook_l, "field 'iv_hook_l'", ImageView.class);
        target.iv_star_l = Utils.findRequiredViewAsType(source, R.id.iv_star_l, "field 'iv_star_l'", ImageView.class);
        target.iv_hook_r_t = Utils.findRequiredViewAsType(source, R.id.iv_hook_r_t, "field 'iv_hook_r_t'", ImageView.class);
        target.iv_star_r_t = Utils.findRequiredViewAsType(source, R.id.iv_star_r_t, "field 'iv_star_r_t'", ImageView.class);
        target.iv_hook_r_b = Utils.findRequiredViewAsType(source, R.id.iv_hook_r_b, "field 'iv_hook_r_b'", ImageView.class);
        target.iv_star_r_b = Utils.findRequiredViewAsType(source, R.id.iv_star_r_b, "field 'iv_star_r_b'", ImageView.class);
        target.iv_smile_face = Utils.findRequiredViewAsType(source, R.id.iv_smile_face, "field 'iv_smile_face'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FinishResultActivity target = this.target;
        // A second call finds target already null and throws, so each binding must be paired with
        // exactly one unbind.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the reference first means the binding no longer holds on to the activity.
        this.target = null;

        // Nulling the fields stops the activity from keeping the old view hierarchy reachable
        // after unbinding.
        target.mTvTitle = null;
        target.mAdText = null;
        target.mShimmerView = null;
        target.mTopText = null;
        target.tv_temp = null;
        target.iv_hook_l = null;
        target.iv_star_l = null;
        target.iv_hook_r_t = null;
        target.iv_star_r_t = null;
        target.iv_hook_r_b = null;
        target.iv_star_r_b = null;
        target.iv_smile_face = null;
    }
}
