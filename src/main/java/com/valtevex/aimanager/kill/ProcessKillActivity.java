/*
 * Builds a button above a multiple-choice list in code, loads the running third-party apps on a
 * background task and fills the list on the UI thread. apps and the adapter rows keep the same
 * order, so a checked list position indexes apps directly. The button ends each checked app, sums
 * their memory and passes the total to MobileSpeedUpActivity before closing.
 */
package com.valtevex.aimanager.kill;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.valtevex.aimanager.assist.accelerate.view.MobileSpeedUpActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.core.AppInfo;
import app.core.MemoryAccelerator;
import app.core.TaskExecutor;

/** Lists the running third-party apps with their memory use; the button ends the checked ones and shows the speed-up. */
public class ProcessKillActivity extends AppCompatActivity {
    private ArrayAdapter<String> adapter;
    private ListView listView;
    /**
     * Runs parallel to the adapter's rows and changes only on the UI thread.
     */
    private final List<AppInfo> apps = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        Button killButton = new Button(this);
        killButton.setText("一键结束");
        listView = new ListView(this);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, new ArrayList<>());
        listView.setAdapter(adapter);
        root.addView(killButton);
        root.addView(listView);
        setContentView(root);
        killButton.setOnClickListener(v -> killChecked());
        loadApps();
    }

    private void loadApps() {
        TaskExecutor.executeNormalTask(() -> {
            List<AppInfo> found = MemoryAccelerator.getRunningThirdAppList4StrongAcceleration();
            // A null result is treated as no running apps.
            List<AppInfo> running = found == null ? new ArrayList<>() : found;
            List<String> rows = new ArrayList<>();
            for (AppInfo app : running) {
                // Memory is shown to one decimal with an MB suffix, e.g. 123.45 appears as
                // 123.5MB.
                rows.add(app.getAppName() + "  " + String.format(Locale.getDefault(), "%.1fMB", app.getAppMemoryUsed()));
            }
            // Both lists are replaced together on the UI thread, so positions stay aligned.
            runOnUiThread(() -> {
                apps.clear();
                apps.addAll(running);
                adapter.clear();
                adapter.addAll(rows);
            });
        });
    }

    private void killChecked() {
        SparseBooleanArray checked = listView.getCheckedItemPositions();
        long freed = 0;
        int count = 0;
        for (int i = 0; i < apps.size(); i++) {
            if (checked.get(i)) {
                MemoryAccelerator.killProcess(this, apps.get(i).getPackageName());
                // The value is treated as megabytes and converted to bytes: 1.5 becomes 1572864.
                freed += (long) (apps.get(i).getAppMemoryUsed() * 1024 * 1024);
                count++;
            }
        }
        // With nothing checked, a toast is shown and the screen stays open.
        if (count == 0) {
            Toast.makeText(this, "请选择要结束的应用", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(this, MobileSpeedUpActivity.class);
        // The started activity receives the freed byte total under size.
        intent.putExtra("size", freed);
        intent.putExtra("page", "ACCELERATE");
        startActivity(intent);
        finish();
    }
}
