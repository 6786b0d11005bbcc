/*
 * Hosts an EmptyFileFragment and keeps its own list of added fragments, which it shows, hides and
 * removes by hand. initView reads where the user came from, adds the fragment, and then creates
 * the permission helper that onActivityResult relies on. Back presses are refused while the
 * fragment's static scanFinished flag is false. A WeakActivityHandler forwards messages to
 * handleScanMessage only while the activity is still reachable, and its queue is cleared once,
 * when the activity finishes or is destroyed.
 */
package com.valtevex.aimanager.assist.filesclean;

import app.clean.core.saf.files.PermissionHelper;
import app.toolkit.AuthStatus;
import app.filemanager.emptyfolder.EmptyFileFragment;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.valtevex.aimanager.R;
import com.valtevex.aimanager.assist.picclean.SplashActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class EmptyFileCacheActivity
        extends SplashActivity {
    private EmptyFileFragment fileCleanFragment;
    private String comeFrom;
    public WeakActivityHandler handler;
    /**
     * Guards releaseHandler so the queue is cleared once even though both onPause and onDestroy
     * call it.
     */
    private boolean released;
    private final int stackLimit = 3;
    public PermissionHelper permissionHelper;
    public List<String> selectedFiles;
    /**
     * Message code checked in handleScanMessage.
     */
    private final int scanDoneWhat = 5;
    
    /**
     * Set in onDestroy so that messages still arriving afterwards are dropped.
     */
    private boolean destroyed = false;
    
    @Override
    public void applyThemeColor() {
        super.applyThemeColor();
    }
    
    /**
     * Fragments added through addFragmentNoAmin, in order; the last entry is treated as the
     * current top.
     */
    private List<Fragment> fragmentStack = new ArrayList<>();

    public EmptyFileCacheActivity() {
        this.selectedFiles = new ArrayList<>();
    }
    
    public void addFragmentNoAmin(Fragment fragment) {
        if (fragment == null) {
            return;
        }
        // An already-added fragment is shown again but not pushed a second time, so this branch
        // adds no duplicate entry.
        if ((fragment != null) && (fragment.isAdded())) {
            getSupportFragmentManager().beginTransaction().show(fragment).commit();
            if (this.fragmentStack.size() > 1) {
                getSupportFragmentManager().beginTransaction().hide(
                        this.fragmentStack.get(this.fragmentStack.size() - 1)).commit();
            }
        } else {
            getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commit();
            // The hide check runs before the new fragment is appended, so with only one entry
            // nothing is hidden.
            if (this.fragmentStack.size() > 1) {
                getSupportFragmentManager().beginTransaction().hide(
                        this.fragmentStack.get(this.fragmentStack.size() - 1)).commit();
            }
            
            this.fragmentStack.add(fragment);
        }
    }
    
    public void closeFragment(Fragment fragment) {
        if (fragment == null) {
            return;
        }
        // With one entry or none left, closing ends the activity rather than leaving an empty
        // container.
        if (this.fragmentStack.size() <= 1) {
            finish();
        } else {
            getSupportFragmentManager().beginTransaction().remove(fragment).commit();
            this.fragmentStack.remove(fragment);
            // After removal, the new last entry is the one shown.
            Fragment lastfragment = this.fragmentStack.get(this.fragmentStack.size() - 1);
            getSupportFragmentManager().beginTransaction().show(lastfragment).commit();
        }
    }
    
    public void initData() {
        // onActivityResult dereferences this helper, so it has to exist before any result comes
        // back.
        this.permissionHelper = new PermissionHelper(this, 11);
    }
    
    /**
     * Static and holding only a weak reference, so queued messages do not keep a finished activity
     * alive.
     */
    public static class WeakActivityHandler
            extends Handler {
        public WeakReference<EmptyFileCacheActivity> activityRef;
        
        private WeakActivityHandler(EmptyFileCacheActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }
        
        @Override
        public void handleMessage(Message msg) {
            if ((this.activityRef != null) && (this.activityRef.get() != null)) {
                EmptyFileCacheActivity.dispatchMessage(
                        this.activityRef.get(), msg);
            }
        }
    }
    
    @Override
    public void initPresenter() {
        this.handler = new WeakActivityHandler(this);
    }
    
    private void handleScanMessage(Message msg) {
        if (this.destroyed) {
            return;
        }
        if (msg.what == this.scanDoneWhat) {
            EmptyFileFragment fragment = this.fileCleanFragment;
        }
    }
    
    @Override
    public void initView() {
        // comeFrom stays null when the intent has no extras, and the fragment receives it as it
        // is.
        if ((getIntent() != null) && (getIntent().getExtras() != null)) {
            this.comeFrom =
                    getIntent().getExtras().getString("clean_comefrom", "");
        }
        this.fileCleanFragment = new EmptyFileFragment();
        this.fileCleanFragment.setComeFrom(this.comeFrom);
        addFragmentNoAmin(this.fileCleanFragment);
        initData();
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        String message = "onActivityResult requestCode==" + requestCode;
        // The helper's verdict, not resultCode, decides which toast is shown; on success the
        // shared auth state is updated first.
        this.permissionHelper.savePermissions(requestCode, resultCode, intent);
        if (this.permissionHelper.isPermissions()) {
            AuthStatus.authUserAndroid11();
            Toast.makeText(this, "授权成功！", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, "授权失败！", Toast.LENGTH_SHORT).show();
        }
    }
    
    @Override
    public void onBackPressed() {
        // Blocks leaving while a scan runs; the flag is static, so it belongs to the fragment
        // class, not to this instance.
        if (!EmptyFileFragment.scanFinished) {
            Toast.makeText(this, "正在扫描中...不要退出", Toast.LENGTH_SHORT).show();
            return;
        }
        // Pops the top fragment while more than one is stacked; otherwise the default back
        // handling applies.
        if ((this.fragmentStack != null) && (this.fragmentStack.size() > 1)) {
            closeFragment(this.fragmentStack.get(this.fragmentStack.size() -
                    1));
        } else {
            super.onBackPressed();
        }
    }
    
    @Override
    public void onDestroy() {
        this.destroyed = true;
        releaseHandler();
        super.onDestroy();
    }
    
    @Override
    public void onPause() {
        super.onPause();
        // Clears pending messages as soon as the activity is finishing, ahead of onDestroy.
        if (isFinishing()) {
            releaseHandler();
        }
    }
    
    private void releaseHandler() {
        if (!this.released) {
            this.released = true;
            Handler handler = this.handler;
            if (handler != null) {
                // A null token removes every pending callback and message.
                handler.removeCallbacksAndMessages(null);
            }
        }
    }
    
    /**
     * Static entry point that lets the nested handler reach the private handleScanMessage.
     */
    public static void dispatchMessage(EmptyFileCacheActivity activity, Message msg) {
        activity.handleScanMessage(msg);
    }
    
    @Override
    public int getLayoutId() {
        return R.layout.activity_emptyfile_cache;
    }
    
    @Override
    public boolean isCanShowSplash() {
        return true;
    }
}
