/*
 * Fetches a playlist over HTTP and reports progress through a handler. fetch clears the last
 * outcome and resolves a server IP, falling back to a fixed server when none is usable. It puts
 * that IP in place of the URL's host and sends a GET that accepts gzip, then parses the body,
 * gzip-decoded or plain, into a Playlist. Status text is posted at each step, and the finally
 * block ends the run with a success or fail message, chosen by whether a result was built. start
 * resets any live worker before creating a new one.
 */
package cn.tellarel.mediainfo;

import android.os.Handler;

import cn.tellarel.cloudbox.Cloudbox;
import cn.tellarel.common.util.ChannelChecker;
import cn.tellarel.common.util.Logger;
import cn.tellarel.core.exitnotice.ServerTime;
import cn.tellarel.proto.Playlist;
import cn.tellarel.proto.PlaylistBuilder;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.GZIPInputStream;

import org.cocos2dx.lib.Cocos2dxHelper;

public final class MediaInfoFetcher {

    private Thread worker;
    private int startCode = 3999;
    /**
     * Handler message codes: statusCode carries a text object, while successCode and failCode are
     * sent with no object and mark the end of a run.
     */
    int successCode = 4000, failCode = 4001, statusCode = 4002;
    boolean cancelled = false;
    String url;

    String errorMessage;
    MediaInfoListener listener;
    Playlist result;
    String serverIp;
    Handler handler;

    public MediaInfoFetcher(String urlBase, MediaInfoListener resultCallback) {
        url = urlBase;
        listener = resultCallback;
        handler = new MediaInfoHandler(this);
    }

    void postStatus(String stat) {
        handler.obtainMessage(statusCode, stat).sendToTarget();
    }

    // 请求并解析媒体信息，结束后通过handler发送成功或失败消息
    static void fetch(MediaInfoFetcher fetcher) {
        // Declared outside the try so finally can disconnect it; it stays null when resolving the
        // IP or building the URL throws first.
        HttpURLConnection connection = null;
        Logger.info("去获取视频的信息", "开始获取视频的信息");
        // serverIp, errorMessage and result are cleared so values from an earlier run do not leak
        // into this one.
        fetcher.postStatus("开始获取数据");
        fetcher.serverIp = null;
        fetcher.errorMessage = null;
        fetcher.result = null;
        try {
            Logger.info("MediaInfoHttpGetter", "开始获取IP");
            fetcher.serverIp = ChannelChecker.resolveServerIp(fetcher.url);
            Logger.info("MediaInfoHttpGetter", "ip地址为：" + fetcher.serverIp);
            String stat;
            // A value that is null, empty or the literal text "null" in any case is replaced by
            // Cloudbox.SERVER.
            if (fetcher.serverIp != null && fetcher.serverIp.length() != 0
                    && !fetcher.serverIp.equalsIgnoreCase("null")) {
                stat = "拿到了服务器ip：" + fetcher.serverIp + "\n";
            } else {
                fetcher.serverIp = Cloudbox.SERVER;
                stat = "获取不了服务器ip，使用自定义ip \n";
            }
            Logger.info("MediaInfoHttpGetter", stat);
            fetcher.postStatus(stat);
            String requestUrl = fetcher.url;
            String host = ChannelChecker.getHost(fetcher.url);
            if (host != null) {
                requestUrl = fetcher.url.replace(host, fetcher.serverIp);
            }
            Logger.info("MediaInfoHttpGetter", "----------- 构造url ---------------- " + requestUrl);
            URL target = new URL(requestUrl);
            Logger.info("MediaInfoHttpGetter", "----------- open 开始 ----------------");
            connection = (HttpURLConnection) target.openConnection();
            Logger.info("MediaInfoHttpGetter", "----------- open 完成 ----------------");
            connection.setRequestMethod("GET");
            connection.setRequestProperty("Charset", "UTF-8");
            connection.setRequestProperty("Accept-Encoding", "gzip");
            connection.setRequestProperty("X-Version", Cocos2dxHelper.getAppVersion());
            String uuid = ChannelChecker.toUuid(Cocos2dxHelper.getWifiMacAddress());
            Logger.info("mediadev", "uuid===" + uuid);
            connection.setRequestProperty("X-UUID", uuid);
            // The request goes to the IP, so the Host header is set explicitly to keep the API
            // host name.
            connection.setRequestProperty("host", "api.videobox.example");
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setDoInput(true);
            connection.setDoOutput(false);
            connection.connect();
            int responseCode = connection.getResponseCode();
            Logger.info("拿到数据请求的code", "" + responseCode);
            fetcher.postStatus("网络请求：" + responseCode + " \n");
            // Any other status, even another 2xx, leaves result null and errorMessage unset, so
            // finally sends failCode.
            if (responseCode == 200) {
                // Records how many milliseconds the server clock, from the Date header, is ahead
                // of the local clock; a server 1500 ms ahead gives 1500.
                ServerTime.offset = connection.getDate() - System.currentTimeMillis();
                ByteArrayOutputStream output = new ByteArrayOutputStream();
                InputStream input = connection.getInputStream();
                byte[] buffer = new byte[10240];
                // The match is exact and case-sensitive, and any other or missing encoding is read
                // as is; both loops copy 10240-byte chunks until read returns -1.
                if ("gzip".equals(connection.getContentEncoding())) {
                    GZIPInputStream gzipInput = new GZIPInputStream(new BufferedInputStream(input));
                    int read;
                    while ((read = gzipInput.read(buffer, 0, 10240)) != -1) {
                        output.write(buffer, 0, read);
                    }
                    gzipInput.close();
                    fetcher.postStatus("  数据是gzip的  ");
                } else {
                    int read;
                    while ((read = input.read(buffer, 0, 10240)) != -1) {
                        output.write(buffer, 0, read);
                    }
                    fetcher.postStatus("  数据不是gzip的  ");
                }
                fetcher.postStatus("获取了视频信息，信息长度：" + output.size() + " \n");
                input.close();
                PlaylistBuilder builder = Playlist.newBuilder();
                builder.mergeFrom(output.toByteArray());
                fetcher.result = builder.build();
            } else {
                fetcher.postStatus("未能获取视频信息 \n");
            }
        } catch (Exception e) {
            Logger.info("MediaInfoHttpGetter 请求数据失败", "e:" + e.toString());
            fetcher.errorMessage = e.toString();
            fetcher.postStatus("未能获取视频信息：" + e.toString() + "\n");
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
            // result was cleared at the start, so it is non-null only if this run parsed a
            // playlist; exceptions and non-200 responses both send failCode.
            if (fetcher.result == null) {
                fetcher.handler.obtainMessage(fetcher.failCode).sendToTarget();
            } else {
                fetcher.handler.obtainMessage(fetcher.successCode).sendToTarget();
            }
        }
    }

    public void start() {
        reset();
        worker = new MediaInfoThread(this);
        worker.start();
    }

    /**
     * Marks the fetcher cancelled, then interrupts and drops the worker only if it is still alive;
     * a finished worker's reference is kept.
     */
    public synchronized void cancel() {
        cancelled = true;
        if (worker != null && worker.isAlive()) {
            worker.interrupt();
            worker = null;
        }
    }

    /**
     * Handles the worker like cancel but clears the cancelled flag, so start begins uncancelled.
     */
    public void reset() {
        cancelled = false;
        if (worker != null && worker.isAlive()) {
            worker.interrupt();
            worker = null;
        }
    }
}
