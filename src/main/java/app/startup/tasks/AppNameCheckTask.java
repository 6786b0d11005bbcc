/*
 * At startup, checks the app's display name and its package name, each transformed by
 * AppConfig.setHttpTempoolooloo, against expected string resources. The process ends when either
 * one differs.
 */
package app.startup.tasks;

import app.startup.task.AbstractStartupTask;

import app.garbage.scan.AppConfig;
import app.garbage.scan.FileSizeUtils;
import app.garbage.scan.UmengEvents;
import app.toolkit.AuthStatus;

import com.valtevex.aimanager.Apoo00on;
import com.valtevex.aimanager.R;

public class AppNameCheckTask extends AbstractStartupTask {

    public static boolean isEmpty(String paramString){
        if (paramString == null || "".equals(paramString))
           return true;
        return false;
    }
    @Override
    public void run() {
        String str1 = FileSizeUtils.getAppName(FileSizeUtils.getContext());
        String str2 = AppConfig.setHttpTempoolooloo(str1);
        AppConfig appConfig = AppConfig.getInstance();
        // A package name stored under this AppConfig key is used first. The installed package name
        // is used only when the stored value is missing or empty.
        String str3 = appConfig.getString("O0o0o0o0o", "");
        if (isEmpty(str3))
            str3 = Apoo00on.getInstance().getPackageName();
        String str22 = AppConfig.setHttpTempoolooloo(str3);
        // The name passes if its transformed value is null or empty, or equals either resource
        // string. Any other value ends the process with status 1, and an exit event is logged
        // first only if the user agreement was accepted.
        if (str2 != null && !isEmpty(str2))
            if (!str2.equals(FileSizeUtils.getContext().getString(R.string.appname_temp1)))
                if (!str2.equals(FileSizeUtils.getContext().getString(R.string.appname_temp2))){
                    if (AuthStatus.isAuthUserAgreement())
                        UmengEvents.onEvent("umeng_exit");
                    System.exit(1);
                }

        // The package check accepts only one resource string. Any other value exits the same way.
        if (str22 != null && !isEmpty(str22))
            if (!str22.equals(FileSizeUtils.getContext().getString(R.string.apk_temp1))){
                if (AuthStatus.isAuthUserAgreement()){
                    UmengEvents.onEvent("umeng_exit");
                }
                System.exit(1);
            }
    }

    /**
     * When the task runs through TaskRunner, returning true skips the scheduler's unlock and
     * finish calls.
     */
    @Override
    public boolean runOnMainThread() {
        return true;
    }
}
