/*
 * A Runnable whose run only calls the subclass's doWork.
 */
package app.async;

/**
 * 后台任务，由TaskExecutor在线程池中执行
 */
public abstract class Task implements Runnable {

    @Override
    public void run() {
        doWork();
    }

    public abstract void doWork();
}
