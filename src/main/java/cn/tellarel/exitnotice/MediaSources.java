/*
 * Per-album registry keyed by source code: head configs, line names, primary and secondary urls,
 * url types, parsed scripts and cached script results. Lines must be added before their urls,
 * because each url is paired with the most recently added line of its code; a url added before any
 * line is stored in its list but paired with nothing. Script lists are parsed lazily from the
 * stored head JSON and cached, and a result replaces the cached one only when it succeeds and
 * differs.
 */
package cn.tellarel.exitnotice;

import cn.tellarel.lua.LuaControlInfo;
import cn.tellarel.lua.ResultItem;
import cn.tellarel.lua.ScriptResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One album's sources (one per page code): their lines, urls and scripts, and the scripts'
 * results.
 */
public class MediaSources {
    /**
     * Insertion-ordered, so line order is the order of addLine calls; the first line is PlayData's
     * fallback.
     */
    public Map<String, List<String>> lines = new LinkedHashMap<String, List<String>>();
    public Map<String, List<String>> primaryUrls = new LinkedHashMap<String, List<String>>();
    public Map<String, List<String>> secondaryUrls = new LinkedHashMap<String, List<String>>();
    private final Map<String, HeadConfig> headConfigs = new LinkedHashMap<String, HeadConfig>();
    private final Map<String, String> headJsons = new HashMap<String, String>();
    private final Map<String, Map<String, Integer>> urlTypes = new HashMap<String, Map<String, Integer>>();
    private final Map<String, Map<String, String>> lineUrls = new HashMap<String, Map<String, String>>();
    private final Map<String, List<LuaControlInfo>> scripts = new HashMap<String, List<LuaControlInfo>>();
    /**
     * One cached result per code, covering every definition; getResult checks the definition when
     * it reads.
     */
    private final Map<String, ScriptResult> results = new HashMap<String, ScriptResult>();

    /**
     * Inserts the empty value only when the key is absent, so an existing list is reused; the
     * default object is still built on every call.
     */
    private static <V> V get(Map<String, V> map, String code, V empty) {
        if (!map.containsKey(code)) {
            map.put(code, empty);
        }
        return map.get(code);
    }

    public void addHeadConfig(HeadConfig config) {
        // A second config with the same code replaces the first but keeps the first one's place in
        // the map's order.
        headConfigs.put(config.code, config);
    }

    public HeadConfig getHeadConfig(String code) {
        return headConfigs.get(code);
    }

    public void putHeadJson(String code, String json) {
        // Must be stored before the first getScripts for this code, since that call caches its
        // list, empty if the JSON is missing.
        headJsons.put(code, json);
    }

    public void addLine(String code, String name) {
        get(lines, code, new ArrayList<String>()).add(name);
    }

    public void putUrlType(String code, String name, int type) {
        get(urlTypes, code, new HashMap<String, Integer>()).put(name, type);
    }

    public void addPrimaryUrl(String code, String url) {
        get(primaryUrls, code, new ArrayList<String>()).add(url);
        pairWithLastLine(code, url);
    }

    public void addSecondaryUrl(String code, String url) {
        get(secondaryUrls, code, new ArrayList<String>()).add(url);
        pairWithLastLine(code, url);
    }

    /**
     * Example: addLine("c","HD") then addPrimaryUrl("c",u1) pairs HD with u1; a later secondary
     * url u2 replaces it, so the last url added wins.
     */
    private void pairWithLastLine(String code, String url) {
        List<String> names = getDefinitions(code);
        if (names.size() > 0) {
            get(lineUrls, code, new HashMap<String, String>()).put(names.get(names.size() - 1), url);
        }
    }

    /** The url paired with the line, or null. */
    public String getUrl(String code, String line) {
        Map<String, String> urls = lineUrls.get(code);
        return urls == null ? null : urls.get(line);
    }

    public List<String> getSources() {
        // A copy in insertion order; codes that have lines but no head config are not listed.
        return new ArrayList<String>(headConfigs.keySet());
    }

    public List<String> getDefinitions(String code) {
        List<String> names = lines.get(code);
        // A missing code returns a fresh list that is not stored, so adding to it changes nothing.
        return names != null ? names : new ArrayList<String>();
    }

    /**
     * The scripts of the "lua" array of the code's head JSON, parsed once so their run flags
     * last; never null.
     */
    public List<LuaControlInfo> getScripts(String code) {
        List<LuaControlInfo> list = scripts.get(code);
        if (list == null) {
            list = new ArrayList<LuaControlInfo>();
            try {
                // A missing head JSON or a bad entry throws into the catch below; entries parsed
                // before the failure are kept, and the list is cached either way.
                JSONArray lua = new JSONObject(headJsons.get(code)).getJSONArray("lua");
                for (int i = 0; i < lua.length(); i++) {
                    list.add(LuaControlInfo.fromJson(lua.getJSONObject(i)));
                }
            } catch (Exception e) {
                // no head JSON or no "lua" array: no scripts
            }
            scripts.put(code, list);
        }
        return list;
    }

    /** The code's cached result when it has an item of the definition, else null. */
    public ScriptResult getResult(String code, String definition) {
        ScriptResult result = results.get(code);
        if (result != null) {
            // The whole result is returned when a single item matches; callers filter the items
            // themselves, as PlayData does.
            for (ResultItem item : result.getItems()) {
                if (isSameDefinition(item.format, definition)) {
                    return result;
                }
            }
        }
        return null;
    }

    /** Caches a successful result whose items differ from the cached one's; true when it did. */
    public boolean updateResult(String code, ScriptResult result) {
        if (result == null || !result.isSuccess()) {
            return false;
        }
        ScriptResult old = results.get(code);
        // Compares the format, value and duration of every item in order, so reordered items count
        // as a change.
        if (old != null && itemsText(old).equals(itemsText(result))) {
            return false;
        }
        results.put(code, result);
        return true;
    }

    private static String itemsText(ScriptResult result) {
        StringBuilder text = new StringBuilder();
        for (ResultItem item : result.getItems()) {
            text.append(item.format).append('\n').append(item.value).append('\n').append(item.duration).append('\n');
        }
        return text.toString();
    }

    /** True when no url type is recorded for the code, or one of its lines has the result's type. */
    public boolean matchesUrlType(String code, ScriptResult result) {
        Map<String, Integer> types = urlTypes.get(code);
        // E.g. types {HD:1, SD:2} accept a result of type 2 and reject one of type 3.
        return types == null || types.isEmpty() || types.containsValue(result.getUrlType());
    }

    public static boolean isSameDefinition(String a, String b) {
        // Null counts as empty, so null and "  " match; likewise "HD " matches "hd".
        return (a == null ? "" : a.trim()).equalsIgnoreCase(b == null ? "" : b.trim());
    }
}
