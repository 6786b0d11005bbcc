/*
 * Checks and requests two storage grants for an activity. The document-tree grant on Android/data
 * goes through SafHelper with the requestCode fixed at construction. All-files access opens this
 * package's system settings page with a code chosen per call. Both results come back through the
 * activity's onActivityResult.
 */
package app.saf.files;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;

/** Android 11+ storage grants: the Android/data document tree and all-files access. */
public class Android11Permission {

    private final Activity activity;
    private final int requestCode;

    public Android11Permission(Activity activity, int requestCode) {
        this.activity = activity;
        this.requestCode = requestCode;
    }

    public boolean isPermissions() {
        return SafHelper.isGrant(activity);
    }

    public void requestPermission() {
        SafHelper.startFor(SafHelper.ANDROID_DATA_DIR, activity, requestCode);
    }

    /**
     * Below Android 11 there is no all-files switch, so this reports true.
     */
    public boolean isAllFilePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return Environment.isExternalStorageManager();
        }
        return true;
    }

    public void requestAllFilePermission(int code) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
            intent.setData(Uri.parse("package:" + activity.getPackageName()));
            activity.startActivityForResult(intent, code);
        }
    }
}
