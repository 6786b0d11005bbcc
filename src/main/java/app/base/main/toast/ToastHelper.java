/*
 * The application context lets a toast be shown without an activity, but Toast.makeText still
 * needs a thread with a Looper.
 */
package app.base.main.toast;

import android.widget.Toast;

import com.valtevex.aimanager.Apoo00on;

/** Short toasts on the application context. */
public class ToastHelper {

    public static void showShort(CharSequence text) {
        Toast.makeText(Apoo00on.getAppContext(), text, Toast.LENGTH_SHORT).show();
    }
}
