/*
 * Base subscriber for a Flowable that shows a loading dialog when the subscription starts and
 * dismisses it on completion or error, as long as the dialog flag is set. Each item is handed to
 * onSuccess. Each error becomes a message for showError: a no-network text when the device is
 * offline, the server's own message for a ServerException, or a generic network-error text
 * otherwise. hideDialog() and showDialog() only change the flag, so calling them before
 * subscribing decides whether a dialog appears.
 */
package app.device.utils.rx;

import app.device.utils.LoadingDialogs;
import app.device.utils.NetworkUtils2;

import io.reactivex.subscribers.DisposableSubscriber;

import android.app.Activity;
import android.content.Context;

import com.valtevex.aimanager.Apoo00on;
import com.valtevex.aimanager.R;
import com.valtevex.aimanager.manager.mainmanager.common.commonbaserx.ServerException;

public abstract class ProgressSubscriber<T> extends DisposableSubscriber<T> {
    private boolean dialogEnabled;
    private Context context;
    private String message;

    public abstract void onSuccess(T t);

    public abstract void showError(String str);

    public ProgressSubscriber(Context context) {
        this(context, Apoo00on.getAppContext().getString(R.string.loading), true);
    }

    public ProgressSubscriber(Context context, boolean showDialog) {
        this(context, Apoo00on.getAppContext().getString(R.string.loading), showDialog);
    }

    /**
     * Both shorter constructors use the app's loading string and delegate here; showDialog
     * overrides the default of true.
     */
    public ProgressSubscriber(Context context, String message, boolean showDialog) {
        this.dialogEnabled = true;
        this.context = context;
        this.message = message;
        this.dialogEnabled = showDialog;
    }

    public void onStart() {
        super.onStart();
        if (this.dialogEnabled) {
            try {
                // The context is cast to Activity. Any failure, including a non-Activity context,
                // is printed and swallowed, and the request keeps running without a dialog.
                LoadingDialogs.showDialogForLoading((Activity) this.context, this.message, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void hideDialog() {
        this.dialogEnabled = false;
    }

    public void showDialog() {
        this.dialogEnabled = true;
    }

    public void onComplete() {
        if (this.dialogEnabled) {
            LoadingDialogs.cancelDialogForLoading();
        }
    }

    public void onError(Throwable e) {
        if (this.dialogEnabled) {
            LoadingDialogs.cancelDialogForLoading();
        }
        e.printStackTrace();
        // Connectivity is checked first, so while offline even a ServerException shows the
        // no-network message.
        if (!NetworkUtils2.hasNetwork(Apoo00on.getAppContext())) {
            showError(Apoo00on.getAppContext().getString(R.string.no_net));
        } else if (e instanceof ServerException) {
            showError(e.getMessage());
        } else {
            showError(Apoo00on.getAppContext().getString(R.string.net_error));
        }
    }

    public void onNext(T t) {
        onSuccess(t);
    }
}
