/*
 * Plays one catalog item full screen. onCreate starts a MediaInfoFetcher on the url extra,
 * onResult stores the Playlist as MediaInfos.catalog and plays one album, and playGroup hands a
 * PlayData to a LuaController whose answer arrives in onPlayUrl. startPlayback runs only once the
 * surface is ready and a url is known; it either fetches an m3u8 first or posts 1008 to
 * PlayerMessageHandler, which leads to startPlayer on the shared PlayerController. Each start arms
 * a 30 s timeout (1001) that onPlaybackStarted removes. Errors get one refetch (1003) before the
 * player gives up, and a finished segment or album moves on through changeToIndex or playNext.
 */
package cn.tellarel.player;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import cn.tellarel.bean.MediaHeadInfo;
import cn.tellarel.common.play.DefinitionUtil;
import cn.tellarel.common.play.PlayCallback;
import cn.tellarel.common.play.PlayData;
import cn.tellarel.common.play.PlayState;
import cn.tellarel.common.util.ChannelChecker;
import cn.tellarel.common.util.Logger;
import cn.tellarel.core.model.Segment;
import cn.tellarel.exitnotice.ExitNoticeView;
import cn.tellarel.exitnotice.HeadConfig;
import cn.tellarel.exitnotice.MediaSources;
import cn.tellarel.lua.LuaControlInfo;
import cn.tellarel.lua.LuaController;
import cn.tellarel.mediainfo.MediaInfoFetcher;
import cn.tellarel.mediainfo.MediaInfoListener;
import cn.tellarel.mediainfo.MediaInfos;
import cn.tellarel.proto.PageData;
import cn.tellarel.proto.Playlist;
import cn.tellarel.utils.CloudApi;
import cn.tellarel.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.FinalBitmap;

/**
 * The video player. Extras: url (media-info url, required), group (album number, default the
 * first), meid, category and page (PageData bytes for the exit notice).
 */
public class PlayerActivity extends BasePlayerActivity implements MediaInfoListener, PlayCallback, PlayerListener {
    private static final String TAG = "boxui.PlayerActivity";
    // DefinitionUtil's ids run 0 to 2; MENU cycles through them.
    private static final int DEFINITIONS = 3;

    /** Target handed to the main screen, which plays it on resume. */
    public static String pendingTarget;
    /** Recommended target that playNext plays. */
    public static String nextId;

    /**
     * All numbered messages this activity queues go through this handler, so onDestroy clears them
     * with one call.
     */
    Handler handler = new PlayerMessageHandler(this);
    PlayerController player;
    PlayData playInfo;
    /**
     * Seek target in ms across the whole item while left or right is held. In segmented play it
     * includes the previous segment's end time.
     */
    int seekPosition;
    /**
     * Step per seek tick: +10000 ms for right, -10000 ms for left.
     */
    int swipeDelta;
    /**
     * Non-null only while a seek key is held, which also stops key repeat from starting a second
     * timer.
     */
    Timer progressTimer;
    PlayerControlPanel controlPanel;
    String playUrl;
    /**
     * Playback does not start while this is false; startPlayback must be called again once it
     * becomes true.
     */
    boolean surfaceReady;

