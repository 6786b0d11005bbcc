/*
 * Runs a simple drawing board. The toolbar menu picks pen colour, pen size or saving, and five
 * cards drive undo, redo, draw mode, eraser mode and clearing on the PaletteView. ButterKnife
 * fills the view fields in onCreate, before any listener uses them. Pen colour and size are kept
 * in colorHex and penSize, so each dialog reopens at the last chosen value. Saving renders the
 * palette to a bitmap on a worker thread and writes a PNG named by the time. The media scanner
 * then indexes the file, and the saved path is reported.
 */
package com.valtevex.aimanager.manager.mytoolmanager;

import ui.widget.dialog.AppAlertDialog;
import app.garbage.scan.FileSizeUtils;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import image.slice.CommonUtil;
import lib.dialog.core.app.builder.AppDialogBuilder;
import com.gyf.immersionbar.ImmersionBar;
import com.tapadoo.alerter.Alerter;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.flask.colorpicker.ColorPickerView;
import com.google.android.material.card.MaterialCardView;
import com.valtevex.aimanager.R;
import com.valtevex.aimanager.manager.mytoolmanager.widget.PaletteView;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

/**
 * 简易画板
 */
public class DrawActivity extends AppCompatActivity {

    @BindView(R.id.root)
    public ViewGroup root;

    @BindView(R.id.toolbar)
    public Toolbar toolbar;

    @BindView(R.id.paletteView)
    public PaletteView paletteView;

    @BindView(R.id.card1)
    public MaterialCardView card1;
    @BindView(R.id.card2)
    public MaterialCardView card2;
    @BindView(R.id.card3)
    public MaterialCardView card3;
    @BindView(R.id.card4)
    public MaterialCardView card4;
    @BindView(R.id.card5)
    public MaterialCardView card5;

