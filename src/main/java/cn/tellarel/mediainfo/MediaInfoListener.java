/*
 * Receives a parsed playlist with a cache flag, and status text.
 */
package cn.tellarel.mediainfo;

import cn.tellarel.proto.Playlist;

public interface MediaInfoListener {
    void onResult(Playlist result, boolean cache);

    void onStatus(String status);
}
