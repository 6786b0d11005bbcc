/*
 * Shows a full-screen notice naming which of three permission groups (phone, storage, location)
 * are still not granted, working from a permission list passed in the launching intent, and closes
 * on the first finished touch. onCreate checks each listed group again through PermissionHelper,
 * so a group granted after the list was built is left out of the text.
 */
package com.valtevex.aimanager.manager.target26;

import android.Manifest;
import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.SpanUtils;
import com.valtevex.aimanager.R;

import java.util.List;

public class PermissionDeniedActivity extends Activity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dp_target28_notify);

        // The window's attributes are written back with centre gravity, and the window is then
        // sized to match its parent in both directions.
        final WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        getWindow().setAttributes(params);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        TextView guideView = findViewById(R.id.target_notify_guide);
        guideView.setText(new SpanUtils().append("点击 ").append("[权限]").setForegroundColor(Color.parseColor("#33A4FB")).create());

        PermissionHelper permissionHelper = new PermissionHelper(PermissionDeniedActivity.this);
        TextView contentView = findViewById(R.id.target_notify_content);
        if (getIntent() != null) {
            // If the intent or this extra is missing, the content view keeps whatever text the
            // layout gives it.
            List<String> deniedPermissions = getIntent().getStringArrayListExtra("key_denied_permission");
            if (deniedPermissions != null) {
                StringBuilder permissionText = new StringBuilder();

                // A group is looked at only when the list names one of its permissions. The live
                // check then decides between adding its label and removing its entries from the
                // list taken from the intent.
                if (deniedPermissions.contains(Manifest.permission.READ_PHONE_STATE)) {
                    if (!permissionHelper.hasReadPhoneStatePermission()) {
                        permissionText.append("[电话]、");
                    } else {
                        deniedPermissions.remove(Manifest.permission.READ_PHONE_STATE);
                    }
                }
                // Read and write storage count as one group: either one in the list yields a
                // single label, and both are removed when hasStoragePermission returns true.
                if (deniedPermissions.contains(Manifest.permission.READ_EXTERNAL_STORAGE) || deniedPermissions.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    if (!permissionHelper.hasStoragePermission()) {
                        permissionText.append("[存储]、");
                    } else {
                        deniedPermissions.remove(Manifest.permission.READ_EXTERNAL_STORAGE);
                        deniedPermissions.remove(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    }
                }
                if (deniedPermissions.contains(Manifest.permission.ACCESS_FINE_LOCATION) || deniedPermissions.contains(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                    if (!permissionHelper.hasLocationPermission()) {
                        permissionText.append("[位置]、");
                    } else {
                        deniedPermissions.remove(Manifest.permission.ACCESS_FINE_LOCATION);
                        deniedPermissions.remove(Manifest.permission.ACCESS_COARSE_LOCATION);
                    }
                }
                // Each label ends with one separator character, which substring cuts off the end.
                // For example, "[电话]、[位置]、" becomes "[电话]、[位置]". The text is replaced only when at
                // least one group is still missing.
                if (permissionText.length() > 0) {
                    contentView.setText(new SpanUtils().append("点击 ").append(permissionText.substring(0, permissionText.length() - 1)).setForegroundColor(Color.parseColor("#33A4FB")).append(" 并开启").create());
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any ACTION_UP closes the activity and consumes the event. Other actions fall through to
        // the default handling.
        if (MotionEvent.ACTION_UP == event.getAction()) {
            finish();
            return true;
        }
        return super.onTouchEvent(event);
    }
}
