/*
 * One shared instance that sends Runnables to the work pool and Task objects to the cached pool of
 * ThreadPools.
 */
package app.async;

import app.util.ThreadPools;

public class TaskExecutor {

    private static final TaskExecutor INSTANCE = new TaskExecutor();

    public static TaskExecutor getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable runnable) {
        ThreadPools.workExecutor.execute(runnable);
    }

    public void executeCached(Task task) {
        ThreadPools.cachedExecutor.execute(task);
    }
}
