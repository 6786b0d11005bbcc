/*
 * Keeps one inflated view for the fragment's lifetime. initView, initData and lazyLoad run only on
 * the first onCreateView, and later calls reuse the view after detaching it from its old parent.
 * setUserVisibleHint calls lazyLoad again each time the fragment becomes visible, so lazyLoad can
 * run many times and also when contentView is still null.
 */
package ui.anim;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public abstract class BaseFragment extends Fragment {
    public View contentView; //标记--缓存fragment view
    public boolean userVisible;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (contentView == null) {
            // With a null root the layout's own root layout params are not applied.
            contentView = inflater.inflate(getContentViewId(), null, false);
            initView();//初始化view控件
            initData();
            lazyLoad();
        }
        //因为共用一个Fragment视图，所以当前这个视图已被加载到Activity中，必须先清除后再加入Activity
        ViewGroup parent = (ViewGroup) contentView.getParent();
        if (parent != null) {
            parent.removeView(contentView);
        }
        return contentView;
    }

    /**
     * A Handler built with no Looper binds to the thread that constructs the fragment, and every
     * message goes to handleInfoMessage.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            handleInfoMessage(msg);
        }
    };

    /**
     * 懒加载
     */
    public abstract void lazyLoad();

    public void onVisible() {
        lazyLoad();
    }

    public void onInvisible() {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            userVisible = true;
            onVisible();
        } else {
            userVisible = false;
            onInvisible();
        }
    }

    /**
     * 用于创建View
     */
    public abstract int getContentViewId();

    public abstract void handleInfoMessage(Message msg);

    public abstract void initData();

    public abstract void initView();

    public <T extends View> T obtainView(View view, int id) {
        return view.findViewById(id);
    }

    /**
     * Returns null unless a subclass overrides it.
     */
    public BaseFragment getHostFragment() {
        return null;
    }

    /**
     * Valid only after onCreateView has set contentView.
     */
    public <T extends View> T obtainView(int id) {
        return contentView.findViewById(id);
    }
}
