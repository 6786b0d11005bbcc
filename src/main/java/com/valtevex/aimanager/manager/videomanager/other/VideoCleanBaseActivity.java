/*
 * Hosts a stack of fragments in one container, starting with an EmptyFileFragment. Back presses
 * pop pages until one remains, and after that the activity finishes. initView reads the
 * "clean_comefrom" extra, pushes the root fragment through addFragmentNoAmin, then calls the
 * overridable initData hook. A WeakHandler made in initPresenter forwards messages to
 * handleCloseMessage, and its queue is cleared once, on a pause while finishing or on destroy.
 */
package com.valtevex.aimanager.manager.videomanager.other;

import android.os.Handler;
import android.os.Message;

import androidx.fragment.app.Fragment;

import app.filemanager.emptyfolder.EmptyFileFragment;

import com.valtevex.aimanager.R;
import com.valtevex.aimanager.assist.picclean.SplashActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class VideoCleanBaseActivity extends SplashActivity {

    /**
     * Fragments in push order; the last element is the visible page, which closeFragment and
     * onBackPressed both rely on.
     */
    private List<Fragment> fragmentStack = new ArrayList<>();
    private final int pageLimit = 3;
    private String comeFrom;
    private final int cleanMessageWhat = 5;
    public WeakHandler handler;
    private boolean destroyed = false;
    private boolean handlerCancelled;

    private EmptyFileFragment cleanFragment;
    public List<String> cleanPaths = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_emptyfile_cache;
    }

    @Override
    public boolean isCanShowSplash() {
        return true;
    }

    @Override
    public void applyThemeColor() {
        super.applyThemeColor();
    }

    /**
     * An already-added fragment is shown again but not pushed twice. A new one is added to
     * R.id.container and pushed after the hide, so the hide targets the previous top. On the first
     * push from initView the stack is empty, so nothing is hidden and the stack becomes
     * [cleanFragment].
     */
    public void addFragmentNoAmin(Fragment fragment) {
        if (fragment == null) {
            return;
        }
        if ((fragment != null) && (fragment.isAdded())) {
            getSupportFragmentManager().beginTransaction().show(fragment).commit();
            if (fragmentStack.size() > 1) {
                getSupportFragmentManager().beginTransaction().hide(fragmentStack.get(fragmentStack.size() - 1)).commit();
            }

        } else {
            getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commit();
            if (fragmentStack.size() > 1) {
                getSupportFragmentManager().beginTransaction().hide(fragmentStack.get(fragmentStack.size() - 1))
                        .commit();
            }
            fragmentStack.add(fragment);
        }
    }

    /**
     * With one page or fewer the activity finishes instead of emptying the container. Otherwise
     * the page is removed from the manager and the list and the new last element is shown; e.g.
     * closing B in [A, B] leaves [A] and shows A.
     */
    public void closeFragment(Fragment fragment) {
        if (fragment == null) {
            return;
        }
        if (fragmentStack.size() <= 1) {
            finish();
        } else {
            getSupportFragmentManager().beginTransaction().remove(fragment).commit();
            fragmentStack.remove(fragment);
            Fragment listPage = fragmentStack.get(fragmentStack.size() - 1);
            getSupportFragmentManager().beginTransaction().show(listPage).commit();
        }
    }

    public void initData() {

    }

    @Override
    public void initPresenter() {
        handler = new WeakHandler(this);
    }

    @Override
    public void initView() {
        // Without extras comeFrom stays null and setComeFrom receives null; with extras but no key
        // it gets the empty default.
        if (getIntent() != null && getIntent().getExtras() != null) {
            comeFrom = getIntent().getExtras().getString("clean_comefrom", "");
        }
        cleanFragment = new EmptyFileFragment();
        cleanFragment.setComeFrom(comeFrom);
        addFragmentNoAmin(cleanFragment);
        initData();
    }

    @Override
    public void onBackPressed() {
        if ((fragmentStack != null) && (fragmentStack.size() > 1)) {
            closeFragment(fragmentStack.get(fragmentStack.size() - 1));
        } else {
            super.onBackPressed();
        }
    }

    private void handleCloseMessage(Message msg) {
        // onDestroy sets destroyed before clearing the queue, so a message already in delivery is
        // dropped here.
        if (this.destroyed) {
            return;
        }
        switch (msg.what) {
            case 5:
                EmptyFileFragment fragment = this.cleanFragment;
                break;
            default:
                break;
        }
    }

    private void cancelPendingMessages() {
        // The flag limits this to one run, whether a finishing onPause or onDestroy comes first;
        // passing null removes every queued callback and message of this handler.
        if (handlerCancelled) {
            return;
        }
        handlerCancelled = true;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onDestroy() {
        this.destroyed = true;
        cancelPendingMessages();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();

        if (isFinishing()) {
            cancelPendingMessages();
        }
    }


    public static void dispatchMessage(VideoCleanBaseActivity owner, Message msg) {
        owner.handleCloseMessage(msg);
    }

    public static class WeakHandler extends Handler {

        /**
         * Weak so that queued messages do not keep a finished activity reachable; once the
         * activity is collected, handleMessage ignores incoming messages.
         */
        public WeakReference<VideoCleanBaseActivity> activityRef;

        private WeakHandler(VideoCleanBaseActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if ((activityRef != null) && (activityRef.get() != null)) {
                VideoCleanBaseActivity.dispatchMessage(activityRef.get(), msg);
            }
        }
    }
}