    private Timer statusTimer;
    /**
     * Start offset in ms for the next player.start. onPlaybackStarted resets it to 0, so it
     * applies to one start only.
     */
    private int pendingSeek;
    /**
     * Whether the current url has already had one error; onPlayUrl clears it for every new url.
     */
    private boolean errorSeen;
    /**
     * An album number, not an index; playNext turns it into a position with
     * MediaInfos.indexOfItem.
     */
    private int group;
    private int definitionId;
    private MediaInfoFetcher fetcher;
    private LuaController luaController;
    private ExitNoticeView exitNotice;
    private final FinalHttp http = new FinalHttp();
    private View hdIcon;
    private View fetchLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(ResourceUtils.getLayoutId(this, "player_activity"));
        SurfaceView surfaceView = (SurfaceView) findViewById(ResourceUtils.getViewId(this, "playSurfaceView"));
        surfaceView.getHolder().addCallback(new PlayerSurfaceCallback(this));
        // getInstance releases any earlier shared player, so this activity takes over a fresh
        // MediaPlayer.
        player = PlayerController.getInstance(this);
        player.setSurfaceView(surfaceView);
        player.setListener(this);
        controlPanel = new PlayerControlPanel(this);
        hdIcon = findViewById(ResourceUtils.getViewId(this, "ivHD"));
        fetchLoading = findViewById(ResourceUtils.getViewId(this, "relFetchLoading"));
        PageData page = null;
        // A missing or unreadable page extra leaves page null, and the exit notice is built
        // without it.
        byte[] pageBytes = getIntent().getByteArrayExtra("page");
        if (pageBytes != null) {
            try {
                page = PageData.PARSER.parseFrom(pageBytes);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        exitNotice = new ExitNoticeView(this, page, getIntent().getStringExtra("category"), new FinalBitmap(this));
        // Lua scripts live in the app-private "lua" directory. This is set before any
        // LuaController is created.
        LuaControlInfo.setScriptDir(getDir("lua", MODE_PRIVATE));
        fetcher = new MediaInfoFetcher(getIntent().getStringExtra("url"), this);
        fetcher.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Every pause stops playback and drops the start timeout and both timers; nothing here
        // restarts them.
        player.stop();
        handler.removeMessages(1001);
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer = null;
        }
        if (statusTimer != null) {
            statusTimer.cancel();
            statusTimer = null;
        }
    }

