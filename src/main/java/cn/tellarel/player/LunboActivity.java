/*
 * Plays a list of short-video episodes in sequence in a full-screen player, driven by remote keys,
 * screen touches and player callbacks. onCreate finds the views, builds the slide animations,
 * registers itself as the player's listener and fetches the play info over HTTP, using the list id
 * and repeat flag from the intent's JSON "data" extra. The state field is written only by
 * setState, and it decides how each callback and key reacts. Each episode change stops the player,
 * closes the current viewing event and asks the handler to play the new index. onDestroy sends all
 * closed events in one JSON statistic.
 */
package cn.tellarel.player;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.tellarel.bean.PlayEventBean;
import cn.tellarel.cloudbox.Cloudbox;
import cn.tellarel.cloudbox.CloudboxApp;
import cn.tellarel.common.util.ChannelChecker;
import cn.tellarel.common.util.DeviceInfo;
import cn.tellarel.common.util.Logger;
import cn.tellarel.common.util.ScreenSize;
import cn.tellarel.common.widget.VolumeBar;
import cn.tellarel.lua.LuaCallback;
import cn.tellarel.lua.LuaControlInfo;
import cn.tellarel.lua.LunboPlayer;
import cn.tellarel.sourcedb.PrefStore;
import cn.tellarel.stat.StatReporter;
import cn.tellarel.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.Timer;

import net.tsz.afinal.FinalHttp;

import org.json.JSONArray;
import org.json.JSONObject;

public class LunboActivity extends BasePlayerActivity implements LuaCallback, PlayerListener {

    /**
     * Static, so it is shared by all instances. onResume clears it each time this activity comes
     * to the front.
     */
    public static String pendingPlayUrl;
    static final String TAG = LunboActivity.class.getSimpleName();
    /**
     * Slide and fade animations, built once in onCreate and started whenever the matching view is
     * shown or hidden. The two loading ones fade the spinner icon.
     */
    private Animation titleInAnimation;
    private Animation titleOutAnimation;
    private Animation loadingFadeInAnimation;

    private Animation loadingFadeOutAnimation;
    private Animation controlInAnimation;
    private Animation controlOutAnimation;

    private Animation noticeInAnimation;
    private Animation noticeOutAnimation;

    /** 播放控制是否显示 */
    private boolean controlShown;
    /** 读不读循环列表 */
    private boolean repeatEnabled;
    /** 播放列表ID */
    private String lid;

    /**
     * Messages 1009, 1011 and 1012 are sent here by the methods below. What each one does is
     * decided by LunboHandler.
     */
    private Handler handler = new LunboHandler(this);
    private SurfaceView surfaceView;
    private SurfaceHolder surfaceHolder;

    private VolumeBar volumeBar;

    /**
     * The viewing event now open, or null. startPlayEvent creates it and saveCurrentEvent closes
     * it. While it is open, duration holds a start time in ms; once it is closed, duration holds
     * elapsed seconds.
     */
    PlayEventBean currentEvent;
    /** 当前播放集数 */
    int episodeIndex = -1;
    /**
     * -1 means no episode has been chosen yet. playNextEpisode stores here the index that was
     * playing before it advanced.
     */
    private int previousIndex = -1;

    /**
     * Holds one of the STATE_ constants. toggleControl, onKeyDown and the player callbacks read it
     * to choose what to do.
     */
    private int state = 0;
    private static final int STATE_WAITING = 0;
    private static final int STATE_LOADING = 1;
    private static final int STATE_BUFFERING = 2;
    private static final int STATE_PLAYING = 4;
    private static final int STATE_PAUSED = 5;
    private static final int STATE_REBUFFERING = 6;
    private static final int STATE_ALREADY_LOADING = 8;
    private static final int STATE_FINISHED = 9;
    private static final int STATE_ERROR = 10;

    /** 触摸区域 */
    private static final int TOUCH_UP = 1999;
    /**
     * The touch codes are kept above the KeyEvent key codes that share onTouchEvent's switch, so
     * touch and key case labels never collide there.
     */
    private static final int TOUCH_DOWN = 2000;
    private static final int TOUCH_LEFT = 2001;
    private static final int TOUCH_RIGHT = 2002;
    private static final int TOUCH_CENTER = 2003;
    private static final int TOUCH_MENU = 2004;
    private static final int TOUCH_BACK = 2005;

