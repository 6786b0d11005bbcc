/*
 * Shows one screen by inflating the activity_main_test layout in onCreate, and holds no other
 * state or behaviour.
 */
package com.valtevex.aimanager.manager.mainmanager.mainline;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.valtevex.aimanager.R;

public class MainTestActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_test);
    }
}
