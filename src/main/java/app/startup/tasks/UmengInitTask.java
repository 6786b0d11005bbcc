/*
 * Depends on UmengPreInitTask. Only when the user agreement has been accepted does it initialize
 * the application object and the push helper; otherwise it just builds status text.
 */
package app.startup.tasks;

import app.startup.task.AbstractStartupTask;
import app.startup.task.StartupTask;

import app.garbage.scan.FileSizeUtils;
import app.toolkit.AuthStatus;
import app.toolkit.UmengPushHelper;

import com.valtevex.aimanager.Apoo00on;

import java.util.ArrayList;
import java.util.List;

public class UmengInitTask extends AbstractStartupTask {
    @Override
    public List<Class<? extends StartupTask>> dependentArr() {
        // Listing the pre-init task makes a scheduler that follows dependentArr run
        // UMConfigure.preInit before this full setup.
        List<Class<? extends StartupTask>> list = new ArrayList();
        list.add(UmengPreInitTask.class);
        return list;
    }

    @Override
    public void run() {
        boolean isLegal = AuthStatus.isAuthUserAgreement();
        String str = "InitUmengTask运行开始，它所在的线程是：" + Thread.currentThread().getName() + ",isLegal==" + isLegal;
        if (isLegal){
            Apoo00on.getInstance().initApplication(Apoo00on.getInstance());
            UmengPushHelper umengPushHelper = new UmengPushHelper();
            umengPushHelper.UMinit(FileSizeUtils.getContext());
        }
        str = "InitUmengTask运行完毕，它所在的线程是：" + Thread.currentThread().getName();
    }
}