    /**
     * The last playback phase (BUFFERING, PLAYING or REBUFFERING), kept apart from state. While
     * the screen shows PAUSED, it still records what the player itself had reached.
     */
    private int subState = 0;
    TextView titleView;
    private View controlView;
    /**
     * Episodes in play order, indexed by episodeIndex. advanceEpisode treats null and empty alike
     * by showing a toast and finishing.
     */
    ArrayList<LuaControlInfo> episodes;
    private View movieNoticeView;
    private View preView;
    private View nextView;
    private View playView;
    private View movieView;
    private View loadingImgView;
    TextView dotView;
    private Timer hideTimer;
    private ImageView loadingIcon;
    private ImageView firstPlayNotice;
    LunboPlayer luaControl;
    private ImageView loadingBgImage;
    private PlayerController player;
    /**
     * Set when a URL is handed to the player in onPlayUrlDetermined, and cleared by clearPlaying.
     */
    boolean playing;
    /**
     * Gates pausing from toggleControl, the left/right episode keys and onPlayUrlDetermined. It is
     * set by markReadyToPlay.
     */
    boolean readyToPlay;
    /**
     * True while the full loading overlay is up. showLoading(false) sets it and entering PLAYING
     * clears it.
     */
    boolean loadingShown;
    /**
     * Must be true, together with readyToPlay, for onPlayUrlDetermined to start playback.
     */
    boolean playUrlPending;
    /**
     * Closed viewing events, appended by saveCurrentEvent. onDestroy sends them all in a single
     * report.
     */
    private ArrayList<PlayEventBean> events = new ArrayList<PlayEventBean>();

    /**
     * Skips the call when the state is unchanged, so repeated callbacks don't replay animations or
     * re-queue messages. A caller that needs the side effects again uses the two-argument form, as
     * onPlaybackResumed does with PAUSED.
     */
    private void setState(int state) {
        if (this.state != state)
            setState(state, 0);
    }

    /**
     * Runs the view and player side effects of entering nextState. action matters only for
     * PLAYING, where 1 also resumes the player. Other values, such as the 3 from onPlaybackError,
     * change nothing.
     */
    final void setState(int nextState, int action) {
        switch (nextState) {
            case STATE_WAITING:
                break;

            case STATE_LOADING:
                // This is an initial load, so the full loading overlay is shown, not just the
                // spinner.
                showLoading(false);
                break;

            case STATE_BUFFERING:
                showLoading(false);
                subState = STATE_BUFFERING;
                break;

            case STATE_PLAYING: {
                subState = STATE_PLAYING;
                if (action == 1) {
                    player.resume();
                }
                // The fade-out plays only if the spinner is up, so it never runs on a hidden view.
                if (loadingIcon.getVisibility() == View.VISIBLE) {
                    loadingIcon.startAnimation(loadingFadeOutAnimation);
                    loadingIcon.setVisibility(View.GONE);
                }
                loadingShown = false;
                loadingImgView.setVisibility(View.GONE);
                hideTitle();
                hideControl();
                // 第一次播放的时候显示提示信息
                if (!ChannelChecker.isNotEmpty(PrefStore.getInstance(this).getValue("local_storage_key_first_time_show_control_notice"))) {
                    // The key is stored right after the hint is shown, so later plays find it set
                    // and skip the hint. Any key press in onKeyDown hides the hint first.
                    firstPlayNotice.setVisibility(View.VISIBLE);
                    PrefStore.getInstance(this).putValue("local_storage_key_first_time_show_control_notice", "true");
                }
                break;
            }

            case STATE_PAUSED:

                Logger.info(TAG, "进入暂停状态!!!");
                // Pauses the player and brings up the title and controls. Focus moves to the play
                // button so the remote can act on it at once.
                player.pause();
                showTitle();
                if (controlView.getVisibility() == View.GONE) {
                    controlView.setVisibility(View.VISIBLE);
                    controlView.startAnimation(controlInAnimation);
                    playView.requestFocus();
                    controlShown = true;
                }
                break;
            case STATE_REBUFFERING: {
                Logger.info(TAG, "播放界面进入loading状态");
                subState = STATE_REBUFFERING;
                // true means playback was already underway, so only the spinner appears, without
                // the loading overlay or the hiding of the title.
                showLoading(true);
                break;
            }
            // There is no break, so an error falls through and moves to the next episode just as
            // FINISHED does.
            case STATE_ERROR: {
                Logger.info(TAG, "播放界面收到播放失败");
            }
            case STATE_FINISHED: {

                playNextEpisode();

                break;
            }
            default:
                break;
        }
        Logger.info("devlog", "yyyyyyyyyyyyy设置当前状态   id=" + nextState);
        // Written after the side effects, so a nested setState made above is overwritten by
        // nextState here. For example, playNextEpisode sets BUFFERING, but FINISHED is what
        // remains.
        this.state = nextState;
    }

