/*
 * Stand-in for the bloom SDK's background task runner, which the app starts; the stand-ins give
 * it no tasks.
 */
package base.task;

public final class TaskManager {
    private static final TaskManager INSTANCE = new TaskManager();

    public static TaskManager getInstance() {
        return INSTANCE;
    }

    public synchronized void start() {
    }
}
