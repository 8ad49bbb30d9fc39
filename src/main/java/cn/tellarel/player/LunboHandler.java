/*
 * A main-looper handler that drives a LunboActivity's carousel screen by reading and writing the
 * activity's fields directly. It hides the title, starts playback of the current episode through
 * the activity's Lua control, and animates the loading dots.
 */
package cn.tellarel.player;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.tellarel.lua.LuaControlInfo;

/**
 * The carousel's messages: 1009 hides the title, 1011 plays the item at episodeIndex, 1012 turns
 * the loading dots while loading shows.
 */
final class LunboHandler extends Handler {
    /**
     * Four frames cycled in order, the first one empty, so the dots show blank, one, two, three
     * and then repeat.
     */
    private static final String[] DOTS = {"", ".", "..", "..."};
    private final LunboActivity activity;
    private int dots;

    LunboHandler(LunboActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1009:
                activity.hideTitle();
                break;
            case 1011: {
                // Without episodes or a Lua control there is nothing to play, so the message is
                // ignored. episodeIndex itself is not range-checked here.
                if (activity.episodes == null || activity.episodes.size() == 0 || activity.luaControl == null) {
                    break;
                }
                LuaControlInfo item = activity.episodes.get(activity.episodeIndex);
                activity.titleView.setText(item.getTitle());
                LunboActivity.startPlayEvent(activity, item.getId());
                LunboActivity.clearPlaying(activity);
                activity.playUrlPending = true;
                activity.luaControl.play(activity.episodeIndex);
                break;
            }
            case 1012:
                if (activity.loadingShown) {
                    // Example: dots at 3 gives (3 + 1) % 4 = 0, the empty frame.
                    dots = (dots + 1) % DOTS.length;
                    activity.dotView.setText(DOTS[dots]);
                    // Re-queues itself every 500 ms. The loop ends on its own once loadingShown is
                    // false, because no further 1012 is sent.
                    sendEmptyMessageDelayed(1012, 500);
                }
                break;
            default:
                break;
        }
    }
}
