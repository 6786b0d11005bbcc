/*
 * Base fragment like the immersion variant, but it also looks up a status_bar_view placeholder and
 * a toolbar in the inflated layout and uses ImmersionBar to keep them clear of the status bar.
 * onCreateView inflates the layout once, obtains presenter and model through GenericUtils.getT,
 * sets up the bars, and then calls initPresenter and initView. setBackTitle fills a title view and
 * routes its back button through OnBack to onBackPressed. Visibility hints are only recorded here
 * and do not call initImmersionBar.
 */
package app.base.ui;

import app.device.utils.ToastUtils;
import app.device.utils.LoadingDialogs;
import app.device.utils.GenericUtils;
import com.gyf.immersionbar.ImmersionBar;
import app.device.utils.subscription.SubscriptionManager;
import app.mvp.base.BaseModel;
import app.mvp.base.BasePresenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.valtevex.aimanager.R;

public abstract class BaseToolbarFragment<T extends BasePresenter, E extends BaseModel>
		extends Fragment {
	public View statusBarView;
	public Toolbar toolbar;
	public View rootView;
	public SubscriptionManager disposables;
	public T presenter;
	public E model;
	public ImmersionBar immersionBar;
	public boolean fragmentReady=false;
	private boolean visibleToUser=false;
	private boolean statusBarEnabled=true;

	/**
	 * The boolean from onBackPressed is dropped, so a back click does nothing more than what a
	 * subclass does inside onBackPressed.
	 */
	public void OnBack(){
		onBackPressed();
	}

	/**
	 * A status_bar_view placeholder takes priority. The toolbar is used as the title bar only when
	 * the layout has no placeholder.
	 */
	private void setupBars() {
		if(statusBarView != null) {
			ImmersionBar.setStatusBarView(getActivity(), statusBarView);
		} else {
			ImmersionBar.setTitleBar(getActivity(), toolbar);
		}
	}

	public abstract int getLayoutId();

	public void initImmersionBar() {
		immersionBar= ImmersionBar.with(this);
		immersionBar.init();	//初始化沉浸栏

		// If the layout has a toolbar, it is given the colorPrimary background after the bar is
		// set up.
		if (toolbar != null) {
			toolbar.setBackground(getResources().getDrawable(R.color.colorPrimary));
		}
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState) {

		// Inflated only the first time; statusBarView and toolbar are looked up again on every
		// call.
		if (rootView == null) {
			rootView = inflater.inflate(getLayoutId(),container,false);
		}
		disposables = new SubscriptionManager();
		presenter = (T) GenericUtils.getT(this, 0);
		model = (E) GenericUtils.getT(this, 1);

		if (presenter != null){
			presenter.context = getActivity();
		}
		// Both lookups must follow inflation and come before setupBars, which reads them.
		statusBarView = rootView.findViewById(R.id.status_bar_view);
		toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
		setupBars();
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
		// disposables is assigned only in onCreateView, so the view must have been created first.
		disposables.clear();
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
	 * @param enable
     */
	public void setStatuBarsEnable(boolean enable){
		statusBarEnabled=enable;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
			// Only stores the visibility; unlike the immersion variant, nothing is initialised
			// here.
			if (getUserVisibleHint()) {
				visibleToUser=true;
			} else {
				visibleToUser=false;
			}
		}
	//设置标题栏文字信息
	public void setBackTitle(String title) {
		// The title view is looked up by id in rootView, so this must be called after
		// onCreateView. A layout without that view leaves both the title and the back button
		// untouched.
		TextView titletxt=(TextView)rootView.findViewById(R.id.filemanager_layoutid_document_textview_title_7);
		if(titletxt!=null){
			titletxt.setText(title);
			// Assumes the back button exists whenever the title view does. Each call attaches a
			// new listener in place of the old one.
			rootView.findViewById(R.id.filemanager_layout_allfie_back_1).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					OnBack();
				}
			});
		}
	}

	/**
	 * Same as the String version, but title is a string resource id.
	 */
	public void setBackTitle(int title) {
		TextView titletxt=(TextView)rootView.findViewById(R.id.filemanager_layoutid_document_textview_title_7);
		if(titletxt!=null){
			titletxt.setText(title);
			rootView.findViewById(R.id.filemanager_layout_allfie_back_1).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					OnBack();
				}
			});
		}
	}

	/**
	 *页面刷新
	 */
	public void refresh(){
	};

	/**
	 * 点击返回
	 */
	public boolean onBackPressed(){
		// false means the press was not handled; OnBack ignores the result.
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
		ToastUtils.showToastWithImg(getText(R.string.net_error).toString(),	R.drawable.no_net);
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
	 * @param cls 目标Activity
	 */
	public void startActivity(Class<?> cls){
		startActivity(cls,null);
	}
	/**
	 * 打开Activity
	 * @param cls 目标Activity
	 * @param bundle      传递的值
	 */
	public void startActivity(Class<?> cls,Bundle bundle) {
		// Extras are added only for a non-null bundle, so startActivity(cls) sends a bare explicit
		// intent.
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
	 * 开启activity，并携带返回值
	 * @param cls   目标activity
	 * @param b     传递值
	 * @param requestCode   请求码
	 */
	public void startActivityForResult(Class<?> cls,Bundle b,int requestCode){
		// Goes through the fragment's startActivityForResult, so the result is delivered to this
		// fragment's onActivityResult with requestCode.
		Intent startIntent = new Intent();
		startIntent.setClass(getActivity(),cls);
		if (b != null) {
			startIntent.putExtras(b);
		}
		startActivityForResult(startIntent,requestCode);
	}
}