    /**
     * Kept as a string so it can go back through Color.parseColor as the colour picker's starting
     * colour.
     */
    private String colorHex = "#FF000000";
    /**
     * Starting pen size, and also the seek bar's position the first time the size dialog opens.
     */
    private int penSize = 6;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_draw);
        // Must run right after setContentView and before the toolbar and cards below are used,
        // because it fills those fields from the layout.
        ButterKnife.bind(this);
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.appbarColor)
                .navigationBarColor(R.color.backgroundColor)
                .init();

        toolbar.setTitle(getString(R.string.简易画板));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        toolbar.setNavigationOnClickListener(view -> onNavigationClick(view));

        // The draw card starts highlighted; the two mode handlers then move the highlight between
        // card3 and card4.
        card3.setCardBackgroundColor(getResources().getColor(R.color.SelectedBackColor));
        card1.setOnClickListener(view -> onUndoClick(view));
        card2.setOnClickListener(view -> onRedoClick(view));
        card3.setOnClickListener(view -> onDrawModeClick(view));
        card4.setOnClickListener(view -> onEraserModeClick(view));
        card5.setOnClickListener(view -> onClearClick(view));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_draw, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Menu items are told apart by comparing their titles with string resources, so the menu
        // titles and these strings must stay the same.
        String title = (String) item.getTitle();
        if (title.equals(getString(R.string.画笔颜色))) {
            //指定颜色选取器：搭配颜色滑块：监听颜色点击事件
            ColorPickerDialogBuilder.with(this)
                    .setTitle(getString(R.string.画笔颜色))
                    .initialColor(Color.parseColor(colorHex))
                    .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                    .density(12)
                    .setOnColorSelectedListener(selectedColor -> {
                    })
                    .setPositiveButton(getString(R.string.确定), (dialog, selectedColor, allColors) -> {
                        // Integer.toHexString gives the ARGB value, so opaque red 0xFFFF0000
                        // becomes "#ffff0000", which parseColor reads back the next time the
                        // picker opens.
                        colorHex = "#" + Integer.toHexString(selectedColor);
                        paletteView.setPenColor(selectedColor);
                    })
                    .setNegativeButton(getString(R.string.取消), (dialog, which) -> {

                    })
                    .showColorEdit(true)
                    .showAlphaSlider(false)
                    .setColorEditTextColor(getResources().getColor(R.color.editTextColor))
                    .build()
                    .show();
        }
        if (title.equals(getString(R.string.画笔大小))) {
            // Both buttons get null listeners here; their real handlers are set in
            // setupSizeDialogButtons when the dialog is shown.
            AppAlertDialog dialog = new AppDialogBuilder(this)
                    .setPositiveButton(R.string.确定, null)
                    .setNegativeButton(R.string.取消, null)
                    .create();
            dialog.setTitle(getString(R.string.画笔大小));
            View view = getLayoutInflater().inflate(R.layout.dialog_hbdx, null);
            dialog.setView(view);
            DiscreteSeekBar discreteSeekBar = view.findViewById(R.id.discreteSeekBar);
            discreteSeekBar.setProgress(penSize);
            // The dialog's button views are looked up from the show callback, and the handlers are
            // attached there.
            dialog.setOnShowListener(dialogInterface -> setupSizeDialogButtons(dialog, discreteSeekBar, dialogInterface));
            dialog.show();
            WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
            // Nine tenths of the screen width, divided first: 1080 / 10 * 9 = 972 pixels. The
            // width is set after show().
            layoutParams.width = getResources().getDisplayMetrics().widthPixels / 10 * 9;
            dialog.getWindow().setAttributes(layoutParams);
        }
        if (title.equals(getString(R.string.保存为图片))) {
            // This loading dialog is dismissed either in showSaveSuccess or in the null-path
            // branch of saveImage.
            CommonUtil.LoadingDialog(this);
            // Building the bitmap and writing the file run off the UI thread.
            new Thread(() -> saveImage()).start();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * 展示保存成功信息
     *
     * @param path 保存路径
     * @param s    扫描后的文件路径
     * @param uri  扫描后的文件 Uri
     */
    private void showSaveSuccess(String path, String s, Uri uri) {
        // 通知系统图库扫描该文件
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        // Broadcasts a scan request for the Uri that MediaScannerConnection reported, on top of
        // the scan that led here.
        intent.setData(uri);
        sendBroadcast(intent);
        CommonUtil.loadingDialog.dismiss();
        // The message shows the path that saveImage passed in, not the scanner's path s.
        Alerter.create(this)
                .setTitle(R.string.保存成功)
                .setText(getString(R.string.已保存到) + path)
                .setBackgroundColorInt(getResources().getColor(R.color.success))
                .show();
    }

    /**
     * The seek bar is read only when the positive button is pressed, so cancelling leaves penSize
     * and the palette unchanged.
     */
    private void applyPenSize(AppAlertDialog dialog, DiscreteSeekBar discreteSeekBar, View view) {
        dialog.dismiss();
        penSize = discreteSeekBar.getProgress();
        paletteView.setPenRawSize(penSize);
    }

    private void onNavigationClick(View view) {
        onBackPressed();
    }

    private void onUndoClick(View view) {
        paletteView.undo();
    }

    private void onRedoClick(View view) {
        paletteView.redo();
    }

    /**
     * Draw mode and eraser mode swap the two cards' colours, so exactly one of card3 and card4
     * shows the selected colour.
     */
    private void onDrawModeClick(View view) {
        card3.setCardBackgroundColor(getResources().getColor(R.color.SelectedBackColor));
        card4.setCardBackgroundColor(getResources().getColor(R.color.appbarColor));
        paletteView.setMode(PaletteView.Mode.DRAW);
    }

    private void onEraserModeClick(View view) {
        card4.setCardBackgroundColor(getResources().getColor(R.color.SelectedBackColor));
        card3.setCardBackgroundColor(getResources().getColor(R.color.appbarColor));
        paletteView.setMode(PaletteView.Mode.ERASER);
    }

    private void onClearClick(View view) {
        paletteView.clear();
    }

    private void setupSizeDialogButtons(
            AppAlertDialog dialog, DiscreteSeekBar discreteSeekBar, DialogInterface dialogInterface
    ) {
        Button positive = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        Button negative = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        // Replaces the dialog's default button handling: positive applies the chosen size and
        // dismisses the dialog, and negative only dismisses it.
        positive.setOnClickListener(v -> applyPenSize(dialog, discreteSeekBar, v));
        negative.setOnClickListener(v -> dialog.dismiss());
    }

    /**
     * Files go into a 简易画板 folder under FileSizeUtils.getToolsInfo(), named Image-HH-mm-ss.png
     * from the current hour, minute and second.
     */
    private void saveImage() {
        // 保存画板图片，成功后扫描文件并提示路径
        String savePath = CommonUtil.SaveImage(this, paletteView.buildBitmap(),
                FileSizeUtils.getToolsInfo() + "/简易画板/",
                "Image-" + new SimpleDateFormat("HH-mm-ss").format(new Date()) + ".png");
        // A null path from SaveImage counts as failure and closes the loading dialog here. On
        // success, showSaveSuccess closes it once the scan completes.
        if (savePath != null) {
            MediaScannerConnection
                    .scanFile(this, new String[]{savePath}, null, (path, uri) -> showSaveSuccess(savePath, path, uri));

        } else {
            CommonUtil.loadingDialog.dismiss();
        }
    }

}
