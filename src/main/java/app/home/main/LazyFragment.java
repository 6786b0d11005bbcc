/*
 * Base fragment that inflates its layout once, keeps that view across view recreation, and defers
 * data loading until the first resume while the fragment is not hidden. onCreate binds the hosting
 * activity as a FragmentHost. onCreateView inflates, caches and calls initView, and onResume
 * triggers the one-time lazyLoad, which by default just calls initData.
 */
package app.home.main;

import app.fragment.BackHandledFragment;
import app.fragment.FragmentHost;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

public abstract class LazyFragment extends BackHandledFragment {
    public boolean   lazyEnabled;    public FragmentHost fragmentHost;

    private View    contentView;
    private boolean viewCreated   = false;
    /**
     * Cleared after the first load and never set back, so lazyLoad runs at most once per fragment
     * instance.
     */
    private boolean needLazyLoad = true;
    @LayoutRes
    public abstract int getContentViewId();
    public abstract void initView();
    public void lazyLoad() {
        initData();
    }

    public void initData() {
    }

    private void lazyLoadIfVisible() {
        if (viewCreated && needLazyLoad && !isHidden()) {
            lazyLoad();
            needLazyLoad = false;
        }
    }

    public <T extends View> T obtainView(View view, int viewId) {
        return view.findViewById(viewId);
    }


    /**
     * Searches the cached layout, so it only works after onCreateView has run; before that
     * contentView is null.
     */
    public <T extends View> T obtainView(int viewId) {
        return contentView.findViewById(viewId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (!(getActivity() instanceof FragmentHost)) {
            throw new ClassCastException("Hosting Activity must implement MainManagerBackHandledInterface0");
        } else {
            this.fragmentHost = (FragmentHost)getActivity();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        Long nanoTime = System.currentTimeMillis();
        if (contentView == null) {
            contentView = inflater.inflate(getContentViewId(), null, false);
            initView();
            viewCreated = true;
        }

        // A cached view may still be attached to the container from an earlier view creation, and
        // adding a view that already has a parent throws IllegalStateException, so it is detached
        // first.
        ViewGroup parent = (ViewGroup) contentView.getParent();
        if (parent != null) {
            parent.removeView(contentView);
        }

        return contentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        lazyLoadIfVisible();
    }

    public LazyFragment getLazyFragment() {
        return null;
    }
}
