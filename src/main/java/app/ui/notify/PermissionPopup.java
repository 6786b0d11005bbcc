/*
 * Starts PermissionPopActivity with the switch's label in the name extra. NEW_TASK is needed
 * because the start comes from the application context, not an activity.
 */
package app.ui.notify;

import android.content.Intent;

import com.valtevex.aimanager.Apoo00on;
import com.valtevex.aimanager.assist.clear.PermissionPopActivity;

/** Hint shown over the system settings telling the user which switch to turn on. */
public class PermissionPopup {

    public void show() {
        Intent intent = new Intent(Apoo00on.getAppContext(), PermissionPopActivity.class);
        intent.putExtra("name", "通知使用权");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Apoo00on.getAppContext().startActivity(intent);
    }
}
