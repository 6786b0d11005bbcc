/*
 * Shows a screen with three rows for the phone, storage and location permissions, each labelled as
 * enabled or disabled. ButterKnife binds the rows in initView. On every onResume after binding,
 * initData reads each row's state again from PermissionHelper. Tapping a row opens the system
 * permission manager. A partly clickable explanation line and an info block open PermissionHelper
 * dialogs. The Unbinder returned in initView is released in onDestroy.
 */
package com.valtevex.aimanager.manager.mainmanager.activity;

import app.garbage.scan.FileSizeUtils;
import com.gyf.immersionbar.ImmersionBar;
import app.toolkit.AuthStatus;

import android.graphics.Color;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.valtevex.aimanager.R;
import com.valtevex.aimanager.manager.mainmanager.common.commonbase.BaseActivity;
import com.valtevex.aimanager.manager.target26.PermissionHelper;

public class PermissionSettingsActivity extends BaseActivity {

    @BindView(R.id.permission_phone)
    public MoreRowView permission_phone;
    @BindView(R.id.permission_storage)
    public MoreRowView permission_storage;
    @BindView(R.id.permission_location)
    public MoreRowView permission_location;
    @BindView(R.id.tv_explain)
    public TextView tv_explain;

    private Unbinder unbinder;

    @Override
    public int getLayoutId() {
        return R.layout.secret_agreement_activity;
    }

    @Override
    public void initPresenter() {
    }

    @Override
    public void applyThemeColor() {
        super.applyThemeColor();
        // keyboardEnable asks ImmersionBar to adjust the layout when the soft keyboard appears, on
        // top of the base theme colours set by super.
        ImmersionBar.with(this).navigationBarColor(R.color.colorPrimary).keyboardEnable(true).init();
    }

    @Override
    public void initView() {
        // Must come before the row calls below, because the fields stay null until the binding
        // assigns them.
        unbinder = ButterKnife.bind(this);
        // The title reads "Permission management".
        setBackTitle("权限管理");
        permission_phone.setLayoutParmars();
        permission_storage.setLayoutParmars();
        permission_location.setLayoutParmars();
        // The channel id comes from a string resource. For the two listed values, or when
        // FileSizeUtils.isXiaoer_20211029() returns true, the phone row is set to GONE rather than
        // hidden, so the rows below close up the gap.
        String channel_id = FileSizeUtils.getContext().getString(R.string.channel_id);
        if (channel_id.equals("20210921") ||
                channel_id.equals("20220428") ||
                FileSizeUtils.isXiaoer_20211029()) {
            permission_phone.setVisibility(View.GONE);
        } else {
            permission_phone.setVisibility(View.VISIBLE);
        }
        permission_phone.setTitleColor(ContextCompat.getColor(this, R.color.color_646464));
        permission_storage.setTitleColor(ContextCompat.getColor(this, R.color.color_646464));
        permission_location.setTitleColor(ContextCompat.getColor(this, R.color.color_646464));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Covers a destroy that happens before initView ever bound the views.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // permission_storage is null before binding and after unbind clears it, so this check
        // keeps initData from touching views that are not bound.
        if (permission_storage != null) {
            initData();
        }
    }

    private void initData() {
        // A new helper is built on each resume, and the span and click listener below capture this
        // instance.
        PermissionHelper permissionHelper = new PermissionHelper(this);
        if (permissionHelper.hasStoragePermission()) {
            // "已开启" means enabled and "已禁止，去设置" means disabled, go to settings. Both are rendered
            // grey (#999999) through Html.fromHtml.
            permission_storage.setContent(Html.fromHtml("<font color=#999999>已开启</font>"));
        } else {
            permission_storage.setContent(Html.fromHtml("<font color=#999999>已禁止，去设置</font>"));
        }
        if (permissionHelper.hasReadPhoneStatePermission()) {
            permission_phone.setContent(Html.fromHtml("<font color=#999999>已开启</font>"));
        } else {
            permission_phone.setContent(Html.fromHtml("<font color=#999999>已禁止，去设置</font>"));
        }

        if (permissionHelper.hasLocationPermission()) {
            permission_location.setContent(Html.fromHtml("<font color=#999999>已开启</font>"));
        } else {
            permission_location.setContent(Html.fromHtml("<font color=#999999>已禁止，去设置</font>"));
        }
        // The span runs from index 2 to 8 of this 8-character text, which means "view permission
        // usage notes". The last six characters, "权限使用说明", become the link, and the leading "查看"
        // stays plain.
        SpannableString ss = new SpannableString("查看权限使用说明");//查看权限使用说明
        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                permissionHelper.showPermissionDialog();
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                // Drops the default link underline and uses color_12b7fe instead of the theme link
                // colour.
                ds.setUnderlineText(false);
                ds.setColor(FileSizeUtils.getContext().getResources().getColor(R.color.color_12b7fe));
            }
        };

        ss.setSpan(clickableSpan1, 2, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_explain.setText(ss);
        // The transparent highlight removes the press background on the link. LinkMovementMethod
        // is what routes taps to the ClickableSpan; without it the span never fires.
        tv_explain.setHighlightColor(Color.TRANSPARENT); //背景透明
        tv_explain.setMovementMethod(LinkMovementMethod.getInstance());
        RelativeLayout permissionInfo = findViewById(R.id.permission_info);
        // Replaced on every resume. It only acts once the user agreement has been authorized.
        permissionInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AuthStatus.isAuthUserAgreement()) {
                    permissionHelper.showPermissionDialogForSetting();
                }
            }
        });

    }

    @OnClick({R.id.permission_phone, R.id.permission_storage, R.id.permission_location})
    public void onViewClicked(View view) {
        // All three rows lead to the same system permission screen, and any other id is ignored.
        switch (view.getId()) {
            case R.id.permission_phone:
            case R.id.permission_storage:
            case R.id.permission_location:
                PermissionHelper.openSystemPermissionManager(PermissionSettingsActivity.this);
                break;
            default:
                break;
        }
    }
}
