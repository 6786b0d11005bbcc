/*
 * Base fragment that inflates its layout once and reuses that view when the view is recreated. On
 * first inflation it calls the subclass hooks initView, initData and lazyLoad in that order.
 * onCreate requires the hosting activity to implement FragmentHost and keeps it as backHandler.
 * Visibility hints update isVisibleToUser and call onVisible, which reruns lazyLoad, or
 * onInvisible.
 */
package app.home.main;

import app.fragment.BackHandledFragment;
import app.fragment.FragmentHost;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseToolFragment extends BackHandledFragment {
    public boolean isVisibleToUser;
    public FragmentHost backHandler;
    private View rootView;

    public abstract int getContentViewId();

    public abstract void initView();

    public abstract void initData();

    public abstract void lazyLoad();

    public void onInvisible() {

    }

    public BaseToolFragment getHostFragment() {
        return null;
    }

    public <T extends View> T obtainView(View view, int id) {
        return view.findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fails fast when the activity is not a FragmentHost, so backHandler is never left null
        // after onCreate returns.
        if (!(getActivity() instanceof FragmentHost)) {
            throw new ClassCastException(
                    "Hosting Activity must implement MainManagerBackHandledInterface0");
        } else {
            this.backHandler = (FragmentHost) getActivity();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // The view is cached across onCreateView calls, so the init hooks run only once per
        // fragment instance and not on every view recreation.
        if (rootView == null) {
            rootView = inflater.inflate(getContentViewId(), null, false);
            initView();
            initData();
            lazyLoad();
        }
        // The cached view may still be attached to the container from an earlier pass; returning
        // it while it still has a parent would make adding it to the new container throw.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    public void onVisible() {
        lazyLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // super has just stored the argument, so this reads the same value back.
        if (getUserVisibleHint()) {
            this.isVisibleToUser = true;
            onVisible();
        } else {
            this.isVisibleToUser = false;
            onInvisible();
        }

    }

    /**
     * Reads from the cached root view, so calling this before onCreateView has run throws
     * NullPointerException.
     */
    public <T extends View> T obtainView(int id) {
        return rootView.findViewById(id);
    }

}