    /** 开始记录一条播放事件 */
    static void startPlayEvent(LunboActivity activity, String meid) {
        // duration holds the start time in ms for now; saveCurrentEvent turns it into seconds. An
        // event still open at this point is replaced without being saved.
        activity.currentEvent = new PlayEventBean();
        activity.currentEvent.meid = meid;
        activity.currentEvent.duration = System.currentTimeMillis();
    }

    /**
     * The parameter shadows the field and means playback was already running. true only raises the
     * spinner. false also shows the loading overlay, queues 1012, and hides the notice and title.
     */
    private void showLoading(boolean playing) {
        Logger.debug(TAG, "showLoading(boolean isPlayerPlaying)  === " + playing);
        // The spinner's frame animation is set and started on each call, even when the icon is
        // already visible.
        loadingIcon.setBackgroundResource(ResourceUtils.getDrawableId(this, "mi_progress_animation"));
        ((AnimationDrawable) loadingIcon.getBackground()).start();
        if (loadingIcon.getVisibility() == View.GONE) {
            loadingIcon.setVisibility(View.VISIBLE);
            loadingIcon.startAnimation(loadingFadeInAnimation);
        }
        if (!playing) {
            loadingImgView.setVisibility(View.VISIBLE);
            loadingShown = true;
            // Removing the message first keeps at most one 1012 in the queue, however often
            // loading is shown.
            handler.removeMessages(1012);
            handler.sendEmptyMessage(1012);
            hideMovieNotice();
            hideTitle();
        }
    }

    /**
     * These static helpers take the activity explicitly. Each only flips a field, except
     * enterLoading, which uses the one-argument setState and so does nothing when the state is
     * already LOADING.
     */
    static void clearPlaying(LunboActivity activity) {
        activity.playing = false;
    }

    /**
     * Closes the open event and turns its start time into elapsed whole seconds. Example: started
     * at 1,000,000 ms and saved at 1,045,500 ms gives 45. With no open event, it records nothing
     * and returns false.
     */
    private boolean saveCurrentEvent() {
        if (currentEvent == null)
            return false;
        currentEvent.duration = (System.currentTimeMillis() - currentEvent.duration) / 1000;
        events.add(currentEvent);
        currentEvent = null;
        return true;
    }

    /** 获取播放信息 */
    private void getPlayInfo() {
        // The parse result is ignored, so a failed read leaves lid at whatever value it had
        // before.
        readIntentData();
        FinalHttp finalHttp = new FinalHttp();
        String server;
        // Example: lid "12" requests SERVER + "shortvideo?lid=12". Otherwise the request is SERVER
        // + "shortvideo".
        if (ChannelChecker.isNotEmpty(lid))
            server = Cloudbox.SERVER + "shortvideo?lid=" + lid;
        else
            server = Cloudbox.SERVER + "shortvideo";
        Log.e("devlog", " getPlayInfo()   server:" + server);
        // The reply arrives later in PlayInfoCallback, which holds this activity.
        finalHttp.get(server, new PlayInfoCallback(this));
    }

    static void enterLoading(LunboActivity activity) {
        activity.setState(STATE_LOADING);
    }

