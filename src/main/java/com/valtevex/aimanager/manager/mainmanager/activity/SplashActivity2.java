/*
 * Decides at launch whether to show the user-agreement dialog or to move on to
 * MainManagerActivity, and then closes itself. onCreate registers PermissionHelper callbacks: a
 * grant leads to showSplash or goToMain depending on network, a denial to goToMain, and an
 * accepted agreement to the storage check followed by startMainActivity. With no network, a user
 * who has already agreed is sent on through a posted runnable. Otherwise showSplash sets the
 * splash layout and calls goToMain at once. SplashHandler holds the activity weakly and only
 * reacts to MSG_FINISH.
 */
package com.valtevex.aimanager.manager.mainmanager.activity;

import shared.app.core.framework.common.utils.AnalyticsHelper;
import app.garbage.scan.AppPreferences;
import app.garbage.scan.NetworkUtils2;
import ui.dialog.TwoButtonDialog;
import app.files.util.FileUtils;
import app.toolkit.AuthStatus;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valtevex.aimanager.Apoo00on;
import com.valtevex.aimanager.R;
import com.valtevex.aimanager.manager.target26.PermissionHelper;

import java.lang.ref.WeakReference;

public class SplashActivity2 extends Activity implements View.OnClickListener {
    public boolean isFinished = false;
    public boolean isResumed = false;
    public boolean pendingGoToMain = false;

    private final int MSG_START = 1;
    private final int MSG_RESUME = 2;//恢复
    private final int MSG_FINISH = 3;//结束
    private ImageView splashImage;
    private boolean mobileStorageChecked;
    private boolean applicationDataInitialized;
    private PermissionHelper permissionManager;
    public SplashHandler handler;
    private RelativeLayout adLayout;
    private TextView skipText;
    private int countdownSeconds = 5;
    private boolean agreementAccepted;
    private TwoButtonDialog splashHelper;
    private boolean userAgreed;
    /**
     * Set by the goSetting callback and used once in the next onPause.
     */
    private boolean notifyPermissionPending;
    /**
     * Stays true unless onCreate took the no-network path, which leaves by its own route.
     */
    private boolean finishWhenNoNetwork = true;
    /**
     * Keeps goToMain from starting MainManagerActivity more than once.
     */
    private boolean hasGoneToMain;


    private void doNothing() {
    }

    private void initViews() {

    }

    @Override
    public void finish() {
        // Pending posts, including the delayed finish from onPause, are dropped so none of them
        // runs after the activity has finished.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }

        super.finish();
    }

    /**
     * 进入主界面
     */
    public void goToMain() {
        // goToMain can be reached from onGranted, onDenied, showSplash and onResume, and the guard
        // lets only the first call start the next screen. The analytics event below is still sent
        // on every call once the agreement is authorized.
        if (!hasGoneToMain) {
            overridePendingTransition(0, R.anim.mainmanager_slide_delay_180_0);
            startActivity(new Intent(this, MainManagerActivity.class));
            finish();
            hasGoneToMain = true;
        }
        if (AuthStatus.isAuthUserAgreement()) {
            AnalyticsHelper.onEvent("umeng_splash_show");

        }
    }

