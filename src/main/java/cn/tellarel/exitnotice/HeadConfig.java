/*
 * Public-field record stored in MediaSources by code; PlayData shows title as the source name when
 * it is set.
 */
package cn.tellarel.exitnotice;

import cn.tellarel.bean.MediaHeadInfo;

import java.util.ArrayList;

/**
 * The head of one source (page): code, title, tip and the request headers it asks for.
 */
public class HeadConfig {
    public String code;
    public String title;
    public String tip;
    public boolean headSwitch;
    public ArrayList<MediaHeadInfo> heads;
}
