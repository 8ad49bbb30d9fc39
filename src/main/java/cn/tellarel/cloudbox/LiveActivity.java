/*
 * Plays live TV channels full screen and lets the remote change channel, source, volume and
 * aspect. loadChannels parses a cached channel group list from Cocos2dxLocalStorage, rebuilds
 * groups 1001 and 100 with rows from SourceStore, takes the first group's channels as the playable
 * list and picks the starting channel from the stationId extra. Each channel holds pages, one per
 * stream source. sourceIndexes keeps the chosen page for each channel position, and the last page
 * name used is stored under the channel count plus "liveLastSource". The static handleMode routes
 * keys, mapped to codes 1999–2005, to the channel list, the menu or handleKey, while player
 * callbacks move playState and show or hide the overlays.
 */
package cn.tellarel.cloudbox;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.tellarel.common.util.AspectMode;
import cn.tellarel.common.util.ChannelChecker;
import cn.tellarel.common.util.Logger;
import cn.tellarel.common.util.ScreenSize;
import cn.tellarel.common.widget.LoadingView;
import cn.tellarel.common.widget.VolumeBar;
import cn.tellarel.live.channel.ChannelInfoPanel;
import cn.tellarel.live.channel.ChannelListPopup;
import cn.tellarel.live.channel.ChannelSelectListener;
import cn.tellarel.live.channel.LiveStatusPanel;
import cn.tellarel.live.channel.MenuView;
import cn.tellarel.live.channel.PopupCloseListener;
import cn.tellarel.live.channel.PlayController;
import cn.tellarel.live.channel.SourceSwitchListener;
import cn.tellarel.live.channel.ToastView;
import cn.tellarel.player.PlayerController;
import cn.tellarel.player.PlayerListener;
import cn.tellarel.proto.BookMeta;
import cn.tellarel.proto.BookMetaBuilder;
import cn.tellarel.proto.ChannelGroup;
import cn.tellarel.proto.ChannelGroupBuilder;
import cn.tellarel.proto.ChannelGroupList;
import cn.tellarel.proto.ChannelGroupListBuilder;
import cn.tellarel.proto.ChannelInfo;
import cn.tellarel.proto.ChannelInfoBuilder;
import cn.tellarel.proto.Page;
import cn.tellarel.proto.PageBuilder;
import cn.tellarel.proto.Program;
import cn.tellarel.proto.StreamItem;
import cn.tellarel.proto.StreamItemBuilder;
import cn.tellarel.sourcedb.SourceStore;
import cn.tellarel.utils.ResourceUtils;

import com.google.protobuf.InvalidProtocolBufferException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.cocos2dx.lib.Cocos2dxLocalStorage;

/**
 * Implements the close, channel-select, source-switch and player listener interfaces itself, so
 * all of those callbacks run against the shared fields below.
 */
public class LiveActivity extends Activity implements PopupCloseListener, ChannelSelectListener, SourceSwitchListener, PlayerListener {
    private String stationId;
    private int videoWidth;
    private int videoHeight;
    private BookMeta currentChannel;
    /**
     * The chosen page index for each channel, matched to channels by position. loadChannels fills
     * it with one zero per channel, so it has to be rebuilt whenever channels changes.
     */
    private ArrayList<Integer> sourceIndexes;
    /**
     * The playable list, taken from the first group after filterGroups. Its positions are the
     * indexes used by currentIndex, sourceIndexes and the channel list popup.
     */
    public List<BookMeta> channels;
    public List<ChannelGroup> channelGroups;
    /**
     * Channel lists keyed by group number, filled in loadChannels.
     */
    public SparseArray<List<BookMeta>> groupMap;
    private PlayerController player;
    private SurfaceView surfaceView;
    private SurfaceHolder surfaceHolder;
    ImageView maskView;
    private MenuView menuView;
    private ChannelListPopup channelController;
    ToastView toastView;
    LiveStatusPanel statusPanel;
    PlayController playController;
    private ChannelInfoPanel infoBar;
    LoadingView loadingView;
    Timer exitTimer;
    TimerTask exitTask;
    boolean exitPending;
    boolean exitTaskRan;
    /**
     * Static, so every instance shares it. onKeyDown and onKeyUp route mapped keys by its value,
     * and onCreate resets it to ACTIVITY_HANDLE.
     */
    public static HandleMode handleMode;
    private VolumeBar volumeBar;
    public Handler mainHandler;
    public Handler toastHandler;
    public Handler delayHandler;
    private SurfaceHolder.Callback surfaceCallback;
    /**
     * -1 when no error is pending. onPlaybackError sets 1003 for a channel with more than one page
     * and 1004 otherwise; onPlaybackStarted, onBuffering and onPlaybackResumed reset it. While it
     * is 1003, the right key switches source and the left key does nothing.
     */
    private int pendingError = -1;
    private Timer timer;
    /**
     * keyHeld and keyWasHeld are updated by onKeyDown and onKeyUp for the up and down keys. While
     * suppressSwitch is true, the left key and nextChannel change channel without calling
     * loadSource.
     */
    private boolean keyHeld = false;
    private boolean keyWasHeld = false;
    private boolean suppressSwitch = false;
    /**
     * Cleared on every channel or source change and set again in onPlaybackStarted.
     */
    boolean playingSinceSwitch = false;
    /**
     * loadSource resets this to NOT_PLAY. onBuffering moves it to PLAYING_LOAING,
     * onPlaybackStarted and onPlaybackResumed to PLAYING, and onPlaybackError to ERROR.
     */
    PlayState playState = PlayState.NOT_PLAY;


