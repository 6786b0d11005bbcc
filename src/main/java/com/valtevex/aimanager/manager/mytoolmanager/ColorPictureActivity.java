/*
 * Makes a single-colour PNG whose width and height come from two seekbars. onCreate builds a black
 * bitmap at the seekbars' starting sizes. The bitmap is rebuilt whenever either seekbar moves or a
 * colour is confirmed in the picker dialog, so the color and bitmap fields always match the
 * preview. Choosing the save menu item shows the shared loading dialog and runs saveImage on a new
 * thread. saveImage writes the image through CommonUtil; after a media scan of the saved path,
 * onImageSaved closes the dialog and shows a success alert.
 */
package com.valtevex.aimanager.manager.mytoolmanager;

import com.gyf.immersionbar.ImmersionBar;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import image.slice.CommonUtil;
import com.tapadoo.alerter.Alerter;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.flask.colorpicker.ColorPickerView;
import com.google.android.material.card.MaterialCardView;
import com.valtevex.aimanager.R;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

/**
 * 纯色图制作
 */
public class ColorPictureActivity extends AppCompatActivity {

    @BindView(R.id.root)
    public ViewGroup root;
    @BindView(R.id.toolbar)
    public Toolbar toolbar;
    @BindView(R.id.ys)
    public MaterialCardView ys;
    @BindView(R.id.ys1)
    public MaterialCardView ys1;
    @BindView(R.id.img)
    public ImageView img;
    @BindView(R.id.seekbar1)
    public DiscreteSeekBar seekbar1;
    @BindView(R.id.seekbar2)
    public DiscreteSeekBar seekbar2;

    /**
     * Replaced by a new bitmap on every size or colour change.
     */
    private Bitmap bitmap = null;
    /**
     * Current fill colour. It starts as black and is also the picker's initial colour.
     */
    private int color = Color.BLACK;

    private void onNavigationClick(View view) {
        onBackPressed();
    }

    /**
     * The dialog shows a flower-style wheel with 12 density steps and a hex edit field, but no
     * alpha slider. Only the positive button applies a colour; live selection changes and cancel
     * do nothing.
     */
    private void showColorPicker(View view) {
        ColorPickerDialogBuilder
                .with(view.getContext())
                .setTitle(getString(R.string.图片颜色))
                .initialColor(color)
                .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                .density(12)
                .setOnColorSelectedListener(selectedColor -> {})
                .setPositiveButton(getString(R.string.确定), this::onColorPicked)
                .setNegativeButton(getString(R.string.取消), (dialog1, which) -> {})
                .showColorEdit(true)
                .showAlphaSlider(false)
                .setColorEditTextColor(getResources().getColor(R.color.editTextColor))
                .build()
                .show();
    }

    private void onColorPicked(DialogInterface dialog, int selectedColor, Integer[] allColors) {
        color = selectedColor;
        ys1.setCardBackgroundColor(color);
        // Width comes from seekbar1 and height from seekbar2. createBitmap rejects a width or
        // height of zero, so both seekbars must stay at 1 or above. ARGB_8888 uses 4 bytes per
        // pixel, so 1000 by 1000 takes 4,000,000 bytes.
        bitmap = Bitmap.createBitmap(seekbar1.getProgress(), seekbar2.getProgress(), Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        img.setImageBitmap(bitmap);
    }

    private void saveImage() {
        // The cast holds because the image is only ever set through setImageBitmap, which wraps
        // the bitmap in a BitmapDrawable.
        Bitmap bitmap = ((BitmapDrawable) img.getDrawable()).getBitmap();
        SimpleDateFormat formatter = new SimpleDateFormat("HH-mm-ss");
        Date curDate = new Date(System.currentTimeMillis());
        // Names use only the time of day, for example Image-14-15-09.png. Two saves in the same
        // second share a file name.
        String str = formatter.format(curDate);
        String fileName = "Image-" + str + ".png";
        String savePath = "/小二清理/纯色图制作/";
        String saveFile = CommonUtil.SaveImage(this, bitmap, savePath, fileName);
        // A null path means the save did not produce a file, so only the loading dialog is closed
        // and no alert appears.
        if (saveFile != null) {
            MediaScannerConnection.scanFile(this,
                    new String[]{saveFile}, null,
                    (s, uri1) -> onImageSaved(saveFile, s, uri1));
        } else
            CommonUtil.loadingDialog.dismiss();
    }

    /**
     * Runs as the scanner's completion callback. It also broadcasts a scan request for the
     * returned uri, then closes the loading dialog and shows the saved path.
     */
    private void onImageSaved(String saveFile, String s, Uri uri1) {
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(uri1);
        sendBroadcast(intent);
        CommonUtil.loadingDialog.dismiss();
        Alerter.create(ColorPictureActivity.this)
                .setTitle(R.string.保存成功)
                .setText(getString(R.string.已保存到) + saveFile)
                .setBackgroundColorInt(getResources().getColor(R.color.success))
                .show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_color_picture);
        ButterKnife.bind(this);

        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.appbarColor)
                .navigationBarColor(R.color.backgroundColor)
                .init();

        toolbar.setTitle(getString(R.string.纯色图制作));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        toolbar.setNavigationOnClickListener(this::onNavigationClick);

        // Uses the seekbars' starting progress values and the default black colour to build the
        // first preview.
        bitmap = Bitmap.createBitmap(seekbar1.getProgress(), seekbar2.getProgress(), Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        img.setImageBitmap(bitmap);

        ys.setOnClickListener(this::showColorPicker);

        seekbar1.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
            @Override
            public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
                // Reads both seekbars rather than using value, so either listener yields the same
                // width-by-height bitmap. It runs for every progress change, including ones made
                // in code.
                bitmap = Bitmap.createBitmap(seekbar1.getProgress(), seekbar2.getProgress(), Bitmap.Config.ARGB_8888);
                bitmap.eraseColor(color);
                img.setImageBitmap(bitmap);
            }

            @Override
            public void onStartTrackingTouch(DiscreteSeekBar seekBar) {}

            @Override
            public void onStopTrackingTouch(DiscreteSeekBar seekBar) {}
        });
        seekbar2.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
            @Override
            public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
                bitmap = Bitmap.createBitmap(seekbar1.getProgress(), seekbar2.getProgress(), Bitmap.Config.ARGB_8888);
                bitmap.eraseColor(color);
                img.setImageBitmap(bitmap);
            }

            @Override
            public void onStartTrackingTouch(DiscreteSeekBar seekBar) {}

            @Override
            public void onStopTrackingTouch(DiscreteSeekBar seekBar) {}
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_picture_water, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Assumes the menu title is a String, and matches the save item by its resource text.
        String title = (String) item.getTitle();
        if (title.equals(getString(R.string.保存图片))) {
            // Shows the loading dialog on the main thread before the worker starts; saveImage or
            // onImageSaved closes it.
            CommonUtil.LoadingDialog(this);
            try {
                // The catch only covers failure to start the thread. Exceptions thrown inside
                // saveImage happen on the new thread and are not caught here.
                new Thread(this::saveImage).start();
            } catch (Exception ignored) {}
        }
        return super.onOptionsItemSelected(item);
    }

}
