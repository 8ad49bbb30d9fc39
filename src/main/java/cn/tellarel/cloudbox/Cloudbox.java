/*
 * Launcher activity that fills app-wide static settings, starts the phone upload server and a
 * network receiver, and fetches the import page. onCreate sets instance and fills macaddr,
 * resolution and ipaddress only while they are still null, so a re-created activity keeps the
 * earlier values. onDestroy stops the server, unregisters the receiver and clears instance only if
 * it still points here. Static helpers reach a Context through context(), which prefers the live
 * activity and falls back to CloudboxApp.instance. onResume plays any target a player left in
 * PlayerActivity.pendingTarget.
 */
package cn.tellarel.cloudbox;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.widget.Toast;

import cn.tellarel.callback.ResultCallback;
import cn.tellarel.common.util.ChannelChecker;
import cn.tellarel.httpd.LiveSourceHandler;
import cn.tellarel.network.listener.NetworkStatusListener;
import cn.tellarel.network.listener.NetworkStatusReceiver;
import cn.tellarel.player.PlayerActivity;
import cn.tellarel.utils.CloudApi;
import cn.tellarel.utils.WifiUtil;

import java.io.IOException;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The launcher activity. It keeps the app-wide settings the other parts read and starts them.
 */
public class Cloudbox extends Activity implements NetworkStatusListener, ResultCallback {
    /** Base url of the backend, from the setting cloudbox.server; it ends with "/". */
    public static String SERVER = System.getProperty("cloudbox.server", "http://127.0.0.1:8088/");
    /** The import page that the phone upload server sends, once fetched. */
    public static volatile String html;
    /** Address and port of the phone upload server; a null address listens on every interface. */
    public static String ipaddress;
    public static int port = 8089;
    /**
     * Filled once in onCreate from Cocos2dxHelper, then kept for the rest of the process.
     */
    public static String macaddr;
    /**
     * Screen size in pixels as "widthxheight", e.g. "1920x1080", set once in onCreate.
     */
    public static String resolution;
    /** Settings JSON, with an optional "blacklist_app" array. */
    public static String DEFAULT_SETTING_STRING = "";
    public static int WHT_MIHOME = 0;
    /** The last result of a live source import: -1 failed, n lines, 999999 a source id stored. */
    static volatile int lastImportResult;

    /**
     * The running activity, set in onCreate and cleared in onDestroy; null before the first start
     * and after the last destroy.
     */
    private static Cloudbox instance;
    private LiveSourceHandler server;
    private NetworkStatusReceiver receiver;
    /** The last state NetworkStatusReceiver reported; -1 until it reports one. */
    int networkState = -1;

    public static Cloudbox getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before anything else so that the static helpers reach this activity rather than the
        // application.
        instance = this;
        if (macaddr == null) {
            macaddr = Cocos2dxHelper.getWifiMacAddress();
        }
        if (resolution == null) {
            DisplayMetrics dm = getResources().getDisplayMetrics();
            resolution = dm.widthPixels + "x" + dm.heightPixels;
        }
        if (ipaddress == null) {
            // WifiManager reports the address as an int, 0 when not connected; 0 leaves ipaddress
            // null.
            int ip = ((WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE))
                    .getConnectionInfo().getIpAddress();
            ipaddress = ip == 0 ? null : WifiUtil.intToIp(ip);
        }
        // The server is started even when no Wi-Fi address was found; a start failure is only
        // logged, and the activity runs on without it.
        server = new LiveSourceHandler();
        try {
            server.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The receiver is given this activity as its listener and is unregistered in onDestroy, so
        // registration and unregistration must stay paired.
        receiver = new NetworkStatusReceiver(this);
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        filter.addAction(WifiManager.RSSI_CHANGED_ACTION);
        registerReceiver(receiver, filter);
        // This activity is passed as the callback, so the reply arrives in onSuccess; html stays
        // null until it parses.
        CloudApi.fetchRemoteHtmlTv(this);
    }

    /** The import page from setting/remotehtmltv: the reply's "data". */
    public void onSuccess(String body) {
        try {
            // A body that isn't JSON or lacks "data" is only logged and leaves html as it was.
            html = new JSONObject(body).getString("data");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void onNetworkStatusChanged(int state) {
        networkState = state;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A target handed over by a player (an actor, a carousel item) plays once.
        String target = PlayerActivity.pendingTarget;
        // Cleared before the player starts, so returning here from it does not start it again.
        PlayerActivity.pendingTarget = null;
        if (ChannelChecker.isNotEmpty(target)) {
            startActivity(new Intent(this, PlayerActivity.class).putExtra("url", target));
        }
    }

    @Override
    protected void onDestroy() {
        server.stop();
        unregisterReceiver(receiver);
        // Clears the static reference only if a newer Cloudbox has not already replaced it, e.g.
        // when a new instance's onCreate ran before this onDestroy.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    private static Context context() {
        // Falls back to the application while no activity exists; this is still null before
        // CloudboxApp.onCreate.
        return instance != null ? instance : CloudboxApp.instance;
    }

    /**
     * Stores the result, then shows one toast for any negative value and another otherwise, so
     * both 0 lines and 999999 count as success.
     */
    public static void nativeImportLiveStationDone(int result) {
        lastImportResult = result;
        showToast(result < 0 ? "导入失败" : "导入成功");
    }

    /** The Lua script key, from the setting cloudbox.lua.key; null when unset. */
    public static String nativeGetLuaKey() {
        return System.getProperty("cloudbox.lua.key");
    }

    /** The Lua script IV, from the setting cloudbox.lua.iv; null when unset. */
    public static String nativeGetLuaIV() {
        return System.getProperty("cloudbox.lua.iv");
    }

    public static AudioManager getAudioManager() {
        Context context = context();
        // Null only when neither the activity nor the application is available.
        return context == null ? null : (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public static void showToast(final String text) {
        // Posted to the main looper so that native or worker threads can call this; context() is
        // read when the toast runs, not when it is posted.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                Toast.makeText(context(), text, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static String getPreferenceByKey(String key) {
        // A missing key reads as an empty string, never null.
        return context().getSharedPreferences("favor_info", Context.MODE_PRIVATE).getString(key, "");
    }

    public static void setPreferenceByKey(String key, String value) {
        // Writes to the same private "favor_info" file that getPreferenceByKey reads; apply()
        // commits to disk asynchronously.
        context().getSharedPreferences("favor_info", Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