    /**
     * The handlers, surface callback and exit timer are created here, before onCreate, so
     * onDestroy and the key handlers can use them without null checks. The one exitTask instance
     * made here is the task scheduled on the first back press.
     */
    public LiveActivity() {
        super();
        this.mainHandler = new MainHandler(this);
        this.toastHandler = new ToastHandler(this);
        this.delayHandler = new DelayHandler(this);
        this.surfaceCallback = new SurfaceCallback(this);
        this.exitTimer = new Timer();
        this.exitTask = new ExitTask(this);
    }

    // Looks a channel up either by the number after "AV:" or by its title
    private BookMeta findChannel(String id) {
        // Example: "AV:12" splits to ["", "12"], and the last part, 12, is matched against
        // getCount. For "AV:" alone, split returns an empty array, which the length check turns
        // into null. A non-numeric tail makes parseInt throw NumberFormatException. When "AV:" is
        // present, a title match is never tried.
        if (id.contains("AV:")) {
            String[] parts = id.split("AV:");
            if (parts.length > 0) {
                int count = Integer.parseInt(parts[parts.length - 1]);
                for (BookMeta channel : this.channels) {
                    if (channel.getCount() == count) {
                        return channel;
                    }
                }
            }
            return null;
        }

        // Otherwise the whole id has to equal a title exactly, and the first match in list order
        // wins.
        for (BookMeta channel : this.channels) {
            if (channel.getTitle().equals(id)) {
                return channel;
            }
        }
        return null;
    }

    /**
     * Appends one channel per SourceStore row to the builder. Column 0 is parsed as the count, so
     * it has to be an integer or parseInt throws. Column 1 becomes the author, and column 2 is
     * split into pages, one per line, each named "源" plus its 1-based position. Example: "a\nb"
     * yields pages 源1 and 源2. A null or empty result adds nothing.
     */
    private void fillSources(ChannelGroupBuilder grp) {
        String[][] sources = SourceStore.getInstance(this).getAllSources();
        if (sources != null && sources.length != 0) {
            for (int i = 0; i < sources.length; i++) {
                String url = sources[i][1];
                String urls = sources[i][2];
                Logger.debug("tvdebug", "数据库数据  name---->" + sources[i][0] + "\n      url---->"
                        + sources[i][1]);
                BookMetaBuilder channelBuilder = BookMeta.newBuilder();
                channelBuilder.setAuthor(url);
                channelBuilder.addDefaultCode();
                channelBuilder.setCount(Integer.parseInt(sources[i][0]));
                // split drops trailing empty strings, so a trailing newline adds no empty page. An
                // empty column still yields one page with an empty url.
                String[] urlList = urls.split("\n");
                int urlCount = urlList.length;
                for (int n = 0; n < urlCount; n++) {
                    PageBuilder pageBuilder = Page.newBuilder();
                    pageBuilder.setName("源" + (n + 1));
                    StreamItemBuilder streamItem = StreamItem.newBuilder();
                    streamItem.setUrl(urlList[n]);

                    pageBuilder.setStream(streamItem);
                    channelBuilder.addPages(pageBuilder);
                }
                grp.addChannel(channelBuilder);
            }
        }
    }

    /**
     * Starts the current channel at its chosen page. Message 1005 is removed before it is sent
     * again, so only one is ever queued; it fires after 15 seconds unless onPlaybackResumed
     * removes it first. The spinner, status panel and mask stay visible until later playback
     * callbacks change them.
     */
    void loadSource(boolean isFirst) {
        Logger.debug("tvdebug", "发送切下一个源  等待15秒");
        this.mainHandler.removeMessages(1005);
        this.mainHandler.sendEmptyMessageDelayed(1005, 15000);
        this.loadingView.show(ResourceUtils.getDrawableId(this, "progress_animation"), true);
        this.statusPanel.show();
        this.maskView.setVisibility(View.VISIBLE);
        int index = this.currentIndex();
        // If the current channel is not in channels, page 0 is used and no stored index is read.
        int sourceIndex = index >= 0 ? (this.sourceIndexes.get(index).intValue()) : 0;
        // isFirst is true for channel changes and false for source changes. nextSource and
        // switchSource have already set sourceIndexes and stored the same name, so the lookup is
        // skipped for them.
        if (isFirst) {
            // Prefer the source that was last used for this channel
            byte[] lastSource = Cocos2dxLocalStorage.getByteItem(String.valueOf(this.currentChannel.getCount()) +
                    "liveLastSource");
            if (lastSource != null && lastSource.length > 0) {
                String lastName = (new String(lastSource));
                int i = 0;
                // Linear search by page name. If no page matches, sourceIndex keeps the value
                // taken from sourceIndexes. A match here is not written back to sourceIndexes.
                while (true) {
                    if (i < this.currentChannel.getPagesCount()) {
                        if (!this.currentChannel.getPage(i).getName().equals(lastName)) {
                            i++;
                            continue;
                        }
                        sourceIndex = i;
                    }

                    break;
                }
            }
        }

        Page page = this.currentChannel.getPage(sourceIndex);
        // The old stream is stopped first. playState goes back to NOT_PLAY until a buffering,
        // start or error callback moves it on.
        this.player.stop();
        this.playState = PlayState.NOT_PLAY;
        String url = page.getStream().getUrl();
        this.player.play(url, 0, null);
    }

