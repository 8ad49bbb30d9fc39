/*
 * Base activity for the player that keeps a music-volume setting of its own and sends a periodic
 * heartbeat while it is in the foreground. onCreate records the system music volume and applies
 * the one stored under "volume"; onDestroy stores the current volume and puts the system value
 * back. onResume marks the player running and posts message 9999 to the heartbeat handler;
 * processMsgHeartBeat sends a signed request and re-posts that message every five minutes until
 * onPause clears the running flag.
 */
package cn.tellarel.player;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;

import cn.tellarel.cloudbox.Cloudbox;
import cn.tellarel.common.util.ChannelChecker;
import cn.tellarel.common.util.Logger;
import cn.tellarel.sourcedb.PrefStore;

import org.cocos2dx.lib.Cocos2dxHelper;

public class BasePlayerActivity extends Activity {

    static final String TAG = BasePlayerActivity.class.getSimpleName();
    /**
     * Created in the constructor, so it exists before onResume posts message 9999 to it.
     */
    Handler heartbeatHandler;
    public boolean isPlayerRunning;
    private AudioManager audioManager;
    /**
     * System music volume captured in onCreate before the stored one is applied; onDestroy puts it
     * back.
     */
    private int savedVolume;

    public BasePlayerActivity() {
        this.heartbeatHandler = new HeartbeatHandler(this);
    }

    // Sends a signed heartbeat for the logged-in user and reschedules it while the player is running
    static void processMsgHeartBeat(BasePlayerActivity activity) {
        try {
            String ucode = Cocos2dxHelper.getStringForKey("user_ucode", "");
            // Without a stored ucode nothing is sent, but the rescheduling below still runs, so
            // the next tick reads ucode again.
            if (!ChannelChecker.isNotEmpty(ucode)) {
                Logger.debug(TAG, "startHeartBeat()  \u7528\u6237\u672a\u767b\u5f55");
            } else {
                long timestamp = System.currentTimeMillis();
                String macHash = ChannelChecker.hash(Cocos2dxHelper.getWifiMacAddress());
                String ucodeParam = "ucode=" + ucode;
                String timestampParam = "$timestamp=" + timestamp;
                String deviceInfo = ChannelChecker.getDeviceInfo(activity);
                // The signature input joins the hashed MAC, the "ucode=" text, the "$timestamp="
                // text, the device info and a fixed suffix; the same timestamp then goes into the
                // URL.
                String signature = ChannelChecker.hash(macHash + ucodeParam + timestampParam + deviceInfo
                        + "YOUR_SIGNATURE_SALT");
                String url = String.format(Cloudbox.SERVER + "user/heartbeat?ucode=%s&signature=%s&timestamp=%s",
                        ucode, signature, Long.valueOf(timestamp));
                new net.tsz.afinal.FinalHttp().get(url, new HeartbeatCallback(activity));
            }
        } catch (Exception e) {
            // Any failure is only printed, so the rescheduling below still runs.
            e.printStackTrace();
        }
        Logger.debug(TAG, "processMsgHeartBeat() isPlayerRunning === " + activity.isPlayerRunning);
        if (activity.isPlayerRunning) {
            // Removing a pending 9999 first keeps a single heartbeat queued, e.g. when the
            // immediate message from onResume arrives while a delayed one is still waiting.
            activity.heartbeatHandler.removeMessages(9999);
            // 300000 ms is five minutes between heartbeats.
            activity.heartbeatHandler.sendEmptyMessageDelayed(9999, 300000L);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        audioManager = Cloudbox.getAudioManager();
        audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            // Stored as the decimal text of the volume, e.g. 7 becomes the bytes of "7", written
            // by onDestroy.
            byte[] bytes = PrefStore.getInstance(this).getBlob("volume");
            if (bytes != null) {
                String storedVolume = new String(bytes);
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, Integer.valueOf(storedVolume), 0);
            }
        }
    }

    @Override
    protected void onDestroy() {
        if (audioManager != null) {
            int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            // Saves the level in use at exit for the next onCreate, then the system level is
            // restored.
            PrefStore.getInstance(this).putBlob("volume", ("" + currentVolume).getBytes());
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume, 0);
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A delayed heartbeat already queued still fires once, but it no longer reschedules, which
        // ends the loop.
        isPlayerRunning = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        isPlayerRunning = true;
        // An immediate heartbeat on each resume restarts the five-minute cycle.
        heartbeatHandler.sendEmptyMessage(9999);
    }

}
