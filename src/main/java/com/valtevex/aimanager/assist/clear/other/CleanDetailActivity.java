/*
 * Hosts a GarbageScanFragment declared in its layout and passes back-key presses and teardown on
 * to it. onCreate records whether the launch intent marked the start as coming from a
 * notification. initView finds the fragment and subscribes to the clean_detail_finish_back event,
 * which closes the screen. onPause frees the fragment's scan data once the activity is finishing.
 */
package com.valtevex.aimanager.assist.clear.other;

import com.gyf.immersionbar.ImmersionBar;
import app.device.utils.rx.RxManager;

import io.reactivex.functions.Consumer;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.valtevex.aimanager.R;
import com.valtevex.aimanager.manager.mainmanager.common.commonbase.BaseActivity;

public class CleanDetailActivity extends BaseActivity {

    private boolean cleanFromNotification;
    private GarbageScanFragment detailFragment;


    /**
     * Static accessor for the notification flag, which onCreate sets to true only when the
     * cleanFromNotification extra is true and otherwise leaves false.
     */
    public static boolean isFromNotification(CleanDetailActivity activity) {
        return activity.cleanFromNotification;
    }

    @Override
    public void applyThemeColor() {
        super.applyThemeColor();
        ImmersionBar.with(this).fitsSystemWindows(true).keyboardEnable(true).init();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_clean_detail_other;
    }

    @Override
    public void initView() {
        // If no fragment has this id, detailFragment is null, and both onKeyDown and onPause then
        // skip the fragment.
        detailFragment = (GarbageScanFragment) getSupportFragmentManager().findFragmentById(R.id.clean_detail_fragment);
        if (getIntent() != null) {
            getIntent().getBooleanExtra("from_notify_back_guide", false);
        }
        // Any string posted under clean_detail_finish_back closes the activity; the value itself
        // is ignored.
        RxManager.subscribe("clean_detail_finish_back", new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {

                finish();
                CleanDetailActivity.isFromNotification(CleanDetailActivity.this);
            }
        });
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        boolean fromNotification = intent.getBooleanExtra("cleanFromNotification", false);
        if (fromNotification) {
            this.cleanFromNotification = true;

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag;
        // For the back key with a fragment present, a false isKeyBack consumes the key and keeps
        // the screen open, while true finishes the activity and returns false; all other keys use
        // the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && this.detailFragment != null) {
            if (!this.detailFragment.isKeyBack(keyCode)) {
                flag = true;
            } else {
                finish();
                flag = false;
            }
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        getIntent().getBooleanExtra("cleanFromNotification", false);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Releases data only when the activity is leaving for good and the fragment is still
        // attached; any Throwable is swallowed so teardown cannot crash the pause.
        try {
            if (isFinishing() && this.detailFragment != null) {
                if (this.detailFragment.isAdded()) {
                    this.detailFragment.releaseSourceData();
                }
                finish();
            }
        } catch (Throwable e) {
        }
    }

}
