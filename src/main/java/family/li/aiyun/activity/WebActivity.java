/*
 * Hosts a WebView built in code that loads the "url" extra with JavaScript on, exposes an
 * IntroducePageJavaScripInterface to the page, and passes each resource request through
 * ADFilterTool.
 */
package family.li.aiyun.activity;

import android.os.Bundle;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import family.li.aiyun.util.ADFilterTool;
import family.li.aiyun.util.IntroducePageJavaScripInterface;

import java.io.ByteArrayInputStream;

/**
 * Shows the page at the "url" extra. Its JavaScript reaches IntroducePageJavaScripInterface as
 * "android", and requests to ad hosts get an empty response.
 */
public class WebActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new IntroducePageJavaScripInterface(this), "android");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                if (ADFilterTool.hasAd(WebActivity.this, url)) {
                    // A zero-length body stands in for the blocked resource; other URLs get the
                    // default null, which lets the WebView load them itself.
                    return new WebResourceResponse("text/plain", "UTF-8", new ByteArrayInputStream(new byte[0]));
                }
                return super.shouldInterceptRequest(view, url);
            }
        });
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
