/*
 * Uses the same name check as AppNameCheckTask, but on a mismatch it shows a modal dialog instead
 * of exiting at once. The dialog's only button ends the process.
 */
package app.startup.tasks;

import app.startup.task.AbstractStartupTask;

import app.garbage.scan.AppConfig;
import app.garbage.scan.FileSizeUtils;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.valtevex.aimanager.R;

public class AuthFailDialogTask extends AbstractStartupTask {
    public static boolean isEmpty(String paramString){
        if (paramString == null || "".equals(paramString))
           return true;
        return false;
    }
    @Override
    public void run() {
        String str1 = FileSizeUtils.getAppName(FileSizeUtils.getContext());
        String str = AppConfig.setHttpTempoolooloo(str1);
        // A null or empty transformed name, or one equal to either expected resource string, skips
        // the dialog entirely.
        if (str != null && !isEmpty(str))
            if (!str.equals(FileSizeUtils.getContext().getString(R.string.appname_temp1)))
                if (!str.equals(FileSizeUtils.getContext().getString(R.string.appname_temp2)))
                    try{
                        AlertDialog.Builder appAlertDialogBuilder = new AlertDialog.Builder(FileSizeUtils.getContext(), com.airbnb.lottie.R.style.Theme_AppCompat_Light_Dialog);
                        // The message text is AppConfig.getHttpTempoolooloo applied to a fixed
                        // string constant.
                        String str4 = AppConfig.getHttpTempoolooloo("Vwg9Wl/CsAa9n0nqoepvEPAZzYTjnIMDRD1yKvhuXx7OcAEs6OmHEot/ffu87u8v/fSoaU7WwpqfZ1dP8vw0TA==");
                        AlertDialog dialog = appAlertDialogBuilder.setMessage(str4).setPositiveButton("确定",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
                                        System.exit(1);
                                    }
                                }).setCancelable(false).create();
                        dialog.show();
                    }catch (Throwable e){
                        System.exit(1);
                        e.printStackTrace();
                    }
    }

    @Override
    public boolean runOnMainThread() {
        return true;
    }
}
