package com.valtevex.aimanager.stepview.master;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;

import org.greenrobot.eventbus.EventBus;

import data.message.Message2;

/** Second page of the badge demo: its button posts a Message2, which sets the first page's badge again. */
public class M0o0o0o0o0o0o0oew extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Button button = new Button(this);
        button.setText("提醒");
        button.setOnClickListener(v -> {
            EventBus.getDefault().post(new Message2("badge", 1));
            finish();
        });
        setContentView(button);
    }
}
