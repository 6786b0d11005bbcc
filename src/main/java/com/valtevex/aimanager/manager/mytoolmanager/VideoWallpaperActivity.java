/*
 * Lets the user pick a video, shows its file path in a card, and applies it as a live wallpaper
 * through one of two wallpaper classes. pickVideo launches the content picker. onActivityResult
 * turns the returned URI into a path and stores it in videoPath, which applyWallpaper requires to
 * be non-empty. The toggle and the apply button write to the "video" preferences file, so onCreate
 * must open prefs before they can fire. applyWallpaper saves the path and records under "service"
 * which class it used.
 */
package com.valtevex.aimanager.manager.mytoolmanager;

import androidx.transition.TransitionManager;

import com.gyf.immersionbar.ImmersionBar;
import image.slice.StorageHelper;
import com.tapadoo.alerter.Alerter;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.transition.AutoTransition;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.card.MaterialCardView;
import com.valtevex.aimanager.R;
import com.valtevex.aimanager.manager.mytoolmanager.utils.VideoLiveWallpaper;
import com.valtevex.aimanager.manager.mytoolmanager.utils.VideoLiveWallpaper2;

import java.util.ArrayList;

public class VideoWallpaperActivity extends AppCompatActivity {
    private SharedPreferences prefs;
    @BindView(R.id.button1)
    public MaterialButton button1;
    @BindView(R.id.button2)
    public MaterialButton button2;
    @BindView(R.id.card)
    public MaterialCardView card;
    @BindView(R.id.lj)
    public TextView lj;
    private Intent pickIntent = new Intent("android.intent.action.GET_CONTENT");
    @BindView(R.id.root)
    public ViewGroup root;
    /**
     * Matched in onActivityResult to recognise the picker's result.
     */
    public final int requestCode = 101;
    @BindView(R.id.toggle)
    public MaterialButtonToggleGroup toggle;
    @BindView(R.id.toolbar)
    public Toolbar toolbar;
    /**
     * Empty until a pick succeeds; applyWallpaper treats length 0 as nothing chosen.
     */
    private String videoPath = "";

    private void onNavigationClick(View view) {
        onBackPressed();
    }

    /**
     * Only check events act: b1 stores voice true and b2 stores false; uncheck events and other
     * ids leave the preference unchanged.
     */
    private void onVoiceToggled(MaterialButtonToggleGroup materialButtonToggleGroup, int i, boolean z) {
        if (i == R.id.b1 && z) {
            this.prefs.edit().putBoolean("voice", true).apply();
        }
        if (i == R.id.b2 && z) {
            this.prefs.edit().putBoolean("voice", false).apply();
        }
    }

    private void pickVideo(View view) {
        startActivityForResult(this.pickIntent, this.requestCode);
    }

    private void applyWallpaper(View view) {
        if (this.videoPath.length() != 0) {
            try {
                // Saved first, so the preference holds the new path by the time either
                // setToWallPaper call runs.
                this.prefs.edit().putString("path", this.videoPath).apply();
                // Alternate between the two wallpaper services so the system picks up the new video
                if (this.prefs.getString("service", "Service1").equals("Service2")) {
                    VideoLiveWallpaper.setToWallPaper(this);
                    this.prefs.edit().putString("service", "Service1").apply();
                } else {
                    VideoLiveWallpaper2.setToWallPaper(this);
                    this.prefs.edit().putString("service", "Service2").apply();
                }
            } catch (Exception unused) {
            }
        } else {
            // With no path chosen the user gets an error-coloured alert and nothing is saved.
            Alerter.create(this).setTitle(R.string.温馨提示).setText(R.string.请先选择视频后再操作).setBackgroundColorInt(getResources().getColor(R.color.error)).show();
        }
    }

    public void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        // -1 is Activity.RESULT_OK; cancelled picks and other request codes are ignored.
        if (i == this.requestCode && i2 == -1) {
            ArrayList arrayList = new ArrayList();
            if (intent != null) {
                // Multiple selections arrive as ClipData and all are converted, but only the first
                // path is kept below.
                if (intent.getClipData() != null) {
                    for (int i3 = 0; i3 < intent.getClipData().getItemCount(); i3++) {
                        arrayList.add(StorageHelper.convertUriToFilePath(getApplicationContext(), intent.getClipData().getItemAt(i3).getUri()));
                    }
                } else {
                    arrayList.add(StorageHelper.convertUriToFilePath(getApplicationContext(), intent.getData()));
                }
                this.videoPath = (String) arrayList.get(0);
                // Animates the card becoming visible with the chosen path shown in lj.
                TransitionManager.beginDelayedTransition(this.root, new AutoTransition());
                this.card.setVisibility(View.VISIBLE);
                this.lj.setText((CharSequence) arrayList.get(0));
            }
        }
    }

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_video_wallpaper);
        ButterKnife.bind(this);
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarColor(R.color.appbarColor).init();
        this.toolbar.setTitle(getString(R.string.桌面视频壁纸));
        setSupportActionBar(this.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        this.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                VideoWallpaperActivity.this.onNavigationClick(view);
            }
        });
        this.pickIntent.setType("video/*");
        this.pickIntent.putExtra("android.intent.extra.ALLOW_MULTIPLE", true);
        // Mode 0 keeps the file private to the app; it is opened here before any listener is
        // attached, because the toggle and apply handlers use prefs.
        this.prefs = getSharedPreferences("video", 0);
        // Every launch resets voice to true, whatever was chosen in an earlier session.
        this.prefs.edit().putBoolean("voice", true).apply();
        this.toggle.addOnButtonCheckedListener((group, checkedId, isChecked) -> onVoiceToggled(group, checkedId, isChecked));
        this.button1.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                VideoWallpaperActivity.this.pickVideo(view);
            }
        });
        this.button2.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                VideoWallpaperActivity.this.applyWallpaper(view);
            }
        });
    }
}
