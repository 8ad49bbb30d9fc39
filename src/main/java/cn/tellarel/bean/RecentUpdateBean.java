/*
 * Gson target for the recent-update store: each category key maps to one TList list of
 * RecentDetailBean entries.
 */
package cn.tellarel.bean;

import java.util.ArrayList;

/**
 * The "recent_update" store, read with Gson: {"tlist":{"movie":[{"name","img","target"}],...}}.
 */
public class RecentUpdateBean {
    public TList tlist;

    /**
     * Field names must match the JSON keys for Gson to fill them; a category absent from the JSON
     * stays null.
     */
    public static class TList {
        public ArrayList<RecentDetailBean> baiduYun;
        public ArrayList<RecentDetailBean> movie;
        public ArrayList<RecentDetailBean> teleplay;
        public ArrayList<RecentDetailBean> variety;
        public ArrayList<RecentDetailBean> documentary;
        public ArrayList<RecentDetailBean> anime;
        public ArrayList<RecentDetailBean> game;
    }
}
