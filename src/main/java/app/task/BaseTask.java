/*
 * Runs a unit of work as a Runnable whose final run calls the subclass's execute and logs anything
 * it throws under the task's tag, with a message formatted from the task name.
 */
package app.task;

import com.android.lib.string.decrypt.HexDecryptUtils;

import app.util.StringUtils2;
import app.util.DebugLog;

public abstract class BaseTask implements Runnable {

    public String tag;
    public String taskName;
    public boolean silent;

    public BaseTask(String tag, String taskName) {
        this(tag, taskName, false);
    }

    /**
     * Tag and name go through StringUtils2.nullToEmpty before being stored, so null arguments are
     * accepted; silent is stored but not read in this class.
     */
    public BaseTask(String tag, String taskName, boolean silent) {
        this.tag = StringUtils2.nullToEmpty(tag);
        this.taskName = StringUtils2.nullToEmpty(taskName);
        this.silent = silent;
    }

    /**
     * 开始执行任务.
     */
    @Override
    public final void run() {
        try {
            execute();

        } catch (Throwable tr) {
            String errorTag = tag;
            String errorMsg = String.format(HexDecryptUtils.decrypt(new byte[]{}, 189)
                    , taskName);
            DebugLog.logErrorWithThrowable(errorTag, errorMsg, tr);
        }
    }


    public abstract void execute() throws Exception;
}
