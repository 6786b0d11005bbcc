/*
 * Checks through SafHelper whether the Android/data grant is held, and persists a tree uri the
 * user picked so it survives restarts. savePermissions expects the activity's onActivityResult
 * arguments. It ignores a result with another request code, a result other than OK, or no data.
 */
package app.clean.core.saf.files;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import app.saf.files.SafHelper;

/** Android/data document-tree grant: keeps the tree the user picked and tells whether it is granted. */
public class PermissionHelper {
    private final Activity activity;
    private final int requestCode;

    public PermissionHelper(Activity activity, int requestCode) {
        this.activity = activity;
        this.requestCode = requestCode;
    }

    public boolean isPermissions() {
        return SafHelper.isGrant(activity);
    }

    public void savePermissions(int requestCode, int resultCode, Intent data) {
        if (requestCode != this.requestCode || resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        Uri uri = data.getData();
        if (uri != null) {
            // Only the read and write grant bits are kept from the result flags, because those are
            // the bits this call accepts.
            activity.getContentResolver().takePersistableUriPermission(uri,
                    data.getFlags() & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION));
        }
    }
}
