package com.valtevex.aimanager.kill;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.core.AppInfo;
import app.core.MemoryAccelerator;
import app.core.TaskExecutor;

/** Lists the running third-party apps with their memory use; the button ends them all. */
public class ProcessKillActivity extends AppCompatActivity {
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        Button killButton = new Button(this);
        killButton.setText("一键结束");
        ListView listView = new ListView(this);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        listView.setAdapter(adapter);
        root.addView(killButton);
        root.addView(listView);
        setContentView(root);
        killButton.setOnClickListener(v -> killAll());
        loadApps();
    }

    private void loadApps() {
        TaskExecutor.executeNormalTask(() -> {
            List<AppInfo> apps = MemoryAccelerator.getRunningThirdAppList();
            List<String> rows = new ArrayList<>();
            if (apps != null) {
                for (AppInfo app : apps) {
                    rows.add(app.getAppName() + "  " + String.format(Locale.getDefault(), "%.1fMB", app.getAppMemoryUsed()));
                }
            }
            runOnUiThread(() -> {
                adapter.clear();
                adapter.addAll(rows);
            });
        });
    }

    private void killAll() {
        int count = adapter.getCount();
        if (count > 0) {
            MemoryAccelerator.killAllThirdApp(this);
            adapter.clear();
        }
        Toast.makeText(this, "已结束" + count + "个应用", Toast.LENGTH_SHORT).show();
    }
}
