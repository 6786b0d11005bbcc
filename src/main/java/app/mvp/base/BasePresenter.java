/*
 * Presenter base holding context, view and model. setVM stores both and then calls onStart, and
 * onDestroy clears the presenter's own subscriptions.
 */
package app.mvp.base;

import app.device.utils.subscription.SubscriptionManager;

import android.content.Context;

public abstract class BasePresenter<T, E> {
	public Context context;
	public T viewModel;
	public E model;
	public SubscriptionManager disposables = new SubscriptionManager();


	public void onDestroy() {
		disposables.clear();//切断所有信息流
	}

	//绑定
	public void setVM(T viewModel, E model) {
		this.viewModel = viewModel;
		this.model = model;
		onStart();
	}

	//初始化
	public void onStart(){
		
	}
}
