package app.ui.notify;

import android.widget.Toast;

import com.valtevex.aimanager.Apoo00on;

/** Hint shown over the system settings telling the user which switch to turn on. */
public class PermissionPopup {

    public void show() {
        Toast.makeText(Apoo00on.getAppContext(), "请在列表中找到本应用并开启通知使用权", Toast.LENGTH_LONG).show();
    }
}
