/*
 * Lets the user pick an image and shows it in img, then on request saves whatever bitmap img
 * currently displays as a PNG, registers it with the media scanner and reports the path. button1
 * opens the picker and button2 starts the save. onActivityResult sets sourceBitmap, which
 * generateSketch uses only to check that an image was picked. Saving runs on a plain background
 * thread, and the FileUtils loading dialog is dismissed on both the success and failure paths.
 */
package com.valtevex.aimanager.manager.mytoolmanager;

import androidx.transition.TransitionManager;

import com.gyf.immersionbar.ImmersionBar;
import app.garbage.scan.ImageLoaderHelper;
import com.toolbox.common.lib.image.slice.FileUtils;
import image.slice.StorageHelper;

import com.tapadoo.alerter.Alerter;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.transition.AutoTransition;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.button.MaterialButton;
import com.valtevex.aimanager.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class PictureSketchActivity extends AppCompatActivity {
    @BindView(R.id.root)
    public ViewGroup root;
    @BindView(R.id.toolbar)
    public Toolbar toolbar;
    @BindView(R.id.img)
    public ImageView img;
    @BindView(R.id.button1)
    public MaterialButton button1;
    @BindView(R.id.button2)
    public MaterialButton button2;

    /**
     * onActivityResult matches results against this field.
     */
    public final int requestCode = 101;
    private Intent pickIntent = new Intent(Intent.ACTION_GET_CONTENT);
    /**
     * Null until a pick succeeds; generateSketch refuses to save while it is null.
     */
    private Bitmap sourceBitmap = null;

    private void onBackClick(View v) {
        onBackPressed();
    }

    private void pickImage(View view) {
        startActivityForResult(pickIntent, requestCode);
    }

    /**
     * Shows a warning when nothing has been picked; otherwise opens the loading dialog and saves
     * off the main thread.
     */
    private void generateSketch(View view) {
        if (sourceBitmap == null) {
            Alerter.create(this)
                    .setTitle(R.string.温馨提示)
                    .setText(R.string.请先选择图片)
                    .setBackgroundColorInt(getResources().getColor(R.color.error))
                    .show();
        } else {
            FileUtils.LoadingDialog(PictureSketchActivity.this);
            new Thread(() -> saveSketch()).start();
        }
    }

    /**
     * Takes the bitmap from img, not sourceBitmap, so img's drawable must be a BitmapDrawable or
     * the cast throws. The name uses the time, so a save at 14:05:09 writes Image-14-05-09.png and
     * two saves in the same second get the same name.
     */
    private void saveSketch() {
        Bitmap bitmap = ((BitmapDrawable) img.getDrawable()).getBitmap();
        String subDir = "/小二清理/图片转素描图/";
        String time = new SimpleDateFormat("HH-mm-ss").format(new Date());
        String fileName = "Image-" + time + ".png";
        String savedPath = FileUtils.SaveImage(PictureSketchActivity.this, bitmap, subDir, fileName);
        // A null path from SaveImage means nothing was written, so only the dialog is dismissed.
        if (savedPath != null) {
            // Register the saved file with the media store, then notify the user
            MediaScannerConnection.scanFile(PictureSketchActivity.this,
                    new String[]{savedPath}, null, (path, uri) -> {
                        Intent scanIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                        scanIntent.setData(uri);
                        sendBroadcast(scanIntent);
                        FileUtils.loadingDialog.dismiss();
                        Alerter.create(this)
                                .setTitle(R.string.保存成功)
                                .setText(getString(R.string.已保存到) + savedPath)
                                .setBackgroundColorInt(getResources().getColor(R.color.success))
                                .show();
                    });
        } else {
            FileUtils.loadingDialog.dismiss();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Collects paths from ClipData for several picks or from getData for one, but decodes and
        // displays only the first, decoding within 1024 by 1024 bounds; the transition animates
        // img becoming visible.
        if (requestCode == PictureSketchActivity.this.requestCode && resultCode == Activity.RESULT_OK) {
            ArrayList imagePath = new ArrayList();
            if (data != null) {
                if (data.getClipData() != null) {
                    for (int i = 0; i < data.getClipData().getItemCount(); i++) {
                        ClipData.Item imageUri = data.getClipData().getItemAt(i);
                        imagePath.add(StorageHelper.convertUriToFilePath(getApplicationContext(), imageUri.getUri()));
                    }
                } else {
                    imagePath.add(StorageHelper.convertUriToFilePath(getApplicationContext(), data.getData()));
                }
                TransitionManager.beginDelayedTransition(root, new AutoTransition());
                img.setVisibility(View.VISIBLE);
                sourceBitmap = StorageHelper.decodeSampleBitmapFromPath((String) imagePath.get(0),
                        1024,
                        1024);
                ImageLoaderHelper.displayImage(img, (String) imagePath.get(0),
                        R.drawable.videomanager_default_3,
                        getApplicationContext());
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picture_sketch);
        ButterKnife.bind(this);

        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.appbarColor)
                .init();

        toolbar.setTitle(getString(R.string.图片转素描图));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        this.toolbar.setNavigationOnClickListener(this::onBackClick);

        // Set before any pick so the chooser shows only images and allows multiple selection.
        pickIntent.setType("image/*");
        pickIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);

        // button1 opens the picker and button2 saves the shown image; both handlers are private
        // and reached only through these listeners.
        button1.setOnClickListener(this::pickImage);
        button2.setOnClickListener(this::generateSketch);
    }
}
