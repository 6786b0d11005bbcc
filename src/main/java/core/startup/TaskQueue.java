/*
 * Runs queued startup tasks one at a time, only while the calling thread's message queue is idle.
 */
package core.startup;

import app.startup.task.StartupTask;
import app.startup.task.TaskRunner;

import android.os.Looper;
import android.os.MessageQueue;

import java.util.LinkedList;
import java.util.Queue;

public class TaskQueue {
    private Queue<StartupTask> tasks = new LinkedList<>();

    public TaskQueue addTask(StartupTask task) {
        tasks.add(task);
        return this;
    }
    /**
     * Each idle pass runs at most one task; returning true while tasks remain keeps the handler
     * registered for the next idle moment, and false removes it.
     */
    private MessageQueue.IdleHandler idleHandler = new MessageQueue.IdleHandler() {
        @Override
        public boolean queueIdle() {
            if (tasks.size() > 0) {
                StartupTask task = tasks.poll();
                new TaskRunner(task).run();
            }

            return !tasks.isEmpty();
        }
    };

    /**
     * The handler is attached to the queue of whichever thread calls this.
     */
    public void start() {
        Looper.myQueue().addIdleHandler(idleHandler);
    }


}
