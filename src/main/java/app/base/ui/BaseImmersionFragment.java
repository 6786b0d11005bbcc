/*
 * Base fragment for an MVP screen. It inflates a layout once, fills the presenter and model fields
 * through GenericUtils.getT and gives the presenter the host activity, then calls initPresenter
 * and initView so subclasses can bind them. The immersive status bar is applied only when the
 * visible, ready and enabled flags are all set; both onCreateView and setUserVisibleHint check
 * this. onDestroyView tears down the presenter, the subscriptions and the bar, and the remaining
 * methods are shortcuts for dialogs, toasts and starting activities.
 */
package app.base.ui;

import app.device.utils.ToastUtils;
import app.device.utils.LoadingDialogs;
import app.device.utils.GenericUtils;
import app.device.utils.subscription.SubscriptionManager;
import com.gyf.immersionbar.ImmersionBar;
import app.mvp.base.BaseModel;
import app.mvp.base.BasePresenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.valtevex.aimanager.R;

public abstract class BaseImmersionFragment<T extends BasePresenter, E extends BaseModel>
		extends Fragment {

	public View rootView;
	public SubscriptionManager disposables;
	public T presenter;
	public E model;

	/**
	 * Must be true, together with visibleToUser and statusBarEnabled, before either onCreateView
	 * or setUserVisibleHint will call initImmersionBar.
	 */
	public boolean fragmentReady=false;
	private boolean visibleToUser=false;
	private boolean statusBarEnabled=true;
	public ImmersionBar immersionBar;



	public abstract int getLayoutId();

	public void initImmersionBar() {
		// keyboardEnable(true) lets the layout make room for the soft keyboard. The instance is
		// stored so that onDestroyView can tell whether the bar was ever set up.
		immersionBar= ImmersionBar.with(this);
		immersionBar.keyboardEnable(true)
				.navigationBarWithKitkatEnable(false)
				.init();
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState) {

		// The view is inflated only on the first call and reused on later calls, while
		// disposables, presenter and model are created again each time.
		if (rootView == null) {
			rootView = inflater.inflate(getLayoutId(),container,false);
		}
		disposables = new SubscriptionManager();
		presenter = (T) GenericUtils.getT(this, 0);
		model = (E) GenericUtils.getT(this, 1);

		// The presenter may be null, so its context is set only when one was obtained.
		if (presenter != null){
			presenter.context = getActivity();
		}


		// This covers the case where the visibility hint arrived before the view existed.
		if (visibleToUser && fragmentReady && statusBarEnabled){
			initImmersionBar();
		}

		// initPresenter runs before initView, so initView sees whatever initPresenter set up.
		initPresenter();
		initView(rootView);

		return rootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (presenter != null) {
			presenter.onDestroy();
		}
		// disposables is assigned only in onCreateView, so this relies on the view having been
		// created first.
		disposables.clear();//切断所有信息流
		// ImmersionBar.destroy is called only if initImmersionBar ran and set immersionBar.
		if (immersionBar != null) {
			ImmersionBar.destroy(this);
		}
	}
	@Override
	public void onResume() {
		super.onResume();

	}

	public abstract void initView(View mView);

	/**
	 * 用于presenter初始化
	 */
	public abstract void initPresenter();

	/**
	 * 是否启用沉浸式
	 */
	public void setStatuBarsEnable(boolean enable){
		statusBarEnabled=enable;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// The flag is recorded even before the view is ready, so onCreateView can apply the bar
		// later.
		if (getUserVisibleHint()) {
			visibleToUser=true;
			boolean isReady=true;
			if (isReady && fragmentReady  && statusBarEnabled){
				initImmersionBar();
			}
		} else {
			visibleToUser=false;
		}
	}


	/**
	 * 页面刷新方法，暴露给外部
	 */
	public void refresh(){}

	/**
	 * Returns false by default, meaning the back press was not handled; a subclass overrides it to
	 * consume the event.
	 */
	public boolean onBackPressed(){
		return false;
	}

	/**
	 * 显示加载框
	 */
	public void startProgressDialog() {
		LoadingDialogs.showDialogForLoading(getActivity());
	}

	/**
	 * 显示带有提示信息的加载框
	 */
	public void startProgressDialog(String msg) {
		LoadingDialogs.showDialogForLoading(getActivity(), msg, true);
	}
	/**
	 * 隐藏加载框
	 */
	public void stopProgressDialog() {
		LoadingDialogs.cancelDialogForLoading();
	}

	public void showToastWithImg(String string, int imgid){
		ToastUtils.showToastWithImg(string,imgid);
	}

	public void showNetErrorTip(String tip){
		ToastUtils.showToastWithImg(tip,R.drawable.no_net);
	}

	public void showNetErrorTip(){
		ToastUtils.showToastWithImg(getText(R.string.net_error).toString(),R.drawable.no_net);
	}

	public void showShortToast(String tip){
		ToastUtils.showShort(tip);
	}
	public void showLongToast(String tip){
		ToastUtils.showLong(tip);
	}
	public void showShortToast(int strid){
		ToastUtils.showShort(strid);
	}
	public void showLongToast(int strid){
		ToastUtils.showLong(strid);
	}


	/**
	 * 打开Activity
	 *
	 * @param cls 目标Activity
	 */
	public void startActivity(Class<?> cls){
		startActivity(cls,null);
	}
	/**
	 * 打开Activity
	 *
	 * @param cls 目标Activity
	 */
	public void startActivity(Class<?> cls,Bundle bundle) {
		// Builds an explicit intent from the host activity and adds extras only for a non-null
		// bundle, so startActivity(cls) sends none.
		Intent startIntent = new Intent();
		startIntent.setClass(getActivity(),cls);
		if (bundle != null) {
			startIntent.putExtras(bundle);
		}
		startActivity(startIntent);
	}


	public void startActivityForResult(Class<?> cls,int requestCode){
		startActivityForResult(cls,null,requestCode);
	}
	/**
	 * 打开Activity
	 *
	 * @param cls      目标Activity
	 */
	public void startActivityForResult(Class<?> cls,Bundle bundle,int requestCode){
		// Uses the fragment's own startActivityForResult, so the result comes back to this
		// fragment's onActivityResult with the given request code.
		Intent startIntent = new Intent();
		startIntent.setClass(getActivity(),cls);
		if (bundle != null) {
			startIntent.putExtras(bundle);
		}
		startActivityForResult(startIntent,requestCode);
	}
}
