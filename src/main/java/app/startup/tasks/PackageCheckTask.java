/*
 * Runs the package check from AppNameCheckTask on its own. It takes the stored package name, or
 * the installed one as a fallback, transforms it, and ends the process when the result differs
 * from the expected resource string.
 */
package app.startup.tasks;

import app.startup.task.AbstractStartupTask;

import app.garbage.scan.AppConfig;
import app.garbage.scan.FileSizeUtils;
import app.garbage.scan.UmengEvents;
import app.toolkit.AuthStatus;

import com.valtevex.aimanager.Apoo00on;
import com.valtevex.aimanager.R;

public class PackageCheckTask extends AbstractStartupTask {
    public static boolean isEmpty(String paramString){
        if (paramString == null || "".equals(paramString))
           return true;
        return false;
    }
    @Override
    public void run() {
        AppConfig appConfig = AppConfig.getInstance();
        // str3 first holds the stored value and is then reused for the transformed package name.
        String str2, str3 = appConfig.getString("O0o0o0o0o", "");
        if (isEmpty(str3)){
            str2 = Apoo00on.getInstance().getPackageName();
        }else {
            str2 = str3;
        }
        str3 = AppConfig.setHttpTempoolooloo(str2);
        // A null or empty transformed value passes. On a mismatch, an exit event is logged only if
        // the user agreement was accepted, then the process exits with status 1.
        if (str3 != null && !isEmpty(str3))
            if (!str3.equals(FileSizeUtils.getContext().getString(R.string.apk_temp1))){
                if (AuthStatus.isAuthUserAgreement()){
                    UmengEvents.onEvent("umeng_exit");
                }
                System.exit(1);
            }
    }

    @Override
    public boolean runOnMainThread() {
        return true;
    }
}
