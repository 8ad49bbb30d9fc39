/*
 * A background thread whose run hands its fetcher to the static MediaInfoFetcher.fetch, keeping
 * that work off the main thread.
 */
package cn.tellarel.mediainfo;

final class MediaInfoThread extends Thread {
    final MediaInfoFetcher fetcher;

    MediaInfoThread(MediaInfoFetcher fetcher) {
        this.fetcher = fetcher;
    }

    @Override
    public void run() {
        MediaInfoFetcher.fetch(fetcher);
    }
}
