/*
 * Sleeps one second and builds a status message. Through runOnMainThread it declares that it runs
 * on the main thread.
 */
package app.startup.tasks;

import app.startup.task.AbstractStartupTask;

public class BuglyInitTask extends AbstractStartupTask {
    @Override
    public boolean runOnMainThread() {
        return true;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(1000);
            String str = "InitBuglyTask运行完毕，它所在的线程是：" + Thread.currentThread().getName();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
