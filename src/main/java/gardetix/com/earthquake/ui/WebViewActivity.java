/*
 * Shows the url passed through nav in a full-screen WebView built in code. Setting a plain
 * WebViewClient keeps followed links inside this WebView instead of handing them to another app.
 */
package gardetix.com.earthquake.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Opens a url in a WebView, for when no Custom Tabs browser is installed.
 */
public class WebViewActivity extends AppCompatActivity {
    /**
     * Extra key shared by nav and onCreate.
     */
    private static final String URL = "url";

    public static void nav(Context context, String url) {
        context.startActivity(new Intent(context, WebViewActivity.class).putExtra(URL, url));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra(URL));
    }
}
