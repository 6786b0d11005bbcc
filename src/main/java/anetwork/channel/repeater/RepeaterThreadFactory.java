/*
 * Names each new thread from the counter shared through RepeaterExecutor, so the first is
 * RepeaterThread:0 and the next RepeaterThread:1.
 */
package anetwork.channel.repeater;

import java.util.concurrent.ThreadFactory;

/**
 * Description: Customized Thread Factory
 */
public final class RepeaterThreadFactory implements ThreadFactory {
    @Override
    public Thread newThread(Runnable r) {
        String threadName = String.format("RepeaterThread:%d", RepeaterExecutor.getThreadCounter().getAndIncrement());
        Thread t = new Thread(r, threadName);
        return t;
    }
}
