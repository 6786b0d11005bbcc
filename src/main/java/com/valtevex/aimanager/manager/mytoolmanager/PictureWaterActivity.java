/*
 * Lets the user pick a picture, set a text and its look, and save the watermarked result.
 * onActivityResult loads the pick into sourceBitmap. The text box, the toggle group, the three
 * seekbars and the colour dialog all call drawWater, which rebuilds waterBitmap from sourceBitmap
 * on every change and shows it. The save menu item starts saveImage on a worker thread. saveImage
 * writes waterBitmap, asks the media scanner to index it, and onImageSaved closes the loading
 * dialog and shows the result on the UI thread.
 */
package com.valtevex.aimanager.manager.mytoolmanager;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.gyf.immersionbar.ImmersionBar;
import com.tapadoo.alerter.Alerter;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.valtevex.aimanager.R;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

import java.text.SimpleDateFormat;
import java.util.Date;

import app.garbage.scan.FileSizeUtils;
import image.slice.CommonUtil;
import image.slice.StorageHelper;

/**
 * 图片加水印: draws the typed text on the picked picture, once in the middle or tiled, with the
 * chosen colour, size (seekbar1), opacity (seekbar2) and angle (seekbar3), and saves it as a PNG.
 */
public class PictureWaterActivity extends AppCompatActivity {
    @BindView(R.id.root)
    public ViewGroup root;
    @BindView(R.id.toolbar)
    public Toolbar toolbar;
    @BindView(R.id.xztp)
    public MaterialButton xztp;
    @BindView(R.id.ys)
    public MaterialCardView ys;
    @BindView(R.id.ys1)
    public MaterialCardView ys1;
    @BindView(R.id.img)
    public ImageView img;
    @BindView(R.id.toggle)
    public MaterialButtonToggleGroup toggle;
    @BindView(R.id.textInputLayout)
    public TextInputLayout textInputLayout;
    @BindView(R.id.textInputEditText)
    public TextInputEditText textInputEditText;
    @BindView(R.id.seekbar1)
    public DiscreteSeekBar seekbar1;
    @BindView(R.id.seekbar2)
    public DiscreteSeekBar seekbar2;
    @BindView(R.id.seekbar3)
    public DiscreteSeekBar seekbar3;

    /**
     * Tag that onActivityResult compares with to recognise the answer to pickImage.
     */
    public final int requestCode = 101;
    /**
     * Decoded pick, never drawn on, so each redraw starts from a clean picture.
     */
    private Bitmap sourceBitmap = null;
    /**
     * Last rendered result; stays null until a picture is drawn, which the save menu item checks.
     */
    private Bitmap waterBitmap = null;
    /**
     * Text colour; white until the dialog's positive button picks another.
     */
    private int color = Color.WHITE;

    private void onNavigationClick(View view) {
        onBackPressed();
    }

