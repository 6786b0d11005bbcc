/*
 * Binds the views of an about screen's layout to fields on an AboutActivity and routes clicks on
 * ten of them to that activity's onViewClicked method. The constructors look up fifteen views by
 * resource id, cast each to the field's type and assign it, failing at once if a view is absent or
 * of the wrong class. Each clickable view is also kept here so that unbind can detach its listener
 * later. The instance holds the activity until unbind is called once, which clears every field and
 * listener it set.
 */
package com.valtevex.aimanager.manager.mainmanager.fragment;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.valtevex.aimanager.R;

public class AboutActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; unbind uses a null here to detect a second call.
     */
    private AboutActivity target;
    /**
     * One field per clickable view, kept only so unbind can remove its listener; the five views
     * bound without a click handler have no such field.
     */
    private View viewAppName;
    private View viewAboutCode;
    private View viewFans;
    private View viewFeedback;
    private View viewPrivacyPolicy;
    private View viewCheckUpdate;
    private View viewGood;
    private View viewWorkName;
    private View viewUserMember;
    private View viewUserProtocol;

    @UiThread
    public AboutActivity_ViewBinding(AboutActivity target) {
        // Uses the window's decor view as the search root, so any id in the activity's window is
        // found; the activity's content view must already be set, or the required lookups throw.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AboutActivity_ViewBinding(final AboutActivity target, View source) {
        // Stored before any lookup so unbind has the same activity the listeners below capture.
        this.target = target;
        // findRequiredView throws an IllegalStateException if the id is not under source, and the
        // description string names the field and method in that error.
        View view = Utils.findRequiredView(source, R.id.app_name_tv, "field 'appNameTv' and method 'onViewClicked'");
        // castView throws if the found view is not a TextView, so a layout change to another
        // widget type fails here rather than later at use.
        target.appNameTv = Utils.castView(view, R.id.app_name_tv, "field 'appNameTv'", TextView.class);
        this.viewAppName = view;
        // The anonymous listener captures target, so the view now references the activity; all ten
        // listeners call the same onViewClicked, which must tell the views apart by v's id. The
        // debouncing base class suppresses a second click that arrives before the first has been
        // handled and clicks are re-enabled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        View view2 = Utils.findRequiredView(source, R.id.about_code_img, "field 'aboutCodeImg' and method 'onViewClicked'");
        target.aboutCodeImg = Utils.castView(view2, R.id.about_code_img, "field 'aboutCodeImg'", ImageView.class);
        this.viewAboutCode = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Lookup and cast happen in one call here; with no listener attached, the view is not kept
        // in a field of this class.
        target.qqCodeNameTv = Utils.findRequiredViewAsType(source, R.id.qq_code_name_tv, "field 'qqCodeNameTv'", TextView.class);
        target.publicNameTv = Utils.findRequiredViewAsType(source, R.id.public_name_tv, "field 'publicNameTv'", TextView.class);
        target.versionNameTv = Utils.findRequiredViewAsType(source, R.id.version_name_tv, "field 'versionNameTv'", TextView.class);
        target.companyNameTv = Utils.findRequiredViewAsType(source, R.id.company_name_tv, "field 'companyNameTv'", TextView.class);
        View view3 = Utils.findRequiredView(source, R.id.check_update_layout, "field 'checkUpdateBtnText' and method 'onViewClicked'");
        target.checkUpdateBtnText = Utils.castView(view3, R.id.check_update_layout, "field 'checkUpdateBtnText'", RelativeLayout.class);
        this.viewCheckUpdate = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        View view4 = Utils.findRequiredView(source, R.id.user_protocol_layout, "field 'userProtocolBtnText' and method 'onViewClicked'");
        target.userProtocolBtnText = Utils.castView(view4, R.id.user_protocol_layout, "field 'userProtocolBtnText'", RelativeLayout.class);
        this.viewUserProtocol = view4;
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        View view5 = Utils.findRequiredView(source, R.id.user_member_layout, "field 'userMenber' and method 'onViewClicked'");
        target.userMenber = Utils.castView(view5, R.id.user_member_layout, "field 'userMenber'", RelativeLayout.class);
        this.viewUserMember = view5;
        view5.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        View view6 = Utils.findRequiredView(source, R.id.rl_privacy_policy, "field 'rl_privacy_policy' and method 'onViewClicked'");
        target.rl_privacy_policy = Utils.castView(view6, R.id.rl_privacy_policy, "field 'rl_privacy_policy'", RelativeLayout.class);
        this.viewPrivacyPolicy = view6;
        view6.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        View view7 = Utils.findRequiredView(source, R.id.work_name_tv, "field 'work_name_tv' and method 'onViewClicked'");
        target.work_name_tv = Utils.castView(view7, R.id.work_name_tv, "field 'work_name_tv'", TextView.class);
        this.viewWorkName = view7;
        view7.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        View view8 = Utils.findRequiredView(source, R.id.rl_feedback, "field 'rl_feedback' and method 'onViewClicked'");
        target.rl_feedback = Utils.castView(view8, R.id.rl_feedback, "field 'rl_feedback'", RelativeLayout.class);
        this.viewFeedback = view8;
        view8.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Display-only, like the four text views above, so unbind only nulls it on the target.
        target.feedback_info = Utils.findRequiredViewAsType(source, R.id.feedback_info, "field 'feedback_info'", TextView.class);
        View view9 = Utils.findRequiredView(source, R.id.rl_fans, "field 'rl_fans' and method 'onViewClicked'");
        target.rl_fans = Utils.castView(view9, R.id.rl_fans, "field 'rl_fans'", RelativeLayout.class);
        this.viewFans = view9;
        view9.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The last of the ten clickable bindings; every one follows the same find, cast, store,
        // listen order, and a missing view stops the constructor partway.
        View view10 = Utils.findRequiredView(source, R.id.rl_good, "field 'rl_good' and method 'onViewClicked'");
        target.rl_good = Utils.castView(view10, R.id.rl_good, "field 'rl_good'", RelativeLayout.class);
        this.viewGood = view10;
        view10.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AboutActivity target = this.target;
        // Guards against a second unbind, which would otherwise call setOnClickListener on the
        // nulled view fields and fail with a NullPointerException.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared first so a repeated call is caught by the check above even though the rest of
        // this method has already run.
        this.target = null;
        // Nulling the activity's fields stops it from holding views of a layout it no longer
        // shows.
        target.appNameTv = null;
        target.aboutCodeImg = null;
        target.qqCodeNameTv = null;
        target.publicNameTv = null;
        target.versionNameTv = null;
        target.companyNameTv = null;
        target.checkUpdateBtnText = null;
        target.userProtocolBtnText = null;
        target.userMenber = null;
        target.rl_privacy_policy = null;
        target.work_name_tv = null;
        target.rl_feedback = null;
        target.feedback_info = null;
        target.rl_fans = null;
        target.rl_good = null;
        // Removing each listener drops the view's reference to the captured activity, so the view
        // tree cannot keep it reachable; these calls assume the constructor completed, since every
        // stored view is non-null only then.
        this.viewAppName.setOnClickListener(null);
        this.viewAppName = null;
        this.viewAboutCode.setOnClickListener(null);
        this.viewAboutCode = null;
        this.viewCheckUpdate.setOnClickListener(null);
        this.viewCheckUpdate = null;
        this.viewUserProtocol.setOnClickListener(null);
        this.viewUserProtocol = null;
        this.viewUserMember.setOnClickListener(null);
        this.viewUserMember = null;
        this.viewPrivacyPolicy.setOnClickListener(null);
        this.viewPrivacyPolicy = null;
        this.viewWorkName.setOnClickListener(null);
        this.viewWorkName = null;
        this.viewFeedback.setOnClickListener(null);
        this.viewFeedback = null;
        this.viewFans.setOnClickListener(null);
        this.viewFans = null;
        this.viewGood.setOnClickListener(null);
        this.viewGood = null;
    }
}
