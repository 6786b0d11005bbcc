/*
 * Sleeps two seconds on whatever thread runs it and builds a status message. Returning true from
 * needWait asks callers to wait for it to finish.
 */
package app.startup.tasks;

import app.startup.task.AbstractStartupTask;

public class BaiduMapInitTask extends AbstractStartupTask {
    @Override
    public void run() {
        try {
            Thread.sleep(2000);
            String str = "InitBaiduMapTask运行完毕，它所在的线程是：" + Thread.currentThread().getName();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean needWait() {
        return true;
    }
}
