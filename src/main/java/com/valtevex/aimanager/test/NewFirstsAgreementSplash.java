/*
 * Shows a privacy-consent splash screen. onCreate fills a fixed layout with the launcher icon, a
 * welcome line and two explanation rows, then routes both buttons to onClick. Each row is inflated
 * separately from one item layout and appended to privacyGroup, and the decline button finishes
 * the activity.
 */
package com.valtevex.aimanager.test;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valtevex.aimanager.R;

public class NewFirstsAgreementSplash extends Activity implements View.OnClickListener {

    private ViewStub privacyDialogStub;
    private LinearLayout privacyGroup;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_splash_privacy);

        ImageView icon = findViewById(R.id.privacy_icon);
        icon.setImageResource(R.mipmap.ic_launcher);
        icon.setAdjustViewBounds(true);


        TextView welcomeTitle = findViewById(R.id.privacy_welcome);
        welcomeTitle.setText(getString(R.string.splash_privacy_lds_welcome));

        privacyDialogStub = findViewById(R.id.privacy_dialog_stub);
        privacyGroup = findViewById(R.id.privacy_group);

        // Inflating with a null parent means the item root's own layout attributes are not
        // applied, so addView gives the row default LinearLayout params.
        View storageItem = View.inflate(this, R.layout.layout_splash_privacy_item, null);
        ImageView storageImg = storageItem.findViewById(R.id.privacy_item_storage_img);
        TextView storageTitle = storageItem.findViewById(R.id.privacy_item_storage_title);
        TextView storageDes = storageItem.findViewById(R.id.privacy_item_storage_des);
        storageImg.setImageResource(R.drawable.icon_splash_privacy_phone);
        storageTitle.setText(getString(R.string.splash_privacy_group_storage_title));
        storageDes.setText(getString(R.string.splash_privacy_group_storage_des));
        privacyGroup.addView(storageItem);


        // This is a second, independent inflation, so the same child ids resolve to this row's own
        // views rather than to the first row's.
        View phoneItem = View.inflate(this, R.layout.layout_splash_privacy_item, null);
        ImageView phoneImg = phoneItem.findViewById(R.id.privacy_item_storage_img);
        TextView phoneTitle = phoneItem.findViewById(R.id.privacy_item_storage_title);
        TextView phoneDes = phoneItem.findViewById(R.id.privacy_item_storage_des);
        phoneImg.setImageResource(R.drawable.icon_splash_privacy_storage);
        phoneTitle.setText(getString(R.string.splash_privacy_group_phone_title));
        phoneDes.setText(getString(R.string.splash_privacy_group_phone_des));
        privacyGroup.addView(phoneItem);

        Button privacy_yes = findViewById(R.id.privacy_yes);
        Button privacy_no = findViewById(R.id.privacy_no);
        // Both buttons share this activity as their listener, and onClick tells them apart by view
        // id.
        privacy_yes.setOnClickListener(this);
        privacy_no.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Only privacy_no has a branch, and it closes the activity. Any other id, privacy_yes
        // included, passes through with no effect.
        int id = v.getId();
        if (id == R.id.privacy_no) {
            finish();
        }
    }





}
