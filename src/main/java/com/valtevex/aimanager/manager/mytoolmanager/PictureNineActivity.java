/*
 * Lets the user pick an image, crops the first pick to a square with uCrop, cuts it into tiles
 * through an ImageSlicer, shows the tiles in nine ImageViews, and can write them out as JPEGs and
 * share them. Control runs from choose to onActivityResult (picker result), then to uCrop, back to
 * onActivityResult (crop result), then to the slicer and finally to sliceListener, which stores
 * the tiles in the slices field. save reads that field, writes the files on an IO thread and, on
 * completion, leaves the file list as the tag of resultText. shareSlices later reads a view's tag,
 * maps each file to a media-store Uri and starts a send-multiple intent.
 */
package com.valtevex.aimanager.manager.mytoolmanager;

import com.toolbox.common.lib.image.slice.AppContext;
import com.toolbox.common.lib.image.slice.FileUtils;
import image.slice.ImageSlicer;
import image.slice.StorageHelper;

import com.yalantis.ucrop.UCrop;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import com.gyf.immersionbar.ImmersionBar;
import app.garbage.scan.FileSizeUtils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valtevex.aimanager.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PictureNineActivity extends AppCompatActivity {
    @BindView(R.id.root)
    public ViewGroup root;
    @BindView(R.id.toolbar)
    public Toolbar toolbar;
    /**
     * Request code for the picker; onActivityResult compares against the literal 101 rather than
     * this field, so the two must stay equal.
     */
    public final int requestCode = 101;
    /**
     * Picker intent; onCreate sets its image MIME type and multiple-selection extra, so choose
     * must not run before onCreate.
     */
    private Intent pickIntent = new Intent(Intent.ACTION_GET_CONTENT);
    /**
     * Tile producer, with AppContext as the ImageSlicer implementation; it holds the source bitmap
     * until onSliceSuccess clears it.
     */
    private ImageSlicer slicer = new AppContext();
    private Bitmap sourceBitmap;
    /**
     * Filled in onCreate with the nine tile views in layout order iv_image1 to iv_image9, so tile
     * i is shown in view i.
     */
    private List<ImageView> imageViews = new ArrayList<>();
    private View layoutResult;
    private View progressLayout;
    private TextView resultText;
    /**
     * Tiles from the latest successful slice, or null before the first one; save returns early
     * while it is null, and onSliceSuccess recycles the old list before replacing it.
     */
    private List<Bitmap> slices;
    /**
     * Same list object as imageViews, so both names see the nine views added in onCreate.
     */
    private List<ImageView> sliceViews = imageViews;

    private void onBackClick(View v) {
        onBackPressed();
    }

    /**
     * Starts the picker; its result comes back through onActivityResult with requestCode 101.
     */
    public void choose(View view) {
        startActivityForResult(pickIntent, requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Second step: uCrop's result carries the cropped file, which is decoded within 1024 by
        // 1024 bounds and handed to the slicer; the progress overlay stays up until a
        // sliceListener callback hides it.
        if (resultCode == RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
            Uri uri = UCrop.getOutput(data);

            //Load image.
            sourceBitmap = StorageHelper.decodeSampleBitmapFromPath(uri.getPath(), 1024,
                    1024);
            slicer.setSrcBitmap(sourceBitmap).registerListener(sliceListener).slice();
            progressLayout.setVisibility(View.VISIBLE);
        } else if (resultCode == UCrop.RESULT_ERROR) {
            UCrop.getError(data);
        }

        // First step: the picker returns several images in ClipData or a single one in getData,
        // and only the first path is sent to the 1:1 crop. With null data the list stays empty and
        // get(0) throws IndexOutOfBoundsException.
        if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            List<String> imagePath = new ArrayList<>();
            if (data != null) {
                if (data.getClipData() != null) {
                    for (int i = 0; i < data.getClipData().getItemCount(); i++) {
                        ClipData.Item imageUri = data.getClipData().getItemAt(i);
                        imagePath.add(StorageHelper.convertUriToFilePath(getApplicationContext(), imageUri.getUri()));
                    }
                } else {
                    imagePath.add(StorageHelper.convertUriToFilePath(getApplicationContext(), data.getData()));
                }
            }
            // Crop the first picked image to a square before slicing
            FileUtils.startUCrop(this, imagePath.get(0), 1, 1);
        }
    }

    /**
     * On success it recycles the source bitmap, clears and hides every tile view, recycles the
     * previous tiles, then fills the views from the new list. The fill loop calls slices.get(i)
     * for each of the nine views, so the slicer must return at least nine tiles. The result panel
     * is hidden because the new tiles are not saved yet.
     */
    private ImageSlicer.SliceListener sliceListener =
            new ImageSlicer.SliceListener() {
                @Override
                public void onSliceSuccess(Bitmap sourceBitmap, List<Bitmap> slices) {
                    sourceBitmap.recycle();
                    slicer.setSrcBitmap(null);
                    for (ImageView imageView : imageViews) {
                        imageView.setImageBitmap(null);
                        imageView.setVisibility(View.GONE);
                    }
                    // Here slices names the field; the bare slices below is the callback parameter
                    // that holds the new tiles.
                    if (PictureNineActivity.this.slices != null) {
                        for (Bitmap slice : PictureNineActivity.this.slices) {
                            slice.recycle();
                        }
                    }
                    PictureNineActivity.this.slices = null;

                    for (int i = 0; i < sliceViews.size(); i++) {
                        sliceViews.get(i).setImageBitmap(slices.get(i));
                        sliceViews.get(i).setVisibility(View.VISIBLE);
                    }
                    // The field now owns the new tiles, which the next success will recycle and
                    // save will write.
                    PictureNineActivity.this.slices = slices;
                    progressLayout.setVisibility(View.GONE);
                    layoutResult.setVisibility(View.GONE);
                }

                @Override
                public void onSliceFailed() {
                    progressLayout.setVisibility(View.GONE);
                    layoutResult.setVisibility(View.GONE);
                }
            };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picture_nine);
        ButterKnife.bind(this);

        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.appbarColor)
                .navigationBarColor(R.color.backgroundColor)
                .init();

        toolbar.setTitle(getString(R.string.九宫格切图));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        this.toolbar.setNavigationOnClickListener(this::onBackClick);

        pickIntent.setType("image/*");
        pickIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);

        progressLayout = findViewById(R.id.layout_progress);
        layoutResult = findViewById(R.id.layout_result);
        resultText = findViewById(R.id.tv_result);
        imageViews.add((ImageView) findViewById(R.id.iv_image1));
        imageViews.add((ImageView) findViewById(R.id.iv_image2));
        imageViews.add((ImageView) findViewById(R.id.iv_image3));
        imageViews.add((ImageView) findViewById(R.id.iv_image4));
        imageViews.add((ImageView) findViewById(R.id.iv_image5));
        imageViews.add((ImageView) findViewById(R.id.iv_image6));
        imageViews.add((ImageView) findViewById(R.id.iv_image7));
        imageViews.add((ImageView) findViewById(R.id.iv_image8));
        imageViews.add((ImageView) findViewById(R.id.iv_image9));
    }

    /**
     * Writes every tile as a JPEG into a folder under external storage named from the current
     * time, so 14:05:09 gives 140509 and saves made in the same second share a folder. Every file
     * in one save shares a millisecond prefix followed by the tile number.
     */
    public void save(View view) {
        if (slices == null) return;
        FileUtils.LoadingDialog(this);
        String subDir = new SimpleDateFormat("HHmmss").format(new Date());
        // Creates the folder if it is missing; the exists check and mkdirs below repeat this with
        // java.io.File on the same path string.
        if (!StorageHelper.isExistFile(StorageHelper.getExternalStorageDir()
                .concat(FileSizeUtils.getToolsInfo() + "/九宫格切图/")
                .concat(subDir + "/"))) {
            StorageHelper.makeDir(StorageHelper.getExternalStorageDir()
                    .concat(FileSizeUtils.getToolsInfo() + "/九宫格切图/")
                    .concat(subDir + "/"));
        }
        File saveDir = new File(StorageHelper.getExternalStorageDir()
                .concat(FileSizeUtils.getToolsInfo() + "/九宫格切图/")
                .concat(subDir + "/"));
        String name = System.currentTimeMillis() + "";
        // Filled on the main thread as each file is written; it becomes resultText's tag when the
        // save completes.
        ArrayList files = new ArrayList();
        if (!saveDir.exists()) {
            saveDir.mkdirs();
        }

        // Write slices on the IO thread, report results on the main thread
        Observable.fromArray(slices.toArray(new Bitmap[0]))
                .map(slice -> saveSlice(saveDir, name, slice))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(file -> scanSlice(files, file),
                        throwable -> onSaveError(throwable),
                        () -> onSaveComplete(saveDir, files));
    }

    /**
     * Runs on the IO thread. The suffix is the tile's 1-based position found with indexOf, so the
     * third tile becomes <millis>_3.jpg. Quality 100 is the JPEG maximum. If compress or the
     * stream throws, close is skipped and RxJava routes the exception to onSaveError.
     */
    private File saveSlice(File saveDir, String name, Bitmap bitmap) throws Throwable {
        int i = slices.indexOf(bitmap);
        File file = new File(saveDir,
                name + "_" + (i + 1) + ".jpg");
        OutputStream stream = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        stream.close();
        return file;
    }

    /**
     * Runs on the main thread for each written file: it records the file and broadcasts a
     * media-scan request, which getMediaUri later relies on to find the file's row.
     */
    private void scanSlice(ArrayList files, File file) throws Throwable {
        Uri uri = Uri.fromFile(file);
        files.add(file);
        sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", uri));
    }

    /**
     * Dismisses the loading dialog that save opened through FileUtils.LoadingDialog, so
     * FileUtils.loadingDialog must still refer to it.
     */
    private void onSaveError(Throwable e) throws Throwable {
        e.printStackTrace();
        FileUtils.loadingDialog.dismiss();
        layoutResult.setVisibility(View.GONE);
    }

    /**
     * Shows the destination folder and stores the file list as resultText's tag, which shareSlices
     * reads.
     */
    private void onSaveComplete(File saveDir, ArrayList files) throws Throwable {
        FileUtils.loadingDialog.dismiss();
        layoutResult.setVisibility(View.VISIBLE);
        resultText.setText(Html.fromHtml(
                getString(R.string.切片已保存) + saveDir.getAbsolutePath() + "</font>" +
                        "<font color=\"#868686\"></font>"));
        resultText.setTag(files);
    }

    /**
     * Does nothing unless the clicked view carries a tag, which only onSaveComplete sets, on
     * resultText. Each file is resolved to a media-store Uri on the IO thread; the progress
     * overlay is shown on subscribe and hidden on error or completion.
     */
    public void shareSlices(View view) {
        if (view.getTag() != null) {
            ArrayList files = (ArrayList) view.getTag();
            ArrayList uris = new ArrayList();
            Observable.fromArray(files.toArray(new File[0]))
                    .map(file -> getMediaUri((File) file))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Uri>() {
                        @Override
                        public void onError(Throwable e) {
                            progressLayout.setVisibility(View.GONE);
                        }

                        @Override
                        public void onSubscribe(Disposable d) {
                            progressLayout.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onNext(Uri uri) {
                            uris.add(uri);
                        }

                        @Override
                        public void onComplete() {
                            progressLayout.setVisibility(View.GONE);
                            // Share all slices to the WeChat timeline screen
                            Intent share = new Intent("android.intent.action.SEND_MULTIPLE");
                            share.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            share.addFlags(1);
                            share.setType("image/jpeg");
                            share.setComponent(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI"));
                            share.setType("image/*");
                            share.putExtra("Kdescription", "");
                            share.putExtra("android.intent.extra.STREAM", uris);
                            startActivity(share);
                        }
                    });
        }
    }

    private Uri getMediaUri(File image) throws Throwable {
        String[] projection = {
                MediaStore.Images.Media._ID,
                MediaStore.Images.Media.DATA
        };
        ContentResolver cr = getContentResolver();
        String selection = MediaStore.Images.Media.DATA + "=?";
        Cursor cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection, new String[]{image.getAbsolutePath()}, null);
        if (cursor == null) return null;
        if (cursor.getCount() == 0) {
            cursor.close();
            return null;
        } else {
            cursor.moveToFirst();
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
            cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            cursor.close();
            return Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString() + "/" + id);
        }
    }
}
