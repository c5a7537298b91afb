/*
 * Builds each listed StartupTask by reflection and dispatches it to the UI thread or the shared
 * work executor, as the task asks. runAll is the entry point. Tasks are dispatched in list order,
 * but they run asynchronously on two threads, so a background task may finish after later
 * main-thread tasks. No task waits for another.
 */
package app.startup.tasks;

import android.app.Application;

import com.android.lib.string.decrypt.Base64DecryptUtils;

import app.util.DebugLog;
import app.util.ThreadPools;
import app.assets.loader.ThreadUtils;

import java.util.ArrayList;
import java.util.List;

public class StartupTaskRunner {
    /**
     * Built on the first call to getTaskClasses and reused afterward; its order is the dispatch
     * order.
     */
    public static List<Class<? extends StartupTask>> taskClasses = null;
    /** 添加需要手动初始化的任务列表 */
    public static List<Class<? extends StartupTask>> getTaskClasses() {
        if (taskClasses == null) {
            taskClasses = new ArrayList<>();
            taskClasses.add(MarketSdkStartupTask.class);
            taskClasses.add(AnalyticsStartupTask.class);
            taskClasses.add(MimoSdkStartupTask.class);
            taskClasses.add(PackageReceiverStartupTask.class);
            taskClasses.add(DebugReceiverStartupTask.class);
            taskClasses.add(ConfigStartupTask.class);
            taskClasses.add(LandingPageStartupTask.class);
        }
        return taskClasses;
    }

    public static void runOnMainThread(final StartupTask task, final Application application) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (task != null) task.init(application);
            }
        });
    }

    public static void runInBackground(final StartupTask task, final Application application) {
        ThreadPools.workExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (task != null) task.init(application);
            }
        });
    }

    public static void runAll(final Application application) {
        StartupTask startupTask;
        for (Class<? extends StartupTask> clazz : getTaskClasses()) {
            if (clazz == null) {
                continue;
            }
            // Reset on each pass so that a failed newInstance can't dispatch the previous
            // iteration's task again.
            startupTask = null;
            try {
                // A class that newInstance can't build, such as one without an accessible
                // no-argument constructor, has its exception message logged and is skipped, and
                // the loop continues with the rest.
                startupTask = clazz.newInstance();
            } catch (Exception e) {
                DebugLog.logError(Base64DecryptUtils.decrypt(new byte[]{}, 173), e.getMessage());
            }
            if (startupTask == null) {
                continue;
            }
            if (startupTask.runsOnMainThread()) {
                runOnMainThread(startupTask, application);
            } else {
                runInBackground(startupTask, application);
            }
        }
    }
}