    private void pickImage(View view) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, requestCode);
    }

    /**
     * Only the positive button changes the colour; live selection does nothing. The alpha slider
     * is hidden since drawWater's setAlpha replaces the colour's alpha with seekbar2's value.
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

    /**
     * Stores the colour, repaints the ys1 swatch and redraws so the picture follows at once.
     */
    private void onColorPicked(DialogInterface dialog, int selectedColor, Integer[] allColors) {
        color = selectedColor;
        ys1.setCardBackgroundColor(color);
        drawWater();
    }

    /**
     * Redraws the watermark on a copy of the picked picture. The text size is a percentage of the
     * picture's width, so the result looks the same whatever the picture's resolution.
     */
    private void drawWater() {
        // Before any picture is picked there is nothing to draw on, and waterBitmap stays null.
        if (sourceBitmap == null) {
            return;
        }
        // A fresh mutable copy each time, so earlier text never piles up and Canvas can draw on
        // it.
        waterBitmap = sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);
        // With no text the plain copy is shown unchanged.
        String text = textInputEditText.getText() == null ? "" : textInputEditText.getText().toString();
        if (!text.isEmpty()) {
            Canvas canvas = new Canvas(waterBitmap);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(color);
            // Percent to 0..255 with integer division, e.g. 50 gives 12750 / 100 = 127.
            paint.setAlpha(seekbar2.getProgress() * 255 / 100);
            // Percent of picture width, e.g. 1000 px at 5 gives 50 px; at least 1 so a 0 setting
            // still has a valid size.
            paint.setTextSize(Math.max(1, waterBitmap.getWidth() * seekbar1.getProgress() / 100f));
            paint.setTextAlign(Paint.Align.CENTER);
            float textWidth = paint.measureText(text);
            // The text size stands in for the line height in the spacing and baseline below.
            float textHeight = paint.getTextSize();
            float centerX = waterBitmap.getWidth() / 2f;
            float centerY = waterBitmap.getHeight() / 2f;
            // Turns the canvas by seekbar3's value in degrees about the centre, so both layouts
            // below are rotated.
            canvas.rotate(seekbar3.getProgress(), centerX, centerY);
            if (toggle.getCheckedButtonId() == R.id.button2) {
                // Tiled: the rotated canvas is covered out to the picture's diagonal.
                float reach = (float) Math.hypot(waterBitmap.getWidth(), waterBitmap.getHeight());
                // Gaps of half a text width across and two text heights down, e.g. 200 px wide
                // text gives a 300 px step.
                float stepX = textWidth * 1.5f;
                float stepY = textHeight * 3;
                // For an 800 x 600 picture reach is 1000, so rows run from 1000 above to 1000
                // below the centre.
                for (float y = centerY - reach; y < centerY + reach; y += stepY) {
                    for (float x = centerX - reach; x < centerX + reach; x += stepX) {
                        canvas.drawText(text, x, y, paint);
                    }
                }
            } else {
                // drawText's y is the baseline; dropping it by a third of the size, e.g. 20 px at
                // size 60, roughly centres the glyphs vertically.
                canvas.drawText(text, centerX, centerY + textHeight / 3, paint);
            }
        }
        img.setImageBitmap(waterBitmap);
    }

    /**
     * Runs on the thread started in onOptionsItemSelected, so UI work below goes through
     * runOnUiThread.
     */
    private void saveImage() {
        // The name has only the time of day, e.g. Image-14-05-09.png.
        String fileName = "Image-" + new SimpleDateFormat("HH-mm-ss").format(new Date()) + ".png";
        // A null path is taken as a failed write.
        String saveFile = CommonUtil.SaveImage(this, waterBitmap, FileSizeUtils.getToolsInfo() + "/图片加水印/", fileName);
        if (saveFile != null) {
            // The scan callback runs off the UI thread and gets the indexed file's uri.
            MediaScannerConnection.scanFile(this, new String[]{saveFile}, null,
                    (s, uri) -> onImageSaved(saveFile, uri));
        } else {
            // On failure only the loading dialog is closed; no message is shown.
            runOnUiThread(() -> CommonUtil.loadingDialog.dismiss());
        }
    }

    private void onImageSaved(String saveFile, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(uri);
        sendBroadcast(intent);
        runOnUiThread(() -> {
            CommonUtil.loadingDialog.dismiss();
            Alerter.create(PictureWaterActivity.this)
                    .setTitle(R.string.保存成功)
                    .setText(getString(R.string.已保存到) + saveFile)
                    .setBackgroundColorInt(getResources().getColor(R.color.success))
                    .show();
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The parameter shadows the field, hence this.requestCode; a cancelled pick or empty
        // result is ignored.
        if (requestCode == this.requestCode && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            String path = StorageHelper.convertUriToFilePath(getApplicationContext(), data.getData());
            // Decoded with 1024 x 1024 passed as bounds; if it yields null, drawWater returns at
            // once and the view keeps its old picture.
            sourceBitmap = StorageHelper.decodeSampleBitmapFromPath(path, 1024, 1024);
            img.setVisibility(View.VISIBLE);
            drawWater();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picture_water);
        // Must run before any @BindView field is used below.
        ButterKnife.bind(this);

        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.appbarColor)
                .init();

        toolbar.setTitle("图片加水印");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        toolbar.setNavigationOnClickListener(this::onNavigationClick);

        // Makes the swatch match the starting colour.
        ys1.setCardBackgroundColor(color);
        xztp.setOnClickListener(this::pickImage);
        ys.setOnClickListener(this::showColorPicker);
        // Fires on both checking and unchecking a button, so a switch may redraw twice.
        toggle.addOnButtonCheckedListener((group, checkedId, isChecked) -> drawWater());
        textInputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                drawWater();
            }
        });
        // One listener for all three seekbars, since any of them only needs a redraw.
        DiscreteSeekBar.OnProgressChangeListener redraw = new DiscreteSeekBar.OnProgressChangeListener() {
            @Override
            public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
                drawWater();
            }

            @Override
            public void onStartTrackingTouch(DiscreteSeekBar seekBar) {}

            @Override
            public void onStopTrackingTouch(DiscreteSeekBar seekBar) {}
        };
        seekbar1.setOnProgressChangeListener(redraw);
        seekbar2.setOnProgressChangeListener(redraw);
        seekbar3.setOnProgressChangeListener(redraw);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_picture_water, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The item is matched by its title text, so the menu title must equal R.string.保存图片.
        String title = String.valueOf(item.getTitle());
        if (title.equals(getString(R.string.保存图片))) {
            if (waterBitmap == null) {
                Alerter.create(this)
                        .setTitle(R.string.温馨提示)
                        .setText(R.string.请先选择图片)
                        .setBackgroundColorInt(getResources().getColor(R.color.error))
                        .show();
            } else {
                // The dialog is opened here on the UI thread; saveImage or onImageSaved closes it.
                CommonUtil.LoadingDialog(this);
                new Thread(this::saveImage).start();
            }
        }
        return super.onOptionsItemSelected(item);
    }
}
