/*
 * Answers lookups against one shared Playlist held in catalog, each finding an album by its
 * number. getMediaInfo turns a matched album's pages into a MediaSources of head configs, line
 * names, URL types and primary or secondary URLs. The other lookups return the album, its list
 * position, whether it exists, or a stream's value or limit. parseHeadSwitch fills each page's
 * HeadConfig from its head JSON.
 */
package cn.tellarel.mediainfo;

import cn.tellarel.bean.MediaHeadInfo;
import cn.tellarel.common.util.ChannelChecker;
import cn.tellarel.common.util.Logger;
import cn.tellarel.exitnotice.HeadConfig;
import cn.tellarel.exitnotice.MediaSources;
import cn.tellarel.proto.Album;
import cn.tellarel.proto.Page;
import cn.tellarel.proto.Playlist;
import cn.tellarel.proto.StreamItem;
import cn.tellarel.utils.JsonUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

// 剧集列表
public final class MediaInfos {
    /**
     * Static state shared by every method here, and nothing in this class assigns it;
     * getMediaInfo, getGroup and the find methods return null or -1 when it is null, while
     * indexOfItem and hasGroup need it set.
     */
    public static Playlist catalog;

    /**
     * Only the first album whose number equals groupNo is used; null is returned when catalog is
     * null or nothing matches.
     */
    public static MediaSources getMediaInfo(int groupNo) {
        Logger.info("boxui.CurrentMediaInfo", "我要取第+++++++++++++++：" + groupNo + " 的信息");
        Logger.info("boxui.CurrentMediaInfo", "总共有++++++++++++++++：" + (catalog != null ? catalog.getAlbumsCount() : 0));
        if (catalog != null) {
            for (Album group : catalog.getAlbumsList()) {
                Logger.info("boxui.CurrentMediaInfo", "查到第：" + group.getNumber());
                if (group.getNumber() == groupNo) {
                    MediaSources src = new MediaSources();
                    for (Page genre : group.getTracksList()) {
                        HeadConfig multiHead = new HeadConfig();
                        String genreCode = String.valueOf(genre.getCode());
                        // Pages with code 500 are left out entirely: no head config, head JSON,
                        // line or URL.
                        if (genreCode.equals("500")) {
                            continue;
                        }
                        multiHead.code = genreCode;
                        multiHead.title = genre.getTitle().getText();
                        parseHeadSwitch(multiHead, genre.getHeadJson());
                        // 创建tip
                        multiHead.tip = genre.getTip();
                        src.addHeadConfig(multiHead);
                        src.putHeadJson(genreCode, genre.getHeadJson());

                        for (StreamItem stream : genre.getStreamsList()) {
                            // 线路名称
                            src.addLine(genreCode, stream.getName());
                            src.putUrlType(genreCode, stream.getName(), stream.getUrlType());
                            // URL源信息
                            Logger.info("mediadev", "url type=========" + stream.getUrlType());
                            Logger.info("mediadev", "url content=========" + stream.getUrl());
                            // Every stream adds its line and URL type, but the URL goes to the
                            // primary list only for type 0 and the secondary list only for type 1.
                            // E.g. streams A (0), B (1), C (2) give lines A, B, C, A's URL as
                            // primary and B's as secondary.
                            switch (stream.getUrlType()) {
                                case 0: {
                                    src.addPrimaryUrl(genreCode, stream.getUrl());
                                    break;
                                }
                                case 1:
                                    src.addSecondaryUrl(genreCode, stream.getUrl());
                                    break;
                            }
                        }
                    }
                    Logger.info("boxui.CurrentMediaInfo", "所有的源: " + src.getSources().toString());
                    Logger.info("boxui.CurrentMediaInfo", "所有的源: " + src.lines.toString());
                    Logger.info("boxui.CurrentMediaInfo", "所有的源: " + src.primaryUrls.toString());
                    Logger.info("boxui.CurrentMediaInfo", "所有的源: " + src.secondaryUrls.toString());
                    return src;
                }
            }
        }
        return null;
    }

