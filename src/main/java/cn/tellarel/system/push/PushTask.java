/*
 * Base class for a background push job that is retried until it reports itself running. Subclasses
 * supply execute and isRunning. startMonitor runs execute once and, from status 1, moves to status
 * 2 and schedules a check five seconds later on a PushTaskHandler. The handler and this class
 * share the status field and the per-task retry count kept in PushPreferences.
 */
package cn.tellarel.system.push;

import android.content.Context;
import android.os.Handler;

import cn.tellarel.common.util.Logger;

public abstract class PushTask {
    protected Context context;
    String taskName;
    int status;
    Handler monitor;

    protected PushTask(final Context context, final String taskName) {
        // The handler is created through Handler's no-argument constructor, so it binds to the
        // constructing thread's looper; that thread must have one.
        this.monitor = new PushTaskHandler(this);
        this.context = context;
        this.status = 1;
        this.taskName = taskName;
        // Each new task starts with its stored retry count reset to 0.
        PushPreferences.saveRetryTimes(context, this.taskName, 0);
    }

    protected abstract void execute();

    protected abstract boolean isRunning();

    public final String getTaskName() {
        return this.taskName;
    }

    public final void startMonitor() {
        // Does nothing while the task reports running. If status is not 1 (2 while a check is
        // pending, 4 after ten failures), execute still runs but no new check is scheduled; only
        // the retry count is reset.
        if (!this.isRunning()) {
            this.execute();
            if (this.status == 1) {
                Logger.log("BDPushBaseTask", taskName + " status init. startMonitor()");
                this.status = 2;
                this.monitor.sendEmptyMessageDelayed(1, 5000L);
            } else {
                Logger.log("BDPushBaseTask", taskName + " status working. startMonitor(). reset try times to 0.");
                PushPreferences.saveRetryTimes(this.context, this.taskName, 0);
            }
        }
    }
}
