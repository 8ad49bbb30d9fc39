/*
 * Runs the delayed checks for a PushTask. Each message with what 1 asks the task whether it is
 * running. If it is not, the handler runs execute again and schedules another check, counting
 * attempts in the stored retry count. After ten attempts it waits longer before starting a new
 * round.
 */
package cn.tellarel.system.push;

import android.os.Handler;
import android.os.Message;

import cn.tellarel.common.util.Logger;

final class PushTaskHandler extends Handler {
    final PushTask owner;

    PushTaskHandler(final PushTask pushTask) {
        super();
        this.owner = pushTask;
    }

    public final void handleMessage(final Message message) {
        super.handleMessage(message);
        if (message.what == 1) {
            if (!this.owner.isRunning()) {
                final int retryTimes = PushPreferences.getRetryTimes(this.owner.context, this.owner.getTaskName());
                // Counts 0 through 9 each schedule a recheck in 5000 ms before calling execute,
                // then store the count plus one. For example, a count of 3 is logged as 3 and
                // stored as 4.
                if (retryTimes < 10) {
                    this.owner.monitor.sendEmptyMessageDelayed(1, 5000L);
                    Logger.log("BDPushBaseTask", this.owner.getTaskName() + " havn't success. retry to work. try times: " + retryTimes);
                    this.owner.execute();
                    PushPreferences.saveRetryTimes(this.owner.context, this.owner.getTaskName(), retryTimes + 1);
                } else {
                    Logger.log("BDPushBaseTask", this.owner.taskName + " try 10 times. task failed. Retry it 30000 secs later.");
                    // At ten attempts, status becomes 4 and the count resets to 0. The next check
                    // comes after 30000 ms and starts another round of ten.
                    this.owner.status = 4;
                    this.owner.monitor.sendEmptyMessageDelayed(1, 30000L);
                    PushPreferences.saveRetryTimes(this.owner.context, this.owner.taskName, 0);
                }
            } else {
                Logger.log("BDPushBaseTask", this.owner.taskName + " task success.");
                // Success ends the checks. Status 1 lets startMonitor schedule monitoring again.
                this.owner.status = 1;
                // Clearing the count means a later round starts again from zero attempts.
                PushPreferences.saveRetryTimes(this.owner.context, this.owner.taskName, 0);
            }
        }
    }
}
