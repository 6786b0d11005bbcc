/*
 * Applies the colour and then dark or light status bar text through ImmersionBar, and init makes
 * the settings take effect.
 */
package app.module.cleaner.core.base.ui;

import android.app.Activity;

import com.gyf.immersionbar.ImmersionBar;

/** Status bar colour and font for file-manager screens. */
public class FileManagerUtils {

    public static void setStatuBarState(Activity activity, boolean darkFont, int colorRes) {
        ImmersionBar.with(activity).statusBarColor(colorRes).statusBarDarkFont(darkFont).init();
    }
}