    private void handleStateMessage(Message msg) {
        // Only MSG_FINISH has an effect: it empties the handler queue. The skip text and the ad
        // layout send it.
        switch (msg.what) {
            case MSG_START:
                break;
            case MSG_RESUME:
                break;
            case MSG_FINISH:
                if (handler != null) {
                    handler.removeCallbacksAndMessages(null);
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For request code 1 the splash is shown, the key_go_setting flag is reset, and an
        // authorization statistic is reported.
        if (requestCode == 1) {
            showSplash();
            AppPreferences.getInstance().putBoolean("key_go_setting", false);
            //统计权限 成功
            permissionManager.statisticAuthorizationUser();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mainmanger_layoutid_flashpage0_skip_0:
                handler.sendEmptyMessage(MSG_FINISH);
                break;
            case R.id.mainmanger_layoutid_mine_ad_0:
                handler.sendEmptyMessage(MSG_FINISH);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new SplashHandler(this);
        permissionManager = new PermissionHelper(this);
        permissionManager.setPermissionListener(new PermissionHelper.PermissionListener() {
            @Override
            public void onGranted() {
                if (NetworkUtils2.hasNetWork()) {
                    showSplash();
                } else {
                    goToMain();
                }
            }

            @Override
            public void onDenied() {
                goToMain();
            }

            @Override
            public void goSetting() {
                // The notification-permission prompt is deferred to the next onPause instead of
                // being shown here.
                notifyPermissionPending = true;
            }

            @Override
            public void onAuthAgreement() {
                // user_agreement defaults to true, so agreementAccepted is set unless showSplash
                // has already written false.
                if (AppPreferences.getInstance().getBoolean("user_agreement", true)) {
                    agreementAccepted = true;
                }
                checkMobileStoragePermission();
                if (!mobileStorageChecked) {
                    mobileStorageChecked = true;
                }
                startMainActivity();
            }
        });
        // No network: an authorized user moves on to the main screen; otherwise the agreement
        // dialog opens.
        boolean goSetting = !NetworkUtils2.hasNetWork();
        if (goSetting) {
            if (AuthStatus.isAuthUserAgreement()) {
                // Posted rather than called directly, so the activity switch happens after
                // onCreate returns.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        startMainActivity();
                    }
                });
            } else {
                permissionManager.showUserAgreementDialog();
            }
            // Stops onPause from scheduling its 200 ms offline finish on this path.
            finishWhenNoNetwork = false;
            return;
        }


        String s1 = "   onCreate:  " + AppPreferences.getInstance().getBoolean("key_go_setting");
        //展示软开屏
        if (AuthStatus.isAuthUserAgreement()) {
            // With network and an authorized agreement, showSplash runs, which itself calls
            // goToMain.
            showSplash();
        } else {
            permissionManager.showUserAgreementDialog();
        }
    }

    private void startMainActivity() {
        // Unlike goToMain, this path has no hasGoneToMain guard.
        overridePendingTransition(0, R.anim.mainmanager_slide_delay_180_0);
        startActivity(new Intent(this, MainManagerActivity.class));
        finish();
    }

    @SuppressLint("CheckResult")
    private void initApplicationData(boolean rxPermission) {
        // One-shot: the flag is set before Apoo00on initData runs, so later calls return early.
        if (applicationDataInitialized) {
            return;
        }
        applicationDataInitialized = true;
        Apoo00on.getInstance().initData();
    }

    private void checkMobileStoragePermission() {
        // App data is initialized only when the stored mobile_storage_permiss_request flag is
        // true.
        boolean storage_data = FileUtils.getBoolean("mobile_storage_permiss_request");
        if (storage_data) {
            initApplicationData(false);
        }
        if (!mobileStorageChecked) {
            mobileStorageChecked = true;
        }
    }

    public void initViewAndData() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        // Clears the settings flag so a later launch does not see a stale value.
        AppPreferences.getInstance().putBoolean("key_go_setting", false);
        if (permissionManager != null) {//防止内存泄露
            permissionManager.clearHandlerCallBack();
            permissionManager = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // All of this runs only after the user agreement has been authorized.
        if (AuthStatus.isAuthUserAgreement()) {
            checkMobileStoragePermission();
            isResumed = false;
            if (notifyPermissionPending) {
                permissionManager.showNotifyPermissionNotify();
                notifyPermissionPending = false;
            }
            if (!NetworkUtils2.hasNetWork() && finishWhenNoNetwork) {
                //飞行模式或者无网络时 结束splash
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 200);
            }
            isFinishing();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        isResumed = true;
        // pendingGoToMain is only acted on here, when the activity is resumed again.
        if (pendingGoToMain) {
            goToMain();
        }
        AuthStatus.isAuthUserAgreement();

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    private void showSplash() {
        overridePendingTransition(0, R.anim.mainmanager_slide_delay_180_0);
        setContentView(R.layout.mainmanager_splash_0);
        initViews();
        // user_agreement is read with a default of true and then written false. So the first
        // showSplash sees true, and every later read, including the one in onAuthAgreement, sees
        // false.
        userAgreed = AppPreferences.getInstance().getBoolean("user_agreement", true);
        if (userAgreed) {
            AppPreferences.getInstance().putBoolean("user_agreement", false);
        }
        // Proceeds straight to the main screen, so the splash layout is visible only during the
        // transition.
        goToMain();
    }

    /**
     * The weak reference keeps queued messages from holding a destroyed activity. Once the
     * activity is collected, messages are dropped.
     */
    public static class SplashHandler extends Handler {
        public WeakReference<SplashActivity2> activityRef;

        private SplashHandler(SplashActivity2 splashActivity) {
            this.activityRef = new WeakReference<>(splashActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (activityRef != null && activityRef.get() != null) {
                activityRef.get().handleStateMessage(msg);
            }
        }
    }
}
