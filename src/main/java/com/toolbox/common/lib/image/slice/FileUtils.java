/*
 * The cropped image is written to a new JPEG in the app cache, named with the current time, so
 * earlier crops are not overwritten. uCrop returns the result to the activity's onActivityResult.
 */
package com.toolbox.common.lib.image.slice;

import android.app.Activity;
import android.net.Uri;

import com.yalantis.ucrop.UCrop;

import java.io.File;

import image.slice.CommonUtil;

/** CommonUtil's loading dialog and image saving, plus starting a uCrop crop with a fixed aspect. */
public class FileUtils extends CommonUtil {

    public static void startUCrop(Activity activity, String sourcePath, float aspectX, float aspectY) {
        Uri source = Uri.fromFile(new File(sourcePath));
        Uri destination = Uri.fromFile(new File(activity.getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg"));
        UCrop.of(source, destination)
                .withAspectRatio(aspectX, aspectY)
                .start(activity);
    }
}