    @Override
    protected void onDestroy() {
        if (luaController != null) {
            luaController.onPlayerDestroy();
        }
        // Cancelling makes MediaInfoHandler drop any late outcome, so onResult does not run after
        // destroy.
        fetcher.cancel();
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onResult(Playlist result, boolean cache) {
        // An empty catalog ends the activity with the same toast as a failed fetch.
        if (result == null || result.getAlbumsCount() == 0) {
            Toast.makeText(this, "获取视频信息失败", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        MediaInfos.catalog = result;
        // Without a group extra, the first album's number is used. playNext removes the extra, so
        // a new target starts at its own first album.
        playGroup(getIntent().getIntExtra("group", result.getAlbum(0).getNumber()));
    }

    @Override
    public void onStatus(String status) {
        Logger.log(TAG, status);
    }

    /** Builds the album's sources and lets the Lua layer choose the url. */
    private void playGroup(int number) {
        group = number;
        MediaSources sources = MediaInfos.getMediaInfo(group);
        if (sources == null) {
            Toast.makeText(this, "获取视频信息失败", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // Each album starts at the default definition and its first source.
        definitionId = DefinitionUtil.getDefault();
        PlayState state = new PlayState(sources.getSources().get(0), group, DefinitionUtil.getName(definitionId));
        playInfo = new PlayData(state, sources, this);
        // The previous controller is told the player is gone before it is replaced.
        if (luaController != null) {
            luaController.onPlayerDestroy();
        }
        luaController = new LuaController(this, playInfo);
        luaController.determinePlayUrl();
    }

    @Override
    public void onPlayUrl(String url) {
        Logger.log(TAG, "onPlayUrl: " + url);
        playUrl = url;
        // A new url gets a fresh allowance of one refetch.
        errorSeen = false;
        startPlayback();
    }

    void startPlayback() {
        // Called from several places (new url, segment change, after a refetch). It returns
        // quietly until the surface, a url and a live activity are all present.
        if (!surfaceReady || TextUtils.isEmpty(playUrl) || isFinishing()) {
            return;
        }
        // Any url containing "m3u8" is first fetched through PlayerM3u8Callback; other urls go
        // straight to message 1008.
        if (playUrl.contains("m3u8")) {
            http.get(playUrl, new PlayerM3u8Callback(this));
        } else {
            handler.sendEmptyMessage(1008);
        }
    }

    void startPlayer() {
        player.start(pendingSeek);
        // Arms the 30 s start timeout. onPlaybackStarted, errorListener and onPause remove it.
        handler.sendEmptyMessageDelayed(1001, 30000);
    }

    void releaseProgressTimer() {
        progressTimer = null;
    }

    float getDuration() {
        // In segmented play (mode 1) the total is the last segment's endTime, so mode 1 needs a
        // non-empty segment list. Otherwise it is the player's duration, which is 0 until
        // prepared.
        if (playInfo.getPlayMode() == 1) {
            ArrayList<Segment> segments = playInfo.getSegments();
            return segments.get(segments.size() - 1).endTime;
        }
        return player.getDuration();
    }

    void seekTo(int ms) {
        player.seekTo(ms);
    }

    /** An index of -1 is the next segment; past the last one the next album plays. */
    void changeToIndex(float offset, int index) {
        if (index == -1) {
            index = playInfo.getSegmentIndex() + 1;
        }
        // Example: with 3 segments and current index 2, -1 becomes 3, which is past the end, so
        // playNext runs.
        if (index >= playInfo.getSegments().size()) {
            playNext();
            return;
        }
        playInfo.setSegmentIndex(index);
        playUrl = playInfo.getPlayUrl();
        // offset is a position in ms within the new segment and is truncated to an int.
        pendingSeek = (int) offset;
        // Stopping resets the MediaPlayer before startPlayback loads the new segment's url.
        player.stop();
        startPlayback();
    }

    void onPlayTimeout() {
        player.stop();
        // Reported as error 1001, which goes through the same one-refetch rule as player errors.
        errorListener(1001, 0);
    }

    /** Asks the server for a fresh play link of the current source, episode and definition. */
    void refresh() {
        player.stop();
        fetchLoading.setVisibility(View.VISIBLE);
        PlayState state = playInfo.getPlayState();
        String meid = getIntent().getStringExtra("meid");
        // Placeholders are filled with URL-encoded values. A missing meid becomes empty, and the
        // episode is inserted as plain digits.
        String url = CloudApi.getPlayUrlTemplate()
                .replace("[meid]", Uri.encode(meid == null ? "" : meid))
                .replace("[site]", Uri.encode(state.getSource().key))
                .replace("[edition]", String.valueOf(state.getEpisode()))
                .replace("[quality]", Uri.encode(state.getDefinition()));
        http.get(url, new PlayerRefetchCallback(this));
    }

    /** Runs after the 1005 or 10 message queued just before it. */
    void hideFetchPlayLoading() {
        fetchLoading.setVisibility(View.GONE);
        // Posting defers startPlayback until after the messages already in the queue.
        handler.post(new Runnable() {
            public void run() {
                startPlayback();
            }
        });
    }

    /** Shown for a url at any definition above the lowest. */
    void showHDIcon(String url) {
        // Example: a definition equal to DefinitionUtil's name for id 0 hides the icon; any other
        // definition with a non-empty url shows it.
        boolean hd = ChannelChecker.isNotEmpty(url)
                && !MediaSources.isSameDefinition(playInfo.getPlayState().getDefinition(), DefinitionUtil.getName(0));
        hdIcon.setVisibility(hd ? View.VISIBLE : View.GONE);
    }

    void changePlayRate(int rate) {
        // Only state changes here; the new url comes back through onPlayUrl from the Lua
        // controller.
        definitionId = rate;
        playInfo.getPlayState().setDefinition(DefinitionUtil.getName(rate));
        playInfo.setDef();
        luaController.determinePlayUrl();
    }

    void requestPmd() {
        Logger.log(TAG, "requestPmd");
    }

    private HeadConfig getHeadConfig() {
        HeadConfig config = playInfo.getMediaSources().getHeadConfig(playInfo.getPlayState().getSource().key);
        // Null unless the source's config exists, is switched on and has a head list, so callers
        // can iterate heads without further checks.
        return config != null && config.headSwitch && config.heads != null ? config : null;
    }

    String getUserAgent() {
        HeadConfig config = getHeadConfig();
        if (config != null) {
            for (MediaHeadInfo head : config.heads) {
                // The header name is matched case-insensitively, and the first match wins.
                if ("User-Agent".equalsIgnoreCase(head.key)) {
                    return head.value;
                }
            }
        }
        return null;
    }

    Map<String, String> getHeaders() {
        HeadConfig config = getHeadConfig();
        if (config == null) {
            return null;
        }
        Map<String, String> headers = new HashMap<String, String>();
        for (MediaHeadInfo head : config.heads) {
            // A duplicate key keeps its last value. Any User-Agent entry is included as an
            // ordinary header.
            headers.put(head.key, head.value);
        }
        return headers;
    }

    void setHttpUserAgentAndHeaders() {
        String userAgent = getUserAgent();
        if (userAgent != null) {
            // Affects every later request through this activity's FinalHttp, including the m3u8
            // and refetch requests.
            http.configUserAgent(userAgent);
        }
        Map<String, String> headers = getHeaders();
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                http.addHeader(header.getKey(), header.getValue());
            }
        }
    }

    /** The first error of a play refetches the link; a later one, or a failed refetch, ends the player. */
    void errorListener(int what, int extra) {
        Logger.log(TAG, "errorListener what: " + what + " extra: " + extra);
        handler.removeMessages(1001);
        // Code 10 skips the retry and always ends the player. Any other code retries once: for
        // example, a first error 1 sends 1003, and a second error on the same url ends the player.
        if (what != 10 && !errorSeen) {
            errorSeen = true;
            handler.sendEmptyMessage(1003);
            return;
        }
        // The Lua layer hears of the failure before the activity finishes.
        luaController.reportPlayFailure();
        Toast.makeText(this, "播放失败", Toast.LENGTH_SHORT).show();
        finish();
    }

    /** The recommended target if one is set, otherwise the next album, otherwise the end. */
    public void playNext() {
        if (ChannelChecker.isNotEmpty(nextId)) {
            String target = nextId;
            // nextId is cleared before use, so the same target is not played twice.
            nextId = null;
            player.stop();
            if (luaController != null) {
                luaController.onPlayerDestroy();
            }
            fetcher.cancel();
            // Removing group makes onResult fall back to the new catalog's first album.
            getIntent().removeExtra("group");
            fetcher = new MediaInfoFetcher(target, this);
            fetcher.start();
            return;
        }
        // Example: the album at position 2 of 4 leads to position 3; from position 3 the activity
        // finishes.
        int next = MediaInfos.indexOfItem(group) + 1;
        if (next < MediaInfos.catalog.getAlbumsCount()) {
            playGroup(MediaInfos.catalog.getAlbum(next).getNumber());
        } else {
            finish();
        }
    }

    @Override
    public void onPlaybackStarted() {
        handler.removeMessages(1001);
        pendingSeek = 0;
        // One status timer per activity. It ticks every second, starting after 1 s, until onPause
        // cancels it.
        if (statusTimer == null) {
            statusTimer = new Timer();
            statusTimer.schedule(new PlayerStatusTask(this), 1000, 1000);
        }
    }

    @Override
    public void onPlayerFinish(PlayerController controller) {
        if (playInfo.getPlayMode() == 1) {
            // Segmented play asks the handler to move on with offset 0 (1004); otherwise the whole
            // item ended and playNext runs.
            handler.obtainMessage(1004, 0f).sendToTarget();
        } else {
            playNext();
        }
    }

    @Override
    public void onPlaybackError() {
        errorListener(1, 0);
    }

    @Override
    public void onBuffering() {
    }

    @Override
    public void onPlaybackResumed() {
    }

    @Override
    public void onVideoSize(int event) {
    }

    @Override
    public void onPlayerEvent(int event) {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back closes the notice if it is open, opens it if it has content, and otherwise
            // leaves.
            if (exitNotice.isExitShowing()) {
                exitNotice.hide();
            } else if (exitNotice.hasContent()) {
                exitNotice.show();
            } else {
                finish();
            }
            return true;
        }
        // while the exit notice shows, keys move the focus
        if (exitNotice.isExitShowing() || playInfo == null) {
            return super.onKeyDown(keyCode, event);
        }
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            if (progressTimer == null) {
                boolean right = keyCode == KeyEvent.KEYCODE_DPAD_RIGHT;
                swipeDelta = right ? 10000 : -10000;
                seekPosition = player.getCurrentPosition();
                // Example: at segment index 1, where segment 0 ends at 600000 ms and the player is
                // at 5000, seekPosition becomes 605000.
                if (playInfo.getPlayMode() == 1 && playInfo.getSegmentIndex() > 0) {
                    seekPosition += playInfo.getSegments().get(playInfo.getSegmentIndex() - 1).endTime;
                }
                progressTimer = new Timer();
                // Ticks every 300 ms after a 300 ms delay until the key is released.
                progressTimer.schedule(new PlayerSeekTask(this, getDuration(), right), 300, 300);
            }
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            // Example: definition 2 gives (2 + 1) % 3 = 0, wrapping to the lowest.
            handler.obtainMessage(1006, (definitionId + 1) % DEFINITIONS).sendToTarget();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) && progressTimer != null) {
            // Release hands the final seek to the handler as message 999. The timer field is
            // cleared elsewhere through releaseProgressTimer.
            handler.sendEmptyMessage(999);
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }
}
