/*
 * Wraps one MediaPlayer and its SurfaceHolder. play resets the player, sets the source (through
 * the context when there are headers) and prepares asynchronously; onPrepared then starts
 * playback, applies the start offset and tells the listener. setDataSource only stores a url and
 * headers, which start later plays. The prepared flag gates seek, position, duration, pause and
 * resume, and play, stop and errors clear it. Surface callbacks attach or detach the display as
 * the surface comes and goes.
 */
package cn.tellarel.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.HashMap;
import java.util.Map;

/**
 * The one media player of live TV, the carousel and the video player, over android.media.MediaPlayer.
 * Stopped, paused and error events reach the listener on the main looper after the call returns.
 */
public class PlayerController implements MediaPlayer.OnPreparedListener, MediaPlayer.OnInfoListener,
        MediaPlayer.OnVideoSizeChangedListener, MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener,
        SurfaceHolder.Callback {
    public static final int VIDEO_SIZE_CHANGED = 1;
    private static PlayerController instance;

    /**
     * Posted events reach the listener through this main-looper handler.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Context context;
    private final MediaPlayer player = new MediaPlayer();
    private SurfaceHolder holder;
    private PlayerListener listener;
    /**
     * True only between onPrepared and the next play, stop or error.
     */
    private boolean prepared;
    /**
     * Offset in ms applied once the stream is prepared.
     */
    private int startMs;
    private int videoWidth;
    private int videoHeight;
    private String sourceUrl;
    private Map<String, String> sourceHeaders;

    private PlayerController(Context context) {
        this.context = context;
        player.setOnPreparedListener(this);
        player.setOnInfoListener(this);
        player.setOnVideoSizeChangedListener(this);
        player.setOnErrorListener(this);
        player.setOnCompletionListener(this);
    }

    /** Each call releases the previous player and makes a fresh one bound to the context. */
    public static synchronized PlayerController getInstance(Context context) {
        // The old MediaPlayer is released, so a controller held by an earlier screen must not be
        // used after another getInstance.
        if (instance != null) {
            instance.player.release();
        }
        instance = new PlayerController(context);
        return instance;
    }

    public void setSurfaceView(SurfaceView view) {
        holder = view.getHolder();
        holder.addCallback(this);
    }

    public void setListener(PlayerListener listener) {
        this.listener = listener;
    }

    public void play(String url, int startMs, Map<String, String> headers) {
        prepared = false;
        this.startMs = startMs;
        try {
            player.reset();
            // With no headers the plain url overload is used; headers need the context and a Uri.
            if (headers == null) {
                player.setDataSource(url);
            } else {
                player.setDataSource(context, Uri.parse(url), headers);
            }
            // The display is set only on a valid surface; otherwise surfaceCreated attaches it
            // later.
            if (holder != null && holder.getSurface() != null && holder.getSurface().isValid()) {
                player.setDisplay(holder);
            }
            player.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            // A setup failure is reported later on the main looper, not from inside play.
            post(new Runnable() {
                public void run() {
                    listener.onPlaybackError();
                }
            });
        }
    }

    /** Keeps the source that start() plays: the url with its user agent and headers. */
    public void setDataSource(String url, String userAgent, Map<String, String> headers) {
        sourceUrl = url;
        // Headers are copied, so later changes by the caller do not touch the stored source. A
        // user agent is stored as a User-Agent header, replacing one with that exact key.
        sourceHeaders = headers == null ? null : new HashMap<String, String>(headers);
        if (userAgent != null) {
            if (sourceHeaders == null) {
                sourceHeaders = new HashMap<String, String>();
            }
            sourceHeaders.put("User-Agent", userAgent);
        }
    }

    public void start(int startMs) {
        play(sourceUrl, startMs, sourceHeaders);
    }

    public void stop() {
        prepared = false;
        // Reset returns the MediaPlayer to idle, so the next play can set a source.
        player.reset();
        post(new Runnable() {
            public void run() {
                listener.onPlaybackStopped();
            }
        });
    }

    public void pause() {
        // On an unprepared player the pause is skipped, but the paused event is still posted.
        if (prepared && player.isPlaying()) {
            player.pause();
        }
        post(new Runnable() {
            public void run() {
                listener.onPlaybackPaused();
            }
        });
    }

    public void resume() {
        if (prepared) {
            player.start();
        }
    }

    /** True while a prepared stream is loaded, playing or paused. */
    public boolean isPlaying() {
        return prepared;
    }

    public void seekTo(int ms) {
        if (prepared) {
            player.seekTo(ms);
        }
    }

    public int getCurrentPosition() {
        return prepared ? player.getCurrentPosition() : 0;
    }

    public int getDuration() {
        return prepared ? player.getDuration() : 0;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    private void post(Runnable event) {
        // Events are dropped when no listener is set at post time.
        if (listener != null) {
            handler.post(event);
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        prepared = true;
        mp.start();
        // The seek follows start, so playback begins from startMs; 0 or a negative value starts
        // from the beginning.
        if (startMs > 0) {
            mp.seekTo(startMs);
        }
        if (listener != null) {
            listener.onPlayerReady(this);
            listener.onPlaybackStarted();
        }
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        if (listener != null) {
            // Buffering start maps to onBuffering. Buffering end and the first rendered frame map
            // to onPlaybackResumed. Every other info code goes to onPlayerEvent.
            if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                listener.onBuffering();
            } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END || what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                listener.onPlaybackResumed();
            } else {
                listener.onPlayerEvent(what);
            }
        }
        return true;
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        videoWidth = width;
        videoHeight = height;
        if (listener != null) {
            listener.onVideoSize(VIDEO_SIZE_CHANGED);
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        prepared = false;
        if (listener != null) {
            listener.onPlaybackError();
        }
        // Returning true tells MediaPlayer the error was handled, so onCompletion is not called
        // for it.
        return true;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (listener != null) {
            listener.onPlayerFinish(this);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        player.setDisplay(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        player.setDisplay(null);
    }
}
