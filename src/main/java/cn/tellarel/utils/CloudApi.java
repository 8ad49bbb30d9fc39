/*
 * Builds server addresses from Cloudbox.SERVER and posts JSON payloads to it. reportBrokenVideo
 * gathers device, network and video details into a JSON object and passes its text to request.
 * request sends that text as the form field "json" and hands the reply to JsonResponseCallback.
 * The remote HTML fetches post an empty payload, and their listener hears only replies whose code
 * is "success". createHttpClient builds a separate Apache HttpClient with a thread-safe connection
 * manager, for callers that need one.
 */
package cn.tellarel.utils;

import android.content.Context;
import android.os.Build;

import cn.tellarel.cloudbox.Cloudbox;
import cn.tellarel.callback.ResultCallback;
import cn.tellarel.common.util.ChannelChecker;
import cn.tellarel.common.util.Logger;


import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxParams;

import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Cloud 服务器接口
 *
 */
public final class CloudApi {

  /**
   * 获取视频的播放链接
   * 
   * @return 视频连接模板
   */
  public static String getPlayUrlTemplate() {
    // The bracketed tokens such as [meid] and [quality] are left in the string for the caller to
    // replace with real values.
    return Cloudbox.SERVER
        + "media/playurl?meid=[meid]&site=[site]&edition=[edition]&quality=[quality]";
  }

  /**
   * 获取播放时长配置的查询URL
   *
   * @return 播放时长配置查询地址
   */
  public static String getPlayTimesConfUrl() {
    return Cloudbox.SERVER + "playTimesConf";
  }

  public static String getPlayTimesUpdateUrl() {
    return Cloudbox.SERVER + "playTimesUpdate";
  }

  /**
   * 上报视频坏片
   *
   * @param context 上下文
   * @param meid 坏片的meid
   * @param channelName 渠道
   * @param source 坏片的数据来源
   * @param videoUrl 坏片的视频
   * @param errorType 错误类型码
   */
  public static void reportBrokenVideo(Context context, String meid, String channelName,
      int source, String videoUrl, int errorType) {
    try {
      JSONObject json = new JSONObject();
      json.put("meid", meid);
      json.put("channel", channelName);
      json.put("source", source);
      json.put("video_url", videoUrl);
      json.put("macaddr", Cloudbox.macaddr);
      json.put("mobiletype", Build.MODEL);
      json.put("resolution", Cloudbox.resolution);
      json.put("os", Build.VERSION.RELEASE);
      // Only three network names are recognised: "wifi" becomes "WIFI", and "3gnet" or "3gwap"
      // become "3G". Any other value, null included, is reported as "2G".
      String networkType = ChannelChecker.getNetworkType(context);
      if ("wifi".equals(networkType)) {
        networkType = "WIFI";
      } else if ("3gnet".equals(networkType)) {
        networkType = "3G";
      } else if ("3gwap".equals(networkType)) {
        networkType = "3G";
      } else {
        networkType = "2G";
      }
      json.put("network", networkType);
      json.put("version", ChannelChecker.getVersionName(context));
      json.put("error_type", errorType);
      // The listener is null, so the server's reply is parsed but nobody is notified of the
      // outcome.
      request(Cloudbox.SERVER + "broken", json.toString(), null);
    } catch (JSONException e) {
      // If building the JSON fails, no report is sent and the caller gets no signal.
      e.printStackTrace();
    }
  }

  /**
   * A new FinalHttp is created on every call, so calls share no client state. The result reaches
   * the listener only through JsonResponseCallback.
   */
  private static void request(String url, String data, ResultCallback listener) {
    Logger.error("jdoe", "request url---->" + url);

    FinalHttp http = new FinalHttp();
    AjaxParams params = new AjaxParams();
    params.put("json", data);
    http.post(url, params, new JsonResponseCallback(listener));
  }

  /**
   * 获取远程HTML
   *
   * @param listener 请求成功时的回调
   */
  public static void fetchRemoteHtml(ResultCallback listener) {
    request(Cloudbox.SERVER + "setting/remotehtml", "", listener);
  }

  /**
   * 获取远程HTML-TV
   *
   * @param listener 请求成功时的回调
   */
  public static void fetchRemoteHtmlTv(ResultCallback listener) {
    request(Cloudbox.SERVER + "setting/remotehtmltv", "", listener);
  }

  /**
   * @return HttpClient，创建失败时返回默认的 DefaultHttpClient
   */
  public static HttpClient createHttpClient() {
    DefaultHttpClient ret;
    try {
      SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();

      HttpParams params = new BasicHttpParams();
      HttpConnectionParams.setConnectionTimeout(params, 10000);
      HttpConnectionParams.setSoTimeout(params, 10000);
      HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
      HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);

      SchemeRegistry registry = new SchemeRegistry();
      // Plain HTTP goes to port 80 and HTTPS to port 443, using the library's default SSL socket
      // factory.
      registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
      registry.register(new Scheme("https", sf, 443));

      ClientConnectionManager ccm = new ThreadSafeClientConnManager(params, registry);
      // The same params object is later given to DefaultHttpClient. The client therefore runs with
      // a 5000 ms connect timeout and a 20000 ms socket timeout, replacing the 10000 ms values set
      // above.
      HttpConnectionParams.setConnectionTimeout(params, 5000);
      HttpConnectionParams.setSoTimeout(params, 20000);
      ret = new DefaultHttpClient(ccm, params);
    } catch (Exception e) {
      // On any exception, a default client is returned instead, without the timeouts, charset or
      // scheme registry set above.
      ret = new DefaultHttpClient();
    }
    return ret;
  }
}
