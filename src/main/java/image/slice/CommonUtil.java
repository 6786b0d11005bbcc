package image.slice;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.view.View;
import android.widget.ProgressBar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/** Loading dialog, image saving and rounded ripple backgrounds shared by the tool screens. */
public class CommonUtil {
    public static AlertDialog loadingDialog;

    public static void LoadingDialog(Activity activity) {
        ProgressBar progressBar = new ProgressBar(activity);
        int padding = (int) (24 * activity.getResources().getDisplayMetrics().density);
        progressBar.setPadding(padding, padding, padding, padding);
        loadingDialog = new AlertDialog.Builder(activity)
                .setView(progressBar)
                .setCancelable(false)
                .create();
        loadingDialog.show();
    }

    public static String SaveImage(Context context, Bitmap bitmap, String subDir, String fileName) {
        File dir = new File(StorageHelper.getExternalStorageDir().concat(subDir));
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        File file = new File(dir, fileName);
        Bitmap.CompressFormat format = fileName.toLowerCase().endsWith(".png")
                ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        try {
            OutputStream stream = new FileOutputStream(file);
            bitmap.compress(format, 100, stream);
            stream.close();
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void setRipple(Context context, View view, int color, int strokeWidth,
                                 int topLeft, int topRight, int bottomRight, int bottomLeft) {
        float density = context.getResources().getDisplayMetrics().density;
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(color);
        if (strokeWidth > 0) {
            shape.setStroke((int) (strokeWidth * density), color);
        }
        shape.setCornerRadii(new float[]{
                topLeft * density, topLeft * density,
                topRight * density, topRight * density,
                bottomRight * density, bottomRight * density,
                bottomLeft * density, bottomLeft * density});
        view.setBackground(new RippleDrawable(ColorStateList.valueOf(Color.parseColor("#33000000")), shape, null));
    }
}
