/*
 * Dispatches the player activity's messages by their what code on the handler's thread. The codes
 * cover seek completion (999), progress updates from the seek task (1000), timeout, segment
 * change, status refresh, play-URL replacement, play-rate change, data-source setup and start
 * (1008), and errors. Timer tasks and network callbacks in this package post their results here.
 * Seeking reads and writes the activity's shared seekPosition. In play mode 1, that overall
 * position is mapped to a segment index and an offset within that segment before seeking or
 * switching segments.
 */
package cn.tellarel.player;

import android.os.Handler;
import android.os.Message;

import cn.tellarel.core.info.StatusInfo;
import cn.tellarel.core.model.Segment;
import cn.tellarel.common.util.Logger;

import java.util.ArrayList;

final class PlayerMessageHandler extends Handler {
    final PlayerActivity activity;

    PlayerMessageHandler(final PlayerActivity activity) {
        super();
        this.activity = activity;
    }

    public final void handleMessage(final Message message) {
        if (message.what == 999) {
            // position becomes the absolute position across all segments, in the same units as
            // seekPosition and segment endTime.
            float position = activity.player.getCurrentPosition();
            // in segmented playback the player position is relative to the current segment
            if (activity.playInfo.getPlayMode() == 1 && activity.playInfo.getSegmentIndex() > 0) {
                position += activity.playInfo.getSegments().get(activity.playInfo.getSegmentIndex() - 1).endTime;
            }
            // If the target equals the current position, it is moved on by swipeDelta so the seek
            // still goes somewhere.
            if (activity.seekPosition == position) {
                Logger.log("boxui.PlayerActivity", "压根就没收到啊");
                activity.seekPosition += activity.swipeDelta;
            }
            // releaseProgressTimer is reached only when a timer exists, and only after that timer
            // is cancelled.
            if (activity.progressTimer != null) {
                activity.progressTimer.cancel();
                activity.releaseProgressTimer();
            }
            final float duration = activity.getDuration();
            // Same clamping as the seek task: beyond duration goes to duration minus 1000, and
            // below zero goes to 0.
            if (activity.seekPosition > duration) {
                activity.seekPosition = (int) duration - 1000;
            } else if (activity.seekPosition < 0) {
                activity.seekPosition = 0;
            }
            Logger.log("boxui.PlayerActivity", "seek的目的：" + activity.seekPosition);
            Logger.log("boxui.PlayerActivity", "视频总的时长：" + activity.player.getDuration());
            if (activity.playInfo.getPlayMode() == 1) {
                final int index = activity.playInfo.getSegmentIndex();
                final ArrayList<Segment> segments = activity.playInfo.getSegments();
                final int size = segments.size();
                // For a backward seek, the target lies in the first segment whose endTime exceeds
                // it. Example: with ends at 60000 and 120000 and a target of 90000, i = 1 and
                // offset = 30000. If segment 1 is current, this calls seekTo(30000); otherwise it
                // calls changeToIndex(30000, 1). If no segment ends past the target, nothing
                // happens.
                if (activity.seekPosition < position) {
                    for (int i = 0; i < size; i++) {
                        if (segments.get(i).endTime > activity.seekPosition) {
                            float offset;
                            if (i == 0) {
                                offset = activity.seekPosition;
                            } else {
                                offset = activity.seekPosition - segments.get(i - 1).endTime;
                            }
                            if (i == index) {
                                activity.seekTo((int) offset);
                                return;
                            }
                            activity.changeToIndex(offset, i);
                            return;
                        }
                    }
                    return;
                }
                // Because the target already exceeds position here, the first segment ending past
                // the target also ends past position. When the target equals position, neither
                // branch runs and no seek happens.
                if (activity.seekPosition > position) {
                    for (int j = 0; j < size; j++) {
                        final Segment segment = segments.get(j);
                        if (segment.endTime > position && segment.endTime > activity.seekPosition) {
                            float offset;
                            if (j == 0) {
                                offset = activity.seekPosition;
                            } else {
                                offset = activity.seekPosition - segments.get(j - 1).endTime;
                            }
                            if (j == index) {
                                activity.seekTo((int) offset);
                                return;
                            }
                            activity.changeToIndex(offset, j);
                            return;
                        }
                    }
                    return;
                }
            } else {
                // Outside segmented mode, the absolute target is sought directly.
                activity.seekTo(activity.seekPosition);
            }
        } else if (message.what == 1000) {
            final float duration = activity.getDuration();
            // A zero duration would make the ratio infinite or NaN, so the update is skipped.
            // Example: arg1 30000 of a duration of 120000 gives 0.25.
            if (0.0f != duration) {
                final float ratio = message.arg1 / duration;
                activity.controlPanel.setProgress(message.arg1, ratio);
            }
        } else if (1001 == message.what) {
            activity.onPlayTimeout();
        } else if (1004 == message.what) {
            float offset = 0.0f;
            // obj, when set, is unboxed as a Float offset; null means offset 0. The index is
            // passed as -1.
            if (message.obj != null) {
                offset = (float) message.obj;
            }
            activity.changeToIndex(offset, -1);
        } else if (1002 == message.what) {
            activity.controlPanel.setStatus(StatusInfo.get());
        } else if (message.what == 1003) {
            activity.refresh();
        } else if (message.what == 1005) {
            activity.playUrl = (String) message.obj;
            activity.showHDIcon(activity.playUrl);
        } else if (message.what == 1006) {
            // obj must be a boxed Integer rate.
            activity.changePlayRate((int) message.obj);
        } else if (message.what == 1007) {
            activity.requestPmd();
        } else if (message.what == 1008) {
            // Reached from the playlist callback, after playUrl may have been replaced by a
            // variant URL. The data source is set first, then the user agent and headers, then the
            // player starts.
            activity.player.setDataSource(activity.playUrl, activity.getUserAgent(), activity.getHeaders());
            activity.setHttpUserAgentAndHeaders();
            activity.startPlayer();
        } else if (message.what == 10) {
            // obj holds an int, for example 1 from a failed refetch.
            activity.errorListener(10, (int) message.obj);
        } else {
            // Any other code is treated as an error, with arg1 as its detail value.
            activity.errorListener(message.what, message.arg1);
        }
    }
}
