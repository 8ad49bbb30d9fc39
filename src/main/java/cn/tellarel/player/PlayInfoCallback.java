/*
 * Handles the carousel's play-info HTTP request for a LunboActivity. onStart puts the screen into
 * loading. onSuccess parses the items into LuaControlInfo episodes, clamps the episode index, and
 * replaces the activity's LunboPlayer with one over the new list before calling update. onFailure
 * clears the episodes and moves on through advanceEpisode.
 */
package cn.tellarel.player;

import cn.tellarel.lua.LuaControlInfo;
import cn.tellarel.lua.LunboPlayer;
import net.tsz.afinal.http.AjaxCallBack;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The "shortvideo" reply: {"code":"success","data":[item, ...]}. The items become the carousel's
 * episodes and their scripts are brought up to date; a failed or unreadable reply ends it. A reply
 * that comes after the activity is destroyed is dropped.
 */
final class PlayInfoCallback extends AjaxCallBack<Object> {
    private final LunboActivity activity;

    PlayInfoCallback(LunboActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        LunboActivity.enterLoading(activity);
    }

    @Override
    public void onSuccess(Object t) {
        if (activity.isDestroyed()) {
            return;
        }
        ArrayList<LuaControlInfo> list = new ArrayList<LuaControlInfo>();
        // Items parsed before an exception are kept, so an unreadable reply leaves an empty or
        // partial list instead of aborting.
        try {
            JSONArray data = new JSONObject((String) t).getJSONArray("data");
            for (int i = 0; i < data.length(); i++) {
                list.add(LuaControlInfo.fromJson(data.getJSONObject(i)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        activity.episodes = list;
        LunboActivity.markReadyToPlay(activity);
        // On restart the index is kept, within the new list.
        if (activity.episodeIndex >= list.size()) {
            activity.episodeIndex = list.size() - 1;
        }
        // A negative index asks advanceEpisode; if that returns false, nothing is built and the
        // previous LunboPlayer is left in place.
        if (activity.episodeIndex < 0 && !activity.advanceEpisode()) {
            return;
        }
        // The old player is destroyed before the new one is made, so only one LunboPlayer works on
        // the activity at a time.
        if (activity.luaControl != null) {
            activity.luaControl.destroy();
        }
        activity.luaControl = new LunboPlayer(activity, activity, list);
        activity.luaControl.update();
    }

    @Override
    public void onFailure(Throwable t, int errorNo, String strMsg) {
        if (activity.isDestroyed()) {
            return;
        }
        activity.episodes = null;
        activity.advanceEpisode();
    }
}
