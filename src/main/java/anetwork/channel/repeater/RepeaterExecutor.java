/*
 * Holds two single-thread executors and routes each task by hash, so tasks with the same hash run
 * one at a time in submission order.
 */
package anetwork.channel.repeater;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class RepeaterExecutor {
    private static final ExecutorService[] executors = new ExecutorService[2];

    private static AtomicInteger threadCounter = new AtomicInteger(0);

    static {
        for (int i = 0; i < 2; i++) {
            executors[i] = Executors.newSingleThreadExecutor(new RepeaterThreadFactory());
        }
    }

    public static AtomicInteger getThreadCounter() {
        return threadCounter;
    }

    public static void execute(int hashcode, Runnable command) {
        // Java's % keeps the sign, so -7 % 2 is -1 and abs makes it 1; the index is always 0 or 1.
        int index = Math.abs(hashcode % 2);
        executors[index].submit(command);
    }
}
