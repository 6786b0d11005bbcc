/*
 * Called with each inflated page and its position to fill its views.
 */
package app.ui.grid;

import android.view.View;

/** Fills each page that SoreButton inflates. */
public interface ViewBinder {

    void setView(View layout, int position);
}
