/*
 * Opens WxCleanActivity with a fixed clean_comefrom extra for this launch point, then finishes at
 * once so this entry activity does not stay in the back stack.
 */
package com.valtevex.aimanager.manager.wxmanager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class WxCleanShortcutActivity extends Activity {
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Intent intent = new Intent(this, WxCleanActivity.class);
        intent.putExtra("clean_comefrom", "clean_comefrom_desk_wxclean_shortcust");
        startActivity(intent);
        finish();
    }
}
