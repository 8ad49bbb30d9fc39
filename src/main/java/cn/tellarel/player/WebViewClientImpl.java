/*
 * Keeps navigation inside the WebView: each link the page follows is loaded into the same view.
 */
package cn.tellarel.player;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Class which manages the webview interactions
 */
final class WebViewClientImpl extends WebViewClient {
    final WebViewActivity activity;

    WebViewClientImpl(final WebViewActivity webViewActivity) {
        super();
        this.activity = webViewActivity;
    }

    public final boolean shouldOverrideUrlLoading(final WebView webView, final String url) {
        webView.loadUrl(url);
        // Returning true tells the WebView that this method has handled the load itself.
        return true;
    }
}
