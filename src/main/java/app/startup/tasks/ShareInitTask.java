/*
 * Sleeps three seconds on its thread and builds a status message. JPushInitTask lists this task as
 * its dependency.
 */
package app.startup.tasks;

import app.startup.task.AbstractStartupTask;

public class ShareInitTask extends AbstractStartupTask {
    @Override
    public void run() {
        try {
            Thread.sleep(3000);
            String str = "InitShareTask运行完毕，它所在的线程是：" + Thread.currentThread().getName();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
