/*
 * Plain public-field record, one entry of a RecentUpdateBean category list.
 */
package cn.tellarel.bean;

/**
 * One recent update; target is a media-info url like PlayerActivity's url extra.
 */
public class RecentDetailBean {
    public String name;
    public String img;
    public String target;
}
