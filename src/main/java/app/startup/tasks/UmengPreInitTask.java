/*
 * Calls UMConfigure.preInit with the app key and channel id read from string resources. Unlike
 * UmengInitTask, it does not check the user agreement first.
 */
package app.startup.tasks;

import app.startup.task.AbstractStartupTask;

import app.garbage.scan.FileSizeUtils;

import com.valtevex.aimanager.R;
import com.umeng.commonsdk.UMConfigure;

public class UmengPreInitTask extends AbstractStartupTask {
    @Override
    public void run() {
        String str = "InitPreUmengTask运行开始，它所在的线程是：" + Thread.currentThread().getName();
        UMConfigure.preInit(FileSizeUtils.getContext(),
                FileSizeUtils.getContext().getString(R.string.umeng_appkey),
                FileSizeUtils.getContext().getString(R.string.channel_id));
    }
}