    public static Album getGroup(int groupNo) {
        if (catalog != null) {
            for (Album group : catalog.getAlbumsList()) {
                if (group.getNumber() == groupNo) {
                    return group;
                }
            }
        }
        return null;
    }

    /**
     * Returns the list position, not the album number: with albums numbered 3, 7, 9, asking for 7
     * gives 1 and asking for 4 gives -1.
     */
    public static int indexOfItem(int currentGroupNo) {
        for (int i = 0; i < catalog.getAlbumsCount(); i++) {
            if (catalog.getAlbum(i).getNumber() == currentGroupNo) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The code argument is matched against the page code, and the key against the stream name,
     * ignoring case. The search moves on through later pages and albums until a match is found.
     * Returns -1 when nothing matches, so a stored value of -1 looks the same as no match.
     */
    public static float findFloatValue(int group, int code, String key) {
        if (catalog != null) {
            for (Album g : catalog.getAlbumsList()) {
                if (g.getNumber() == group) {
                    for (Page t : g.getTracksList()) {
                        if (t.getCode() == code) {
                            for (StreamItem v : t.getStreamsList()) {
                                // key must be non-null since the comparison is called on it;
                                // within a page the first matching stream is returned.
                                if (key.equalsIgnoreCase(v.getName())) {
                                    return v.getValue();
                                }
                            }
                        }
                    }
                }
            }
        }
        return -1;
    }

    /**
     * Same search as findFloatValue but returns the stream's limit, so -1 means either no match or
     * a stored limit of -1.
     */
    public static float findFloatLimit(int group, int code, String key) {
        if (catalog != null) {
            for (Album g : catalog.getAlbumsList()) {
                if (g.getNumber() == group) {
                    for (Page t : g.getTracksList()) {
                        if (t.getCode() == code) {
                            for (StreamItem v : t.getStreamsList()) {
                                if (key.equalsIgnoreCase(v.getName())) {
                                    return v.getLimit();
                                }
                            }
                        }
                    }
                }
            }
        }
        return -1;
    }

    /**
     * Reads the page's head JSON into the config. Null or empty input, or a
     * null config, leaves the config untouched.
     */
    private static void parseHeadSwitch(HeadConfig headCfg, String headJson) {
        Logger.debug("mediadev", "luajson====" + headJson);
        if (!ChannelChecker.isNotEmpty(headJson) || null == headCfg)
            return;

        try {
            JSONObject json = new JSONObject(headJson);
            // Only a headswitch value of exactly 1 turns heads on; any other value sets headSwitch
            // false and the array is not read.
            headCfg.headSwitch = JsonUtil.getInt(json, "headswitch") == 1;
            if (headCfg.headSwitch) {
                // With the switch on, a missing heads array throws; the catch keeps headSwitch
                // true, and entries added before a failing element stay.
                JSONArray hsJsonArr = json.getJSONArray("heads");
                int count = hsJsonArr.length();
                // An empty array leaves heads as it was rather than setting an empty list.
                if (count > 0) {
                    headCfg.heads = new ArrayList<MediaHeadInfo>();
                }
                for (int i = 0; i < count; i++) {
                    JSONObject objectJson = hsJsonArr.getJSONObject(i);
                    MediaHeadInfo mediaHeadInfo = new MediaHeadInfo();
                    mediaHeadInfo.key = JsonUtil.getString(objectJson, "key", "");
                    mediaHeadInfo.value = JsonUtil.getString(objectJson, "value", "");
                    headCfg.heads.add(mediaHeadInfo);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops at the first album with this number; catalog is read without a null check, so it must
     * be set.
     */
    public static boolean hasGroup(int group) {
        boolean result = false;
        for (Album g : catalog.getAlbumsList()) {
            if (g.getNumber() == group) {
                result = true;
                break;
            }
        }
        return result;
    }
}
