/*
 * Stand-in for the bloom SDK's background task runner.
 */
package base.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class TaskManager {
    private static final TaskManager INSTANCE = new TaskManager();
    private ExecutorService executor;

    public static TaskManager getInstance() {
        return INSTANCE;
    }

    public synchronized void start() {
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor(r -> {
                Thread thread = new Thread(r, "bloom-tasks");
                thread.setDaemon(true);
                return thread;
            });
        }
    }

    public synchronized void execute(Runnable task) {
        start();
        executor.execute(task);
    }
}
