/*
 * Opens a full-screen page in a WebView, taking its address from the "url" key of the JSON string
 * passed as the intent's "data" extra.
 */
package cn.tellarel.player;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import cn.tellarel.common.util.ChannelChecker;
import cn.tellarel.utils.ResourceUtils;

import org.json.JSONObject;

public class WebViewActivity extends Activity {

    private String url;
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(ResourceUtils.getLayoutId(this, "webview_activity"));
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        webView = (WebView) findViewById(ResourceUtils.getViewId(this, "webview"));
        WebSettings settings = webView.getSettings();
        // JavaScript is switched on. WebViewClientImpl, given this activity, receives the
        // WebView's page callbacks.
        settings.setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClientImpl(this));

        String data = getIntent().getStringExtra("data");
        Log.e("devlog", "lunbo activity getintent data === " + data);
        // finish() returns at once, so execution continues. url stays null, and nothing is loaded.
        if (!ChannelChecker.isNotEmpty(data)) {
            finish();
        } else {
            // A parse error or a missing "url" is only printed. url then stays null and nothing
            // loads, but the activity stays open.
            try {
                JSONObject json = new JSONObject(data);
                url = json.getString("url");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (ChannelChecker.isNotEmpty(url)) {
            webView.loadUrl(url);
        }
    }
}
