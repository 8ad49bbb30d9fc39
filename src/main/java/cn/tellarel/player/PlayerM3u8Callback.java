/*
 * Handles the response to a playlist request made before playback starts. If the body is a master
 * playlist, the first line holding both "http" and "m3u8" replaces the activity's playUrl;
 * otherwise playUrl is left unchanged. Both success and failure end by sending message 1008, which
 * sets the data source from playUrl and starts the player. On failure, the existing URL is played.
 */
package cn.tellarel.player;

import net.tsz.afinal.http.AjaxCallBack;

import cn.tellarel.common.util.ChannelChecker;
import cn.tellarel.common.util.Logger;

final class PlayerM3u8Callback extends AjaxCallBack<Object> {
    final PlayerActivity activity;

    PlayerM3u8Callback(final PlayerActivity activity){
        super();
        this.activity = activity;
    }

    @Override
    public final void onSuccess(final Object o) {
        super.onSuccess(o);
        final String body = (String)o;
        Logger.log("devuser", " fengxing   get m3u8 === " + body);
        // a master playlist: take the first variant stream url
        if (ChannelChecker.isNotEmpty(body) && body.contains("#EXT-X-STREAM-INF:PROGRAM-ID")) {
            // Splitting on \n leaves a trailing \r on lines that end in \r\n; the replace below
            // strips it, so the stored URL carries no line-end characters.
            final String[] lines = body.split("\n");
            int n = 0;
            while (true) {
                if (n < lines.length) {
                    final String line = lines[n].replace("\n", "").replace("\r", "");
                    Logger.log("devuser", " line no " + n + "     === &&&" + line + "&&&");
                    // Only absolute http URLs that mention m3u8 qualify, so relative variant paths
                    // are skipped. If no line qualifies, the loop ends past the last line with
                    // playUrl unchanged.
                    if (ChannelChecker.isNotEmpty(line) && line.contains("http") && line.contains("m3u8")) {
                        activity.playUrl = line;
                        break;
                    }
                } else {
                    break;
                }
                ++n;
            }
        }
        // Success starts playback after 200 ms; failure starts it at once.
        activity.handler.sendEmptyMessageDelayed(1008, 200L);
    }

    @Override
    public final void onFailure(final Throwable t, final int errorNo, final String strMsg) {
        super.onFailure(t, errorNo, strMsg);
        activity.handler.sendEmptyMessage(1008);
    }
}
