/*
 * Shows the setting screen for the picture recycler: a switch whose state is saved under the
 * "clean_open_photo_recycler" preference. Turning the switch on saves true straight away. Turning
 * it off saves false directly when the recycler folder is empty. Otherwise it first asks for
 * confirmation, and on confirm it deletes the folder's files in a background task. Cancelling
 * flips the switch back on, and mOldSwitchState makes the listener skip that callback. On leaving,
 * a "close_photo_recycler" event is posted when the stored setting is off.
 */
package com.valtevex.aimanager.manager.filemanager.picturerecovery;

import app.cleaner.shortvideo.ui.DeleteConfirmDialog;
import app.garbage.scan.AppPreferences;
import app.core.TaskExecutor;

import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.valtevex.aimanager.R;
import com.valtevex.aimanager.manager.mainmanager.common.commonbase.BaseActivity;

import de.greenrobot.event.EventBus;

import java.io.File;

public class PictureRecoverySettingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * This is false only between cancel() and the switch callback that cancel() itself triggers.
     */
    private boolean mOldSwitchState = true;
    /**
     * The dialog is built the first time it is needed and reused afterwards. Only its content text
     * is reset before each show.
     */
    private DeleteConfirmDialog mCloseDialog;

    @Override
    public void initViewAndData() {
        TextView title = (TextView) obtainView(R.id.filemanager_layoutid_document_textview_title_7);
        title.setText(R.string.filemanager_search_setting_7);
        obtainView(R.id.filemanager_layout_allfie_back_1).setOnClickListener(this);
        final ToggleButton mSwitch = (ToggleButton) obtainView(R.id.picturerecovery_layoutid_recycler_setting_open_9);
        // When the preference has never been saved, the switch starts off.
        mSwitch.setChecked(AppPreferences.getInstance().getBoolean("clean_open_photo_recycler", false));
        mSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // 取消关闭后开关被重新打开时触发的回调，只恢复标记
                if (!mOldSwitchState) {
                    mOldSwitchState = true;
                    return;
                }
                if (isChecked) {
                    AppPreferences.getInstance().putBoolean("clean_open_photo_recycler", true);
                } else {
                    String path = Environment.getExternalStorageDirectory() + "/ai/com.valtevex.aimanager/picturerecycler";
                    final File file = new File(path);
                    // list() returns null when the folder is missing or unreadable. In that case,
                    // or when the folder is empty, the switch turns off without a dialog.
                    if (file.list() != null && file.list().length > 0) {
                        if (mCloseDialog == null) {
                            mCloseDialog = new DeleteConfirmDialog(PictureRecoverySettingActivity.this, new DeleteConfirmDialog.DeleteConfirmListener() {
                                @Override
                                public void sure() {
                                    mCloseDialog.dismiss();
                                    // The files are deleted off the calling thread.
                                    TaskExecutor.executeNormalTask("11", new Runnable() {
                                        @Override
                                        public void run() {
                                            // This loop goes through only the folder's direct
                                            // entries.
                                            for (File temp : file.listFiles()) {
                                                if (temp.exists()) {
                                                    temp.delete();
                                                }
                                            }
                                        }
                                    });
                                    // The preference is saved as false at once, without waiting
                                    // for the background deletion to finish.
                                    AppPreferences.getInstance().putBoolean("clean_open_photo_recycler", false);
                                }

                                /** 点击取消时弹窗关闭，同时恢复开关状态 */
                                @Override
                                public void cancel() {
                                    mCloseDialog.dismiss();
                                    mOldSwitchState = false;
                                    // setChecked(true) runs the listener synchronously. The
                                    // listener sees mOldSwitchState false, resets it and returns.
                                    // The preference stays true, because cancelling never saved
                                    // false.
                                    mSwitch.setChecked(true);
                                }
                            });
                            mCloseDialog.setDialogTitle(getString(R.string.mainmanage_haoxinhit_0));
                            mCloseDialog.setBtnSureText(getString(R.string.mainmanager_alert_dialog_confirm_0));
                            mCloseDialog.setCanceledOnTouchOutside(false);
                        }
                        mCloseDialog.setDialogContent(getString(R.string.picturerecovery_recycler_closedtip_9));
                        mCloseDialog.show();
                    } else {
                        AppPreferences.getInstance().putBoolean("clean_open_photo_recycler", false);
                    }
                }
            }
        });
        TextView textView = findViewById(R.id.mainmanger_layoutid_view_title_ad_content_0);
        textView.setText(R.string.picturerecovery_feedback_9);
        textView.setVisibility(View.VISIBLE);
        findViewById(R.id.mainmanger_layoutid_topbar_business_ad_0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The event is posted whenever the stored setting is off, even if it was already off when
        // the screen opened.
        if (!AppPreferences.getInstance().getBoolean("clean_open_photo_recycler", false)) {
            EventBus.getDefault().post("close_photo_recycler");
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // The on-screen back button goes through onBackPressed, so it posts the same event as the
        // system back key.
        if (v.getId() == R.id.filemanager_layout_allfie_back_1) {
            onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getContentViewId() {
        return R.layout.picturerecovery_recycler_setting_9;
    }



}
