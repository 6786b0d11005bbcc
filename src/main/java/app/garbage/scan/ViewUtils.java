/*
 * Sets the same click listener on each view given and skips null entries.
 */
package app.garbage.scan;

import android.view.View;

/** Attaches one click listener to several views. */
public class ViewUtils {

    public static void setOnClickListener(View.OnClickListener listener, View... views) {
        for (View view : views) {
            if (view != null) {
                view.setOnClickListener(listener);
            }
        }
    }
}