    // Finds the programme airing now and the next one to start
    private void updateProgramBar(BookMeta book) {
        int secondsNow = (((int)(System.currentTimeMillis() / 1000)));
        // When nothing matches, current stays 0 and next stays 1. Example at now = 1000 with tags
        // [900–1100], [1100–1200], [1300–1400]: current becomes 0, and the future gaps are 100 and
        // 300, so next becomes 1.
        int gap = Integer.MAX_VALUE;
        int current = 0;
        int next = 1;
        int progIndex = 0;
        while (progIndex < book.getTagsCount()) {
            Program program = book.getTag(progIndex);
            int start = program.getStartTime();
            int end = program.getEndTime();
            // If more than one programme spans now, the last one in tag order wins.
            if (start <= secondsNow && end >= secondsNow) {
                current = progIndex;
            }
            int until = start - secondsNow;
            // Only programmes that start after now are considered, and the one already picked as
            // current is skipped.
            if (until > 0 && until < gap && progIndex != current) {
                gap = until;
                next = progIndex;
            }

            progIndex += 1;
        }


        // With no tags at all, setProgram still receives 0 and 1.
        this.playController.setProgram(book, current, next);
    }

    /**
     * Folds Android key codes and the mapped codes 1999–2005 into one code per action, so a code
     * is accepted whether it arrives raw or already mapped. Example: KEYCODE_ENTER and
     * KEYCODE_DPAD_CENTER both become 2003. Anything else returns -1, which onKeyDown and onKeyUp
     * pass to the superclass.
     */
    private static int mapKeyCode(int raw) {
        int mapped = -1;
        switch (raw) {
            case KeyEvent.KEYCODE_BACK:
            case 2005:
                mapped = 2005;
                break;
            case KeyEvent.KEYCODE_DPAD_UP:
            case 1999:
                mapped = 1999;
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
            case 2000:
                mapped = 2000;
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case 2001:
                mapped = 2001;
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
            case 2002:
                mapped = 2002;
                break;
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
            case 2003:
                mapped = 2003;
                break;
            case KeyEvent.KEYCODE_MENU:
            case 2004:
                mapped = 2004;
                break;
            default:
                break;
        }

        return mapped;
    }

    /**
     * Runs one mapped action while the activity owns the keys. Up and down change the volume. Left
     * and right change channel, but right changes source instead while pendingError is 1003.
     * Centre opens the channel list, menu opens the source menu, and back handles exit.
     */
    private void handleKey(int code) {
        switch (code) {
            case 1999: {
                this.volumeBar.increase();
                this.volumeBar.show();
                break;
            }
            case 2000: {
                this.volumeBar.decrease();
                this.volumeBar.show();
                break;
            }
            case 2001: {
                if (this.pendingError != 1003) {
                    int index = this.currentIndex();
                    if (index != -1) {
                        this.playingSinceSwitch = false;
                        // step back one channel, wrapping around
                        do {
                            // Adding size - 1 and then taking the remainder steps back by one, so
                            // with 5 channels index 0 becomes 4. Positions the channel list
                            // reports as unavailable are skipped, so at least one position has to
                            // be available for the loop to stop.
                            index += channels.size() - 1;
                            index = (index + channels.size()) % channels.size();
                        } while (this.channelController != null && !this.channelController.isAvailable(index));
                        BookMeta channel = this.channels.get(index);
                        if (channel != null) {
                            int sourceIndex = 0;
                            this.currentChannel = channel;
                            // The page remembered for the new position is the default. A stored
                            // page name that still exists on the channel overrides it.
                            sourceIndex = this.sourceIndexes.get(index);
                            byte[] lastSource = Cocos2dxLocalStorage.getByteItem(String.valueOf(this.currentChannel.getCount()) +
                                    "liveLastSource");
                            if (lastSource != null && lastSource.length > 0) {
                                String prev = (new String(lastSource));
                                int i = 0;
                                while (true) {
                                    if (i < this.currentChannel.getPagesCount()) {
                                        if (!this.currentChannel.getPage(i).getName().equals(prev)) {
                                            i++;
                                            continue;
                                        }
                                        sourceIndex = i;
                                    }

                                    break;
                                }
                            }

                            this.updateProgramBar(this.currentChannel);
                            this.toastView.clear();
                            this.sourceIndexes.set(index, sourceIndex);
                            if (!this.suppressSwitch) {
                                this.loadSource(true);
                            }
                        }
                    }
                }

                break;
            }
            case 2002: {
                if (this.pendingError == 1003) {
                    this.nextSource();
                }else{
                    this.nextChannel();
                }
                break;
            }
            case 2003: {
                // The spinner is hidden while the list is open; onClose shows it again if the
                // stream is still buffering.
                if (this.playState == PlayState.PLAYING_LOAING) {
                    this.loadingView.hide();
                }

                this.channelController.showAtPosition(this.currentIndex());
                this.statusPanel.show();
                this.infoBar.showChannel(this.currentChannel);
                break;
            }
            case 2004: {
                // Playback is paused before the menu opens. The menu receives the current page
                // index, or 0 if the channel is not in channels.
                this.playController.pause();
                if (this.playState == PlayState.PLAYING_LOAING) {
                    this.loadingView.hide();
                    this.statusPanel.hide();
                }

                this.menuView.show(this.currentChannel,
                        this.currentIndex() >= 0 ? this.sourceIndexes.get(this.currentIndex()) : 0);
                break;
            }
            case 2005: {
                // First press only warns; a second press within two seconds exits
                if (!this.exitPending) {
                    this.exitPending = true;

                    ChannelChecker.showToast(this, "再按一次退出");
                    // exitTaskRan keeps exitTask from being scheduled twice. A java.util.TimerTask
                    // that has already been scheduled throws IllegalStateException if scheduled
                    // again.
                    if (!this.exitTaskRan) {
                        this.exitTimer.schedule(this.exitTask, 2000);
                    }
                }else{
                    // The channel is saved as last watched unless its codes list holds exactly one
                    // code and that code is not 1001.
                    if ((this.currentChannel.getCodesList().size() != 1) ||
                            (this.currentChannel.getCodesList().get(0) == 1001)) {
                        Cocos2dxLocalStorage.setByteItem("liveLastWatched", this.currentChannel.toByteArray());
                    }

                    // Message 1005 is removed before finish, so the 15-second message from
                    // loadSource cannot arrive afterwards.
                    this.player.stop();
                    this.mainHandler.removeMessages(1005);
                    this.finish();
                    this.overridePendingTransition(ResourceUtils.getAnimId(this, "activity_fade_in"),
                            ResourceUtils.getAnimId(this, "activity_fade_out"));
                }

                break;
            }
            default: {
                break;
            }
        }
    }

