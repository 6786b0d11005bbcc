/*
 * View callbacks for showing and stopping a loading state and an error message.
 */
package app.mvp.base;

/**
 * MVP-V接口
 */
public interface LoadingView {
	void showLoading(String title);
	void showErrorTip(String msg);
	void stopLoading();
}
