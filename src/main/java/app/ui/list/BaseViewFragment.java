/*
 * Fragment base that inflates its layout once, binds ButterKnife views to it, and returns that
 * same root view on every later onCreateView. initData runs in onViewCreated, so it runs each time
 * the view is handed out, including the cached one. The ButterKnife binding is released in
 * onDestroy.
 */
package app.ui.list;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/*
 * 优化butterknife操作，及对布局缓存操作（优化Fragment切换）
 */
public abstract class BaseViewFragment extends Fragment {
    private View rootView;//作为整个Fragment的界面展示
    private Unbinder unbinder;//作为ButterKnife绑定节点，不需要可不用管

    public abstract int getLayoutId();

    // 绑定试图解耦合
    public void bindViews(View rootView) {
        unbinder = ButterKnife.bind(this, rootView);
    }

    // 视图创建后初始化数据
    public void initData() {
    }

    // 统一Toast的方式
    public void showToast(String message) {
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Views are bound only on the first inflate; a returned cached view keeps its earlier
        // bindings.
        if (rootView == null) {
            View root = inflater.inflate(getLayoutId(), container, false);

            bindViews(root);//绑定

            rootView = root;
        } else {
            // A view can have only one parent, so it must be detached before the new container
            // adds it again.
            if (rootView.getParent() != null) {//把rootView从当前的parent中移除
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }
        }


        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (unbinder != null) {
            unbinder.unbind();//取消绑定
        }
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
    }
}
