/*
 * Runs the garbage-scan detail screen, whose fragment is declared in the layout and found in
 * initView. It closes itself when the "clean_detail_finish_back" event is posted through
 * RxManager. It also sends activity results to a PermissionHelper and shows a success or failure
 * toast, calling AuthStatus.authUserAndroid11() on success.
 */
package com.valtevex.aimanager.assist.clear;

import app.clean.core.saf.files.PermissionHelper;
import app.device.utils.rx.RxManager;
import com.gyf.immersionbar.ImmersionBar;
import app.toolkit.AuthStatus;

import io.reactivex.functions.Consumer;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Toast;

import com.valtevex.aimanager.R;
import com.valtevex.aimanager.manager.mainmanager.common.commonbase.BaseActivity;

/**
 * Hosts ScanGarbageDetailFragment from the layout. The fragment decides on back presses and releases
 * its data when the activity finishes.
 */
public class CleanDetailActivity extends BaseActivity {
    private ScanGarbageDetailFragment cleanDetailFragment;
    /**
     * Created in initView; onActivityResult uses it without a null check, so initView must have
     * run before any result comes back.
     */
    public PermissionHelper permissionHelper;


    /**
     * Read from the launching intent in onCreate and checked inside the finish-event callback.
     */
    private boolean cleanFromNotification;

    @Override
    public void applyThemeColor() {
        super.applyThemeColor();
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .keyboardEnable(true)
                .init();
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_clean_detail2;
    }

    @Override
    public void initView() {

        // The fragment with this id must be a ScanGarbageDetailFragment or the cast throws; if
        // none is found the field stays null, and onPause and onKeyDown check for that.
        cleanDetailFragment = (ScanGarbageDetailFragment) getSupportFragmentManager().findFragmentById(R.id.clean_detail_fragment);

        //是否是从通知栏点击进入
        boolean from_notify_back = getIntent() != null && getIntent().getBooleanExtra("from_notify_back_guide",false);

        // Any post to this string key finishes the activity.
        RxManager.subscribe("clean_detail_finish_back", new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                finish();
                if(cleanFromNotification){
                }
            }
        });
        permissionHelper = new PermissionHelper(this, 11);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is handed to the helper, whatever its request code, before isPermissions()
        // is checked.
        permissionHelper.savePermissions(requestCode, resultCode, data);

        if (permissionHelper.isPermissions()) {
            AuthStatus.authUserAndroid11();
            Toast.makeText(this,"授权成功！",Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this,"授权失败！",Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        boolean fromNotification = getIntent().getBooleanExtra("cleanFromNotification",false);
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // isFinishing() is true only when the activity is leaving for good, so the fragment's
            // data is released once, and only while the fragment is still attached.
            if (isFinishing() && cleanDetailFragment != null) {
                if(cleanDetailFragment.isAdded()){
                    cleanDetailFragment.releaseSourceData();
                }

                finish();
            }
        } catch (Throwable throwable) {

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On Back, the fragment decides. If isKeyBack is true, the activity finishes and returns
        // false. Otherwise it returns true, which consumes the key so the screen stays. Other
        // keys, or a missing fragment, go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && cleanDetailFragment != null) {
            if (cleanDetailFragment.isKeyBack(keyCode)){
                finish();
                return false;
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //是否是从通知栏点击进入
        cleanFromNotification = getIntent().getBooleanExtra("cleanFromNotification",false);
    }
}
