/*
 * Declares ShareInitTask as its only dependency, so a scheduler that follows dependentArr runs it
 * after that task. It then sleeps one and a half seconds and builds a status message.
 */
package app.startup.tasks;

import app.startup.task.AbstractStartupTask;
import app.startup.task.StartupTask;

import java.util.ArrayList;
import java.util.List;

public class JPushInitTask extends AbstractStartupTask {
    @Override
    public List<Class<? extends StartupTask>> dependentArr() {
        // A new list is built on every call.
        List<Class<? extends StartupTask>> list = new ArrayList<>();
        list.add(ShareInitTask.class);
        return list;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(1500);
            String str = "InitJPushTask运行完毕，它所在的线程是：" + Thread.currentThread().getName();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