    /**
     * Sizes the surface for the video dimensions in the given mode through
     * ChannelChecker.computeSize and sets the window to the screen size. In FULL_SCREEN, the
     * surface gets negative margins of half the screen and the window size is scaled by 1.00001
     * before truncation. Example: a 1920 by 1080 screen gives 1920.0192 and 1080.0108, which
     * truncate back to 1920 by 1080.
     */
    private void applyAspect(int mode) {
        ScreenSize size = ChannelChecker.computeSize(this.videoWidth, this.videoHeight, mode);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)this.surfaceView.getLayoutParams();
        lp.width = (int)size.width;
        lp.height = (int)size.height;
        if (mode == AspectMode.FULL_SCREEN) {
            lp.leftMargin = -(int)ChannelChecker.getScreenSize().width / 2;
            lp.topMargin = -(int)ChannelChecker.getScreenSize().height / 2;
            this.getWindow().setLayout((((int)(ChannelChecker.getScreenSize().width * 1.00001))),
                    (((int)(ChannelChecker.getScreenSize().height * 1.00001))));
        }else {
            this.getWindow().setLayout((int)ChannelChecker.getScreenSize().width, (int)ChannelChecker.getScreenSize().height);
        }
        // The params object is changed in place and then set again, which makes the view request a
        // new layout.
        this.surfaceView.setLayoutParams(lp);
        this.surfaceView.invalidate();
    }

    /**
     * Replaces channelGroups with a new list in the same order. Groups numbered 1001 and 100 are
     * rebuilt: their info and channels are copied into a new builder, and every SourceStore row is
     * appended as an extra channel. All other groups pass through unchanged.
     */
    private void filterGroups() {
        ArrayList<ChannelGroup> filtered = new ArrayList<ChannelGroup>();
        Iterator<ChannelGroup> groups = this.channelGroups.iterator();
        while (groups.hasNext()) {
            ChannelGroup group = groups.next();
            Logger.debug("tvdebug", " 台号=====" + group.getInfo().getNumber() + "      名称=====" + group.getInfo().getName());
            if (group.getInfo().getNumber() != 1001 && group.getInfo().getNumber() != 100) {
                filtered.add(group);
                continue;
            }

            // Groups 1001 and 100 are rebuilt with the locally stored sources appended
            ChannelGroupBuilder newGrp = ChannelGroup.newBuilder();
            ChannelInfoBuilder info = ChannelInfo.newBuilder();
            info.setNumber(group.getInfo().getNumber());
            info.setName(group.getInfo().getName());
            newGrp.setInfo(info);
            Iterator<BookMeta> groupChannels = group.getChannelsList().iterator();
            while (groupChannels.hasNext()) {
                newGrp.addChannel(groupChannels.next());
            }

            this.fillSources(newGrp);
            filtered.add(newGrp.build());
        }

        this.channelGroups = filtered;
    }

    /**
     * Builds all channel state from the cached "liveTagList" bytes, then sets up the panels,
     * surface callback and player for the starting channel. onCreate calls it once. On a parse
     * failure or an unknown stationId the activity finishes. With no cached bytes it starts
     * Cloudbox instead and does not call finish.
     */
    private void loadChannels() {
        int lastSourceIndex = 0;
        Long startTime = Long.valueOf(System.currentTimeMillis());
        byte[] tagList = Cocos2dxLocalStorage.getByteItem("liveTagList");
        // Without a cached group list, the Cloudbox activity is started instead.
        if (tagList != null) {
            ChannelGroupListBuilder listBuilder = ChannelGroupList.newBuilder();
            ChannelGroupList channelGroupList = null;
            try {
                listBuilder.mergeFrom(tagList);
                channelGroupList = listBuilder.build();
            } catch (InvalidProtocolBufferException e) {
                e.printStackTrace();
                // An unreadable group list closes the activity, as an unknown station does below.
                this.finish();
                return;
            }

            Long storageTime = System.currentTimeMillis() - startTime.longValue();
            this.channelGroups = channelGroupList.getGroupsList();
            this.filterGroups();
            // Only the first group's channels become the playable list. An empty group list makes
            // get(0) throw.
            this.channels = this.channelGroups.get(0).getChannelsList();
            this.groupMap = new SparseArray<List<BookMeta>>();
            // Groups that share a number overwrite each other in groupMap, and the later one wins.
            for (ChannelGroup group : channelGroups) {
                groupMap.put(group.getInfo().getNumber(), group.getChannelsList());
            }

            // One entry per channel, all 0, so every position has a page index before any switch
            // happens.
            this.sourceIndexes = new ArrayList<Integer>();
            int i = 0;
            while (i < this.channels.size()) {
                this.sourceIndexes.add(Integer.valueOf(0));
                i++;
            }

            StringBuilder durationLog = new StringBuilder("storage:").append(storageTime).append(" map");
            Logger.debug("++++++++++++ duration",
                    durationLog.append(Long.valueOf(System.currentTimeMillis()) -
                            startTime).toString());
            // Has to run after channels is set, because findChannel searches it.
            BookMeta channel = this.findChannel(stationId);
            if (channel == null) {
                this.finish();
                return;
            }

            this.currentChannel = channel;
            // The panels and popup are created only once a channel is found. The popup gets the
            // same channels reference, so its positions match channels.
            this.statusPanel = new LiveStatusPanel(this);
            this.menuView = new MenuView(this, this.toastView);
            this.infoBar = new ChannelInfoPanel(this);
            this.channelController = new ChannelListPopup(this, this.channels, this.statusPanel, this.infoBar);
            String lastSourceKey = String.valueOf(this.currentChannel.getCount()) + "liveLastSource";
            byte[] lastSource = Cocos2dxLocalStorage.getByteItem(lastSourceKey);
            if (lastSource != null && lastSource.length > 0) {
                String lastName = (new String(lastSource));
                int page = 0;
                while (true) {
                    if (page < this.currentChannel.getPagesCount()) {
                        if (!this.currentChannel.getPage(page).getName().equals(lastName)) {
                            page++;
                            continue;
                        }
                        lastSourceIndex = page;
                    }

                    break;
                }
            }

            this.updateProgramBar(this.currentChannel);
            // currentIndex cannot return -1 here, because currentChannel was taken from channels.
            // The restored page is recorded for that position.
            this.sourceIndexes.set(this.currentIndex(), lastSourceIndex);
            // Registers surfaceCallback on the holder and attaches this activity as the player's
            // listener. Nothing in this method starts playback.
            this.surfaceHolder = this.surfaceView.getHolder();
            this.surfaceHolder.addCallback(this.surfaceCallback);
            this.player = PlayerController.getInstance(this);
            this.player.setSurfaceView(this.surfaceView);
            this.player.setListener(this);
        }else {
            Intent intent = new Intent(this, Cloudbox.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.startActivity(intent);
            this.overridePendingTransition(ResourceUtils.getAnimId(this, "activity_fade_in"),
                    ResourceUtils.getAnimId(this, "activity_fade_out"));
        }
    }

    /**
     * Moves the current channel to its next page, wrapping after the last one, stores that page's
     * name for the channel and reloads. onPlaybackError also calls it. A one-page channel only
     * gets a message: in ERROR state it is shown without toastHandler, otherwise with it.
     */
    final void nextSource() {
        Logger.debug("tvdebug", "开始 切换 下一个源!!!!");

        if (this.currentChannel.getPagesCount() == 1) {
            int iconId = this.playState == PlayState.PLAYING ? (ResourceUtils.getDrawableId(this,
                    "info_toast")) : ((ResourceUtils.getDrawableId(this, "blank")));
            String message = "当前频道只有一个源";
            if (this.playState == PlayState.ERROR) {
                this.toastView.showMessage(message, iconId, null);
            }else{
                this.toastView.showMessage(message, iconId, this.toastHandler);
            }
        }else{
            this.playingSinceSwitch = false;
            int index = this.currentIndex();
            if (index == -1) {
                return;
            }
            int sourceIndex = this.sourceIndexes.get(index).intValue();
            // Adding the page count keeps the sum positive before the remainder. With 3 pages,
            // index 2 becomes (2 + 3 + 1) % 3 = 0.
            sourceIndex = (sourceIndex + this.currentChannel.getPagesCount() + 1) % this.currentChannel.getPagesCount();
            this.sourceIndexes.set(index, sourceIndex);
            this.toastView.showMessage(("正在从" + this.currentChannel.getPage(sourceIndex).getName()) + "为您加载",
                    (ResourceUtils.getDrawableId(this, "blank")));
            StringBuilder key = new StringBuilder();
            String keySuffix = "liveLastSource";
            // The page name, not the index, is stored, because later loads look the page up by
            // name.
            Cocos2dxLocalStorage.setByteItem(key.append(String.valueOf(this.currentChannel.getCount())).append(keySuffix)
                    .toString(), this.currentChannel.getPage(sourceIndex).getName().getBytes());
            this.loadSource(false);
        }
    }

    /**
     * Works like the left-key branch of handleKey but steps forward, so with 5 channels index 4
     * wraps to 0. It skips unavailable positions, restores the stored page name if that page still
     * exists, and loads unless suppressSwitch is set. It does nothing if the current channel is
     * not in channels.
     */
    private void nextChannel() {
        int index = this.currentIndex();
        if (index != -1) {
            this.playingSinceSwitch = false;
            do {
                index += 1;
                index = (index + channels.size()) % channels.size();
            } while (this.channelController != null && !this.channelController.isAvailable(index));
            BookMeta channel = this.channels.get(index);
            if (channel != null) {
                int sourceIndex = 0;
                this.currentChannel = channel;
                sourceIndex = this.sourceIndexes.get(index);
                byte[] lastSource = Cocos2dxLocalStorage.getByteItem(String.valueOf(this.currentChannel.getCount()) +
                        "liveLastSource");
                if (lastSource != null && lastSource.length > 0) {
                    String prev = (new String(lastSource));
                    int i = 0;
                    while (true) {
                        if (i < this.currentChannel.getPagesCount()) {
                            if (!this.currentChannel.getPage(i).getName().equals(prev)) {
                                i++;
                                continue;
                            }
                            sourceIndex = i;
                        }

                        break;
                    }
                }

                this.updateProgramBar(this.currentChannel);
                this.toastView.clear();
                this.sourceIndexes.set(index, sourceIndex);
                if (!this.suppressSwitch) {
                    this.loadSource(true);
                }
            }
        }
    }

    /**
     * Returns the first position in channels whose count equals the current channel's count, or -1
     * if there is none. Channels are matched by count, not by object identity, so a channel from
     * another list with the same count still matches.
     */
    private int currentIndex() {
        int index;
        for (index = 0; true; index += 1) {
            if (index < this.channels.size()) {
                if (this.channels.get(index).getCount() != this.currentChannel.getCount()) {
                    continue;
                }
            }else {
                index = -1;
            }

            break;
        }

        return index;
    }

    /**
     * Acts only after playController exists and only while PLAYING; in any other state it does
     * nothing.
     */
    public final void pausePlayback() {
        if (this.playController != null && this.playState == PlayState.PLAYING) {
            this.playController.pause();
        }
    }

    /**
     * Sets the current channel's page to the given index and reloads. The index is not
     * range-checked, so it has to be below getPagesCount or getPage fails. A one-page channel only
     * gets the same message as in nextSource. If the channel is not in channels, nothing is
     * stored, but loadSource still runs with page 0.
     */
    public final void switchSource(int index) {
        if (this.currentChannel.getPagesCount() == 1) {
            int iconId = this.playState == PlayState.PLAYING ? (ResourceUtils.getDrawableId(this,
                    "info_toast")) : ((ResourceUtils.getDrawableId(this, "blank")));
            String message = "当前频道只有一个源";
            if (this.playState == PlayState.ERROR) {
                this.toastView.showMessage(message, iconId, null);
            }else{
                this.toastView.showMessage(message, iconId, this.toastHandler);
            }
        }else{
            this.playingSinceSwitch = false;
            int channelIndex = this.currentIndex();
            if (channelIndex >= 0) {
                this.sourceIndexes.set(channelIndex, index);
                this.toastView.showMessage(("正在从" + this.currentChannel.getPage(index).getName()) + "为您加载",
                        (ResourceUtils.getDrawableId(this, "blank")));
                StringBuilder key = new StringBuilder();
                String keySuffix = "liveLastSource";
                Cocos2dxLocalStorage.setByteItem(key.append(String.valueOf(this.currentChannel.getCount()))
                        .append(keySuffix)
                        .toString(),
                        this.currentChannel.getPage(index).getName().getBytes());
            }

            this.loadSource(false);
        }
    }

    @Override
    public final void onChannelSelected(BookMeta book) {
        // Switches only when the picked channel has a different count from the current one. A
        // stored page name that exists on the new channel overrides the remembered index. If the
        // channel is not in channels, it still loads, with page 0, and the programme bar is not
        // updated.
        if (this.currentChannel.getCount() != book.getCount()) {
            this.playingSinceSwitch = false;
            this.currentChannel = book;
            int index = this.currentIndex();
            if (index != (-1)) {
                int sourceIndex = this.sourceIndexes.get(index).intValue();
                StringBuilder key = new StringBuilder();
                String lastSourceKey = key.append(String.valueOf(this.currentChannel.getCount())).append("liveLastSource")
                        .toString();
                byte[] lastSource = Cocos2dxLocalStorage.getByteItem(lastSourceKey);
                if (lastSource != null && lastSource.length > 0) {
                    String prev = (new String(lastSource));
                    int i = 0;
                    while (i < this.currentChannel.getPagesCount() && !this.currentChannel.getPage(i)
                            .getName()
                            .equals(prev)) {
                        i++;
                    }
                    if (i < this.currentChannel.getPagesCount()) {
                        sourceIndex = i;
                    }
                }

                this.sourceIndexes.set(index, sourceIndex);

                this.updateProgramBar(this.currentChannel);
                this.loadSource(true);
            }else {
                this.loadSource(true);
            }
        }
    }

    @Override
    public void onClose() {
        // Closing the channel list undoes what opening it did to the overlays.
        if (this.playState == PlayState.PLAYING) {
            this.statusPanel.hide();
        }else if (this.playState == PlayState.PLAYING_LOAING) {
            this.loadingView.show(ResourceUtils.getDrawableId(this, "progress_animation"), true);
        }
    }

    @Override
    public final void onPlayerReady(PlayerController controller) {}

    /**
     * Clears any pending error and marks PLAYING. It then sends message 1001 to mainHandler at
     * once and message 1000 to delayHandler after 3.3 seconds.
     */
    @Override
    public final void onPlaybackStarted() {
        this.pendingError = -1;
        this.playState = PlayState.PLAYING;
        this.mainHandler.sendEmptyMessage((1001));
        this.playingSinceSwitch = true;
        Message msg = new Message();
        msg.what = 1000;
        this.delayHandler.sendMessageDelayed(msg, 3300);
    }

    @Override
    public final void onVideoSize(int event) {
        if (event == PlayerController.VIDEO_SIZE_CHANGED) {
            this.videoWidth = this.player.getVideoWidth();
            this.videoHeight = this.player.getVideoHeight();
            if (this.videoWidth != 0 && this.videoHeight != 0) {
                byte[] proportion = Cocos2dxLocalStorage.getByteItem("liveProportionTag");
                if (proportion != null && proportion.length > 0) {
                    int mode = (Integer.valueOf((new String(proportion)))).intValue();
                    this.applyAspect(mode);
                }else {
                    int mode = 1;
                    this.applyAspect(mode);
                }
            }
        }
    }

    @Override
    public final void onPlaybackError() {
        this.playState = PlayState.ERROR;
        int index = this.currentIndex();
        if (index != -1) {
            int sourceIndex = this.sourceIndexes.get(index);
            byte[] lastSource = Cocos2dxLocalStorage.getByteItem("liveLastSource");
            if (lastSource != null && lastSource.length > 0) {
                String prev = (new String(lastSource));
                int i = 0;
                while (true) {
                    if (i < this.currentChannel.getPagesCount()) {
                        if (!this.currentChannel.getPage(i).getName().equals(prev)) {
                            i++;
                            continue;
                        }
                        sourceIndex = i;
                    }

                    break;
                }
            }

            this.playController.pause();
            this.statusPanel.show();
            this.maskView.setVisibility(View.VISIBLE);
            this.loadingView.show(ResourceUtils.getDrawableId(this, "icon_error"), false);
            String msg = "从" + this.currentChannel.getPage(sourceIndex).getName() + "加载失败";
            if (this.currentChannel.getPagesCount() > 1) {
                msg = msg + "，按遥控器右键可切换到下一个源";
                this.pendingError = 1003;
            }else {
                pendingError = 1004;
            }

            this.toastView.showMessage(msg, (ResourceUtils.getDrawableId(this, "blank")));
            this.nextSource();
        }
    }

    @Override
    public final void onPlayerEvent(int event) {}

    /**
     * Each buffering event clears pendingError, so the right key changes channel again. The
     * spinner and status panel stay up until onPlaybackResumed hides them.
     */
    @Override
    public final void onBuffering() {
        this.pendingError = -1;
        this.playState = PlayState.PLAYING_LOAING;
        this.loadingView.show(ResourceUtils.getDrawableId(this, "progress_animation"), true);
        this.statusPanel.show();
    }

    @Override
    public final void onAspectChanged(int mode) {
        this.applyAspect(mode);
    }

    /**
     * Hides the overlays and removes message 1005, which loadSource queued with a 15-second delay.
     */
    @Override
    public final void onPlaybackResumed() {
        this.pendingError = -1;
        this.playState = PlayState.PLAYING;
        this.loadingView.hide();
        this.statusPanel.hide();
        Logger.debug("tvdebug", "取消  发送切下一个源");
        this.mainHandler.removeMessages(1005);
    }

    /**
     * Reacts by playState. Buffering shows the overlays again, NOT_PLAY shows the status panel and
     * resumes playController, ERROR shows only the status panel, and PLAYING does nothing.
     */
    @Override
    public final void onPlaybackPaused() {
        if (this.playState == PlayState.PLAYING_LOAING) {
            this.statusPanel.show();
            this.loadingView.show(ResourceUtils.getDrawableId(this, "progress_animation"), true);
        }else if (this.playState == PlayState.NOT_PLAY) {
            this.statusPanel.show();
            this.playController.resume();
        }else if (this.playState == PlayState.ERROR) {
            this.statusPanel.show();
        }
    }

    @Override
    public final void onPlaybackStopped() {
        if (this.playState == PlayState.PLAYING_LOAING) {
            this.statusPanel.show();
            this.loadingView.show(ResourceUtils.getDrawableId(this, "progress_animation"), true);
        }else if (this.playState == PlayState.NOT_PLAY) {
            this.statusPanel.show();
            this.playController.resume();
        }else if (this.playState == PlayState.ERROR) {
            this.statusPanel.show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Makes the window full screen, keeps the screen on, finds the views, creates the
        // overlays, reads the stationId extra and starts the one-second timer. loadChannels comes
        // last because it uses surfaceView, maskView's siblings and toastView, which are set up
        // above.
        super.onCreate(savedInstanceState);
        // The no-title feature must be requested before setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        this.setContentView(ResourceUtils.getLayoutId(this, "live_activity"));
        this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        // Until handleMode is changed, mapped keys go to handleKey.
        handleMode = HandleMode.ACTIVITY_HANDLE;
        this.surfaceView = (SurfaceView) this.findViewById(ResourceUtils.getViewId(this, "liveSurfaceView"));
        this.maskView = (ImageView) this.findViewById(ResourceUtils.getViewId(this, "liveMask"));
        this.loadingView = new LoadingView(this);
        this.toastView = new ToastView(this);
        this.playController = new PlayController(this);
        this.volumeBar = new VolumeBar(this, ResourceUtils.getViewId(this,
                "play_volume_progress"));
        this.stationId = this.getIntent().getStringExtra("stationId");
        this.timer = new Timer();
        TimerUpdateTask updateTask = new TimerUpdateTask(this);
        // Ticks every second after a one-second delay. onPause cancels the timer and sets it to
        // null; onResume then starts a new one.
        this.timer.scheduleAtFixedRate(updateTask, 1000, 1000);
        this.loadChannels();
    }

    @Override
    protected void onDestroy() {
        // Cancels the exit timer and drops every queued message and runnable on the three
        // handlers, so none of them run after the activity is destroyed.
        super.onDestroy();
        this.exitTimer.cancel();
        this.mainHandler.removeCallbacksAndMessages(null);
        this.delayHandler.removeCallbacksAndMessages(null);
        this.toastHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns true for every mapped key unless handleMode is none of the three known modes.
        // Unmapped keys go to the superclass, so system keys such as volume keep their default
        // handling.
        boolean isHandled = true;
        int mapped = mapKeyCode(keyCode);
        if (mapped > 0) {
            if (handleMode == HandleMode.CHANNLE_VIEW_HANDLE) {
                this.channelController.handleCommand(mapped);
            }else {
                if (handleMode == HandleMode.ACTIVITY_HANDLE) {
                    if (mapped != 1999 && mapped != 2000) {
                        this.handleKey(mapped);
                    }else {
                        // For up and down, startTracking lets the framework report a long press.
                        // keyHeld becomes false if keyWasHeld is already set; otherwise keyHeld is
                        // set true and keyWasHeld false.
                        event.startTracking();
                        if (this.keyWasHeld) {
                            this.keyHeld = false;
                        }else {
                            this.keyHeld = true;
                            this.keyWasHeld = false;
                        }

                        this.handleKey(mapped);
                    }
                }else if (handleMode == HandleMode.MENU_HANDLE) {
                    this.menuView.handleKey(mapped);
                }else {
                    isHandled = super.onKeyDown(keyCode, event);
                }
            }
        }else {
            isHandled = super.onKeyDown(keyCode, event);
        }

        return isHandled;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // In channel-list mode, every mapped key-up is consumed and nothing else happens.
        // Releasing up or down in ACTIVITY_HANDLE clears suppressSwitch and calls loadSource(true)
        // when keyHeld is false. Both cases then set keyHeld true and keyWasHeld false.
        boolean isHandled = true;
        int mapped = mapKeyCode(keyCode);
        if (mapped > 0) {
            if (handleMode == HandleMode.CHANNLE_VIEW_HANDLE) {
                return true;
            }

            // && binds tighter than ||, so this reads: not ACTIVITY_HANDLE, or a key other than
            // 1999 and 2000.
            if (handleMode != HandleMode.ACTIVITY_HANDLE || mapped != 1999 && mapped != 2000) {
                isHandled = super.onKeyUp(keyCode, event);
            }else {
                event.startTracking();
                if (this.keyHeld) {
                    this.suppressSwitch = false;
                }else {
                    this.suppressSwitch = false;
                    this.loadSource(true);
                }

                this.keyHeld = true;
                this.keyWasHeld = false;
            }
        }else {
            isHandled = super.onKeyUp(keyCode, event);
        }

        return isHandled;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The timer is cancelled and set to null here. A cancelled java.util.Timer cannot accept
        // new tasks, so onResume makes a new one.
        SessionTracker.pause(this);
        if (this.timer != null) {
            this.timer.cancel();
            this.timer = null;
        }
        // Playback stops here, and onResume restarts only the timer, not playback.
        if (this.player != null) {
            this.player.stop();
        }
    }

    @Override
    protected void onResume() {
        ((CloudboxApp)this.getApplication()).setActivityVisible(this, true);
        super.onResume();
        SessionTracker.resume(this);
        if (this.timer == null) {
            this.timer = new Timer();
            this.timer.scheduleAtFixedRate(new TimerUpdateTask(this), 1000, 1000);
        }
    }

    @Override
    protected void onStop() {
        ((CloudboxApp)this.getApplication()).setActivityVisible(this, false);
        super.onStop();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }
}
