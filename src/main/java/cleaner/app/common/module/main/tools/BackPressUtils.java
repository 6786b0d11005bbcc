/*
 * Looks only at the activity's support fragment manager, not at child managers. A false result
 * means nothing took the press, so the caller should run the default back action.
 */
package cleaner.app.common.module.main.tools;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.fragment.BackPressHandler;

/** Offers a back press to the activity's visible fragments, then to its back stack. */
public class BackPressUtils {

    public static boolean handleBackPress(FragmentActivity activity) {
        return handleBackPress(activity.getSupportFragmentManager());
    }

    private static boolean handleBackPress(FragmentManager fragmentManager) {
        // Fragments are tried in getFragments order. The first one that is visible, user-visible,
        // a BackPressHandler and returns true ends the search.
        for (Fragment fragment : fragmentManager.getFragments()) {
            if (fragment != null && fragment.isVisible() && fragment.getUserVisibleHint()
                    && fragment instanceof BackPressHandler && ((BackPressHandler) fragment).onBackPressed()) {
                return true;
            }
        }
        if (fragmentManager.getBackStackEntryCount() > 0) {
            fragmentManager.popBackStack();
            return true;
        }
        return false;
    }
}
