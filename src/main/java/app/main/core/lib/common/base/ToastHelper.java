/*
 * Shows text as a long toast using the context from Apoo00on.getAppContext().
 */
package app.main.core.lib.common.base;

import android.widget.Toast;

import com.valtevex.aimanager.Apoo00on;

/** Long toasts on the application context. */
public class ToastHelper {

    public static void showLong(CharSequence text) {
        Toast.makeText(Apoo00on.getAppContext(), text, Toast.LENGTH_LONG).show();
    }
}
