/*
 * Delivers a MediaInfoFetcher's outcome to its listener. The fetcher's own success, fail and
 * status codes choose whether its stored result, null or a status string is passed on, and the
 * fetcher's cancelled flag silences everything after a cancel.
 */
package cn.tellarel.mediainfo;

import android.os.Handler;
import android.os.Message;

/**
 * Hands the fetcher's outcome to its listener on the main thread, unless it was cancelled.
 */
final class MediaInfoHandler extends Handler {
    final MediaInfoFetcher fetcher;

    /**
     * The no-argument Handler constructor binds to the looper of the thread that creates it, so
     * this must be built on the main thread for the callbacks to land there.
     */
    MediaInfoHandler(MediaInfoFetcher fetcher) {
        this.fetcher = fetcher;
    }

    @Override
    public void handleMessage(Message msg) {
        if (fetcher.cancelled) {
            return;
        }
        if (msg.what == fetcher.successCode) {
            // The result is read from the fetcher, not from the message, so the fetcher must store
            // it before sending successCode. The cache argument is always false here.
            fetcher.listener.onResult(fetcher.result, false);
        } else if (msg.what == fetcher.failCode) {
            fetcher.listener.onResult(null, false);
        } else if (msg.what == fetcher.statusCode) {
            fetcher.listener.onStatus((String) msg.obj);
        }
    }
}