    /** 读取intent中的数据 */
    private boolean readIntentData() {
        // Returns true only when both "repeat" and "lid" were read. The JSON getters throw on a
        // missing key. Because repeat is read first, a missing repeat leaves both fields
        // unchanged, while a missing lid still updates repeatEnabled. Example:
        // {"repeat":1,"lid":"7"} gives repeatEnabled true and lid "7".
        boolean parsed = false;
        String data = getIntent().getStringExtra("data");
        Log.e("devlog", "lunbo activity getintent data === " + data);

        if (ChannelChecker.isNotEmpty(data)) {
            try {
                // The old loading background is cleared only when there is data to parse.
                loadingBgImage.setImageBitmap(null);
                JSONObject json = new JSONObject(data);
                int repeat = json.getInt("repeat");
                repeatEnabled = repeat == 1;
                lid = json.getString("lid");
                parsed = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return parsed;
    }

    final void resetToBuffering() {
        // subState is set even when the one-argument setState below skips because the state is
        // already BUFFERING.
        subState = STATE_BUFFERING;
        setState(STATE_BUFFERING);
    }

    static void markReadyToPlay(LunboActivity activity) {
        activity.readyToPlay = true;
    }

    /**
     * 显示title
     */
    private void showTitle() {
        // The slide starts only when the title is hidden, so repeated calls don't restart it.
        if (titleView.getVisibility() == View.GONE) {
            titleView.setVisibility(View.VISIBLE);
            titleView.startAnimation(titleInAnimation);
        }
    }

    private void hideMovieNotice() {
        if (movieNoticeView.getVisibility() == View.VISIBLE) {
            movieNoticeView.startAnimation(noticeOutAnimation);
            movieNoticeView.setVisibility(View.GONE);
        }
    }

    final void playNextEpisode() {
        Logger.info(TAG, "playNextEpisode()");
        Logger.info(TAG, "onCloudBoxComplete 开始播放下一集");
        // The player is stopped and loading is shown first; then the event is closed and the index
        // is moved. If advanceEpisode returns false, the activity is already finishing and no play
        // is requested.
        player.stop();
        resetToBuffering();
        previousIndex = episodeIndex;
        saveCurrentEvent();
        if (advanceEpisode())
            requestPlay();
    }

    /**
     * 更新集数
     * @see #episodeIndex
     */
    final boolean advanceEpisode() {
        // Example with 3 episodes: from -1 the index becomes 0, and from 1 it becomes (1+3+1)%3 =
        // 2. From 2 the activity finishes, unless repeatEnabled is set, in which case (2+3+1)%3 =
        // 0 wraps to the first episode.
        if (episodes == null || episodes.size() == 0) {
            Cloudbox.showToast("数据异常...");
            finish();
            return false;
        }
        // A negative index means nothing has played yet, so the first episode is chosen without
        // the end-of-list check.
        if (episodeIndex < 0) {
            if (episodes.size() > 0)
                episodeIndex = 0;
        } else {
            if (episodeIndex >= episodes.size() - 1 && !repeatEnabled) {
                finish();
                return false;
            }
            episodeIndex = (episodeIndex + episodes.size() + 1) % episodes.size();
        }

        return true;
    }

    /**
     * Unlike playNextEpisode, this neither checks repeatEnabled nor updates previousIndex; it
     * always wraps. With 3 episodes, index 0 gives (0+3-1)%3 = 2, the last one. The list must be
     * non-empty, since the modulo divides by its size.
     */
    private void playPreviousEpisode() {
        Logger.info(TAG, "playNextEpisode()");
        Logger.info(TAG, "onCloudBoxComplete 开始播放下一集");
        player.stop();
        resetToBuffering();
        saveCurrentEvent();
        episodeIndex = (episodeIndex + episodes.size() - 1) % episodes.size();
        requestPlay();
    }

    /**
     * 请求播放当前集
     */
    final void requestPlay() {
        // Only queues message 1011. Both episode methods send it after episodeIndex has already
        // been moved.
        handler.sendEmptyMessage(1011);
    }

    private void openCloudbox() {
        Intent intent = new Intent(this, Cloudbox.class);
        // NO_HISTORY keeps the Cloudbox screen off the back stack once it is left. This activity
        // finishes too, after the fade transition is set.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        startActivity(intent);
        overridePendingTransition(ResourceUtils.getAnimId(this, "activity_fade_in"), ResourceUtils.getAnimId(this, "activity_fade_out"));
        finish();
    }

    /**
     * With the controls up, this closes them the same way clickPlay does. With them hidden, it
     * pauses only in PLAYING or REBUFFERING, and only once readyToPlay is set.
     */
    private void toggleControl() {
        if (controlShown) {
            if (player.isPlaying()) {
                setState(STATE_PLAYING, 1);
            } else {
                setState(STATE_BUFFERING);
            }
        } else if (state == STATE_PLAYING || state == STATE_REBUFFERING) {
            if (readyToPlay)
                setState(STATE_PAUSED);
        }
    }

    @Override
    public final void onLuaUpdateSuccess() {
        Logger.debug("devlog", "activity onLuaUpdateSuccess");
        // A finished Lua update is taken as the signal to play the current episode.
        requestPlay();
    }

    @Override
    public final void onPlayerFinish(PlayerController player) {
        Logger.info(TAG, "收到播放器FINISH的通知");
        setState(STATE_FINISHED);
    }

    @Override
    public final void onPlayUrlDetermined(String playUrl) {
        Logger.info(TAG, "onPlayUrlDetermined() playUrl: " + playUrl);
        // Both flags must be set; otherwise the URL is dropped without any state change.
        if (readyToPlay && playUrlPending) {
            playing = true;
            // An empty URL skips straight to the next episode rather than playing nothing.
            if (ChannelChecker.isNotEmpty(playUrl)) {
                player.stop();
                player.play(playUrl, 0, null);
                setState(STATE_BUFFERING);
            } else {
                playNextEpisode();
            }
        }
    }

    @Override
    public final void onPlaybackStarted() {
        // If the user paused while loading, playback is paused again at once. subState records
        // that the player had started, so the pause holds.
        if (state == STATE_PAUSED) {
            subState = STATE_PLAYING;
            player.pause();
        } else {
            setState(STATE_PLAYING);
            showTitle();
            //开始隐藏倒计时
            handler.sendEmptyMessageDelayed(1009, 5000);
            // The movie button and notice appear only when the current episode has a non-empty
            // target. episodeIndex must be a valid index here.
            String target = episodes.get(episodeIndex).getTarget();
            if (ChannelChecker.isNotEmpty(target)) {
                if (movieNoticeView.getVisibility() == View.GONE) {
                    movieNoticeView.setVisibility(View.VISIBLE);
                    movieNoticeView.startAnimation(noticeInAnimation);
                }
                movieView.setVisibility(View.VISIBLE);
            } else {
                hideMovieNotice();
                movieView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public final void onVideoSize(int videoFormat) {
        // The surface is resized only on VIDEO_SIZE_CHANGED, and only when the player reports both
        // dimensions. A zero width or height keeps the current layout.
        if (videoFormat == PlayerController.VIDEO_SIZE_CHANGED) {
            int videoWidth = player.getVideoWidth();
            int videoHeight = player.getVideoHeight();
            if (videoWidth != 0 && videoHeight != 0) {
                int density = DeviceInfo.density;
                if (videoWidth != 0 && videoHeight != 0) {
                    // fitToScreen gives the display size for this video and device density. Its
                    // size is cut to whole pixels for the layout params.
                    ScreenSize size = ChannelChecker.fitToScreen(videoWidth, videoHeight, density);
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) surfaceView.getLayoutParams();
                    lp.width = (int) size.width;
                    lp.height = (int) size.height;
                    surfaceView.setLayoutParams(lp);
                    Logger.info(TAG, "开始变形: " + lp.width + " " + lp.height);
                }
            }
        }
    }

    @Override
    public final void onPlaybackError() {
        Logger.info(TAG, "收到播放器ERROR的通知");
        // action 3 has no effect in setState. ERROR falls through to the FINISHED handling and
        // moves on.
        setState(STATE_ERROR, 3);
    }

    @Override
    public final void onPlayerEvent(int event) {

    }

    public void clickMovie(View v) {
        // Any failure reading the target, such as a null list or an index of -1, leaves
        // pendingTarget null. Cloudbox opens in every case.
        try {
            PlayerActivity.pendingTarget = episodes.get(episodeIndex).getTarget();
        } catch (Exception e) {
            e.printStackTrace();
            PlayerActivity.pendingTarget = null;
        } finally {
            openCloudbox();
        }
    }

    public void clickNext(View v) {
        // The type, 1 here and -1 in clickPre, is set before playNextEpisode closes the event, so
        // the report shows how viewing ended.
        if (currentEvent != null) {
            currentEvent.type = 1;
        }
        playNextEpisode();
        hideControl();
        hideTitle();
    }

    public void clickPlay(View v) {
        // If the player reports playing, it resumes; otherwise loading is shown. toggleControl and
        // back/menu in onKeyDown make the same choice.
        if (player.isPlaying()) {
            setState(STATE_PLAYING, 1);
        } else {
            setState(STATE_BUFFERING);
        }
    }

    public void clickPre(View v) {
        if (currentEvent != null) {
            currentEvent.type = -1;
        }
        playPreviousEpisode();
        hideControl();
        hideTitle();
    }

    public void clickSurface(View v) {
        toggleControl();
    }

    @Override
    public final void onBuffering() {
        Logger.info(TAG, "界面收到开始loading，onBufferingStart");
        // Only a stall during playback counts. Buffering in any other state, such as the initial
        // load, is ignored here.
        if (state == STATE_PLAYING) {
            setState(STATE_REBUFFERING);
        }
    }

    @Override
    public final void onPlaybackResumed() {
        /** 播放界面，缓冲结束 */
        Logger.info(TAG, "界面收到开始loading结束的回调，onBufferingFinish");
        // While paused, the two-argument setState runs so the pause side effects repeat even
        // though the state is unchanged. A REBUFFERING subState becomes PLAYING, since buffering
        // has ended.
        if (state == STATE_PAUSED) {
            if (subState == STATE_PLAYING || subState == STATE_REBUFFERING) {
                subState = STATE_PLAYING;
            }
            setState(STATE_PAUSED, 1);
        } else if (state == STATE_ALREADY_LOADING) {
            Logger.info(TAG, "当前的状态已经在loading了");
        } else {
            setState(STATE_PLAYING);
        }
    }

    @Override
    public final void onPlayComplete() {
        playNextEpisode();
    }

    public final void hideControl() {
        // controlShown is cleared only when the view was actually visible.
        if (controlView.getVisibility() == View.VISIBLE) {
            controlView.startAnimation(controlOutAnimation);
            controlView.setVisibility(View.GONE);
            controlShown = false;
        }
    }

    public final void hideTitle() {
        // Cancels the 5-second auto-hide queued by onPlaybackStarted.
        handler.removeMessages(1009);
        if (titleView.getVisibility() == View.VISIBLE) {
            titleView.startAnimation(titleOutAnimation);
            titleView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(ResourceUtils.getLayoutId(this, "lunbo_play_activity"));
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        loadingIcon = (ImageView) findViewById(ResourceUtils.getViewId(this, "ivLoading"));
        surfaceView = (SurfaceView) findViewById(ResourceUtils.getViewId(this, "playSurfaceView"));
        titleView = (TextView) findViewById(ResourceUtils.getViewId(this, "tvTitle"));
        controlView = findViewById(ResourceUtils.getViewId(this, "relControl"));
        movieNoticeView = findViewById(ResourceUtils.getViewId(this, "ivMovieNotice"));
        preView = findViewById(ResourceUtils.getViewId(this, "ivPre"));
        playView = findViewById(ResourceUtils.getViewId(this, "ivPlay"));
        nextView = findViewById(ResourceUtils.getViewId(this, "ivNext"));
        movieView = findViewById(ResourceUtils.getViewId(this, "ivMovie"));
        loadingImgView = findViewById(ResourceUtils.getViewId(this, "relLoadingImg"));
        dotView = (TextView) findViewById(ResourceUtils.getViewId(this, "tvDot"));
        firstPlayNotice = (ImageView) findViewById(ResourceUtils.getViewId(this, "ivFirstPlayNotice"));
        loadingBgImage = (ImageView) findViewById(ResourceUtils.getViewId(this, "ivLoadingBgImg"));
        // VolumeBar drives the view with this id. The up and down keys in onKeyDown step it.
        volumeBar = new VolumeBar(this, ResourceUtils.getViewId(this, "play_volume_progress"));
        volumeBar.init();
        // All six slides use RELATIVE_TO_SELF, so -1 or 1 means one full width or height of the
        // view. The title drops in from above, the notice enters from the left and the controls
        // rise from below. Fill-after keeps the end position once the 500 ms run is over.
        titleInAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, -1, TranslateAnimation.RELATIVE_TO_SELF, 0);
        titleInAnimation.setFillAfter(true);
        titleInAnimation.setDuration(500);
        noticeInAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, -1, TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0);
        noticeInAnimation.setFillAfter(true);
        noticeInAnimation.setDuration(500);
        noticeOutAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, -1, TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0);
        noticeOutAnimation.setFillAfter(true);
        noticeOutAnimation.setDuration(500);
        titleOutAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, -1);
        titleOutAnimation.setFillAfter(true);
        titleOutAnimation.setDuration(500);
        controlInAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 1, TranslateAnimation.RELATIVE_TO_SELF, 0);
        controlInAnimation.setFillAfter(true);
        controlInAnimation.setDuration(500);
        controlOutAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 1);
        controlOutAnimation.setFillAfter(true);
        controlOutAnimation.setDuration(500);
        loadingFadeInAnimation = AnimationUtils.loadAnimation(this, ResourceUtils.getAnimId(this, "icon_fade_in"));
        loadingFadeOutAnimation = AnimationUtils.loadAnimation(this, ResourceUtils.getAnimId(this, "icon_fade_out"));
        surfaceHolder = surfaceView.getHolder();
        // The player is bound to the surface before getPlayInfo can lead to any play request.
        player = PlayerController.getInstance(this);
        player.setSurfaceView(surfaceView);
        // getPlayInfo runs after the views are found, because readIntentData touches
        // loadingBgImage.
        player.setListener(this);
        //播放
        getPlayInfo();
    }


    @Override
    protected void onDestroy() {
        Logger.info(TAG, "播放activity++++++++++++++++++++++++++++++++ onDestroy");
        //先杀播放器
        player.stop();
        if (luaControl != null) luaControl.destroy();
        // The event still open is closed here, so it is included in the report below.
        saveCurrentEvent();
        try {

            // Report shape:
            // {"type":"shortvideo","time":seconds,"data":[{"svid":meid,"duration":seconds,"type":event
            // type}]}, sent with code 256.
            JSONObject json = new JSONObject();
            json.put("type", "shortvideo");
            json.put("time", System.currentTimeMillis() / 1000);
            JSONArray arr = new JSONArray();
            for (PlayEventBean e : events) {
                JSONObject item = new JSONObject();
                item.put("svid", e.meid);
                item.put("duration", e.duration);
                item.put("type", e.type);
                arr.put(item);
            }
            json.put("data", arr);
            StatReporter.getInstance(getApplicationContext()).report(256, "", json.toString());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            super.onDestroy();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A visible first-play hint swallows any key just to hide itself. With the controls up,
        // back and menu close them and other keys go to the superclass. With the controls hidden,
        // the remote keys below act on playback.
        boolean handled = false;
        boolean result = true;
        if (firstPlayNotice.getVisibility() == View.VISIBLE) {
            firstPlayNotice.setVisibility(View.GONE);
        } else {
            if (controlShown) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_BACK:
                    case KeyEvent.KEYCODE_MENU: {
                        if (player.isPlaying()) {
                            setState(STATE_PLAYING, 1);
                        } else {
                            setState(STATE_BUFFERING);
                        }
                        break;
                    }
                    default:
                        result = super.onKeyDown(keyCode, event);
                }
            } else {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_ENTER:
                    case KeyEvent.KEYCODE_MENU:
                    case KeyEvent.KEYCODE_DPAD_CENTER: {
                        toggleControl();
                        handled = true;
                        break;
                    }
                    case KeyEvent.KEYCODE_DPAD_DOWN: {
                        volumeBar.decrease();
                        volumeBar.show();
                        handled = true;
                        break;
                    }
                    case KeyEvent.KEYCODE_DPAD_UP: {
                        volumeBar.increase();
                        volumeBar.show();
                        handled = true;
                        break;
                    }
                    case KeyEvent.KEYCODE_DPAD_LEFT: {
                        if ((state == STATE_PLAYING || state == STATE_REBUFFERING) && readyToPlay) {
                            if (currentEvent != null) {
                                currentEvent.type = -1;
                            }
                            playPreviousEpisode();
                            hideControl();
                        }
                        // The key is consumed even when switching is not allowed, so it never
                        // reaches the superclass.
                        handled = true;
                        break;
                    }
                    case KeyEvent.KEYCODE_DPAD_RIGHT: {
                        if ((state == STATE_PLAYING || state == STATE_REBUFFERING) && readyToPlay) {
                            if (currentEvent != null) {
                                currentEvent.type = 1;
                            }
                            playNextEpisode();
                            hideControl();
                        }
                        handled = true;
                        break;
                    }
                    default:
                        break;
                }
                // Keys not handled above, back among them, go to the superclass.
                if (!handled) {
                    result = super.onKeyDown(keyCode, event);
                }
            }

        }
        return result;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logger.info(TAG, "播放activity++++++++++++++++++++++++++++++++ onNewIntent");
    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger.info(TAG, "播放activity++++++++++++++++++++++++++++++++ onPause");
        // Playback stops whenever the activity leaves the foreground. The state drops to WAITING,
        // which has no side effects.
        player.stop();
        if (hideTimer != null) {
            hideTimer.cancel();
            hideTimer = null;
        }
        setState(STATE_WAITING);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Logger.info(TAG, "播放activity++++++++++++++++++++++++++++++++ onRestart");
        // After onStop, the intent is read again and the play info is fetched again, since onPause
        // stopped the player.
        getPlayInfo();
    }

    @Override
    protected void onResume() {
        ((CloudboxApp) getApplication()).setActivityVisible(this, true);
        super.onResume();
        Logger.info(TAG, "播放activity++++++++++++++++++++++++++++++++ onResume");
        // Any play URL left from before is dropped each time this screen comes to the front.
        pendingPlayUrl = null;
    }

    @Override
    protected void onStart() {
        super.onStart();
        Logger.info(TAG, "播放activity++++++++++++++++++++++++++++++++ onStart");
    }

    @Override
    protected void onStop() {
        ((CloudboxApp) getApplication()).setActivityVisible(this, false);
        super.onStop();
        Logger.info(TAG, "播放activity++++++++++++++++++++++++++++++++ onStop");
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = true;
        int dir;
        // Splits the screen into a 3×3 grid by thirds. Example on 1920×1080: a touch at (200, 500)
        // has x < 640 and 360 < y < 720, so it is TOUCH_LEFT. Points exactly on a third line, and
        // the three corners other than the top-left, leave area at -1.
        ScreenSize ss = ChannelChecker.getScreenSize();
        final float x = event.getX();
        final float y = event.getY();
        // 按屏幕九宫格区域判断触摸位置
        int area = -1;
        if (x < ss.width / 3.0F && y > ss.height / 3.0F && y < ss.height / 3.0F * 2.0F) {
            area = TOUCH_LEFT;
        } else if (x > ss.width / 3.0F * 2.0F && y > ss.height / 3.0F && y < ss.height / 3.0F * 2.0F) {
            area = TOUCH_RIGHT;
        } else if (y < ss.height / 3.0F && x > ss.width / 3.0F && x < ss.width / 3.0F * 2.0F) {
            area = TOUCH_UP;
        } else if (y > ss.height / 3.0F * 2.0F && x > ss.width / 3.0F && x < ss.width / 3.0F * 2.0F) {
            area = TOUCH_DOWN;
        } else if (x > ss.width / 3.0F && x < ss.width / 3.0F * 2.0F && y > ss.height / 3.0F && y < ss.height / 3.0F * 2.0F) {
            area = TOUCH_CENTER;
        } else if (x < ss.width / 3.0F && y < ss.height / 3.0F) {
            area = TOUCH_MENU;
        }
        // 按键与触摸区域统一映射
        switch (area) {
            case KeyEvent.KEYCODE_BACK:
            case TOUCH_BACK:
                dir = TOUCH_BACK;
                break;
            case KeyEvent.KEYCODE_DPAD_UP:
            case TOUCH_UP:
                dir = TOUCH_UP;
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
            case TOUCH_DOWN:
                dir = TOUCH_DOWN;
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case TOUCH_LEFT:
                dir = TOUCH_LEFT;
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
            case TOUCH_RIGHT:
                dir = TOUCH_RIGHT;
                break;
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
            case TOUCH_CENTER:
                dir = TOUCH_CENTER;
                break;
            case KeyEvent.KEYCODE_MENU:
            case TOUCH_MENU:
                dir = TOUCH_MENU;
                break;
            default:
                dir = -1;
                break;
        }
        // Only grid cells that map to a direction are consumed. For -1 the method returns false.
        if (dir > 0) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                switch (dir) {
                    case TOUCH_BACK: {
                        Logger.info(TAG, "放开：返回");

                        break;
                    }
                    default:
                        break;
                }
            }
        } else {
            result = false;
        }
        return result;
    }

}
