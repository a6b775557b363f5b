/*
 * Takes a title and a URL from the intent and shows the title in the bar. It then loads the URL
 * into a WebView with JavaScript on. The back icon finishes the activity.
 */
package cn.talvator.cmall.shcmallseller.ui.common;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import cn.talvator.cmall.shcmallseller.R;
import cn.talvator.cmall.shcmallseller.ui.base.BaseActivity;

import timber.log.Timber;

/**
 * Shows the page of extra "webview_url" under a title bar titled with extra "webview_title".
 */
public class WebViewActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        ImageView title_back = findViewById(R.id.title_back);
        TextView title_center = findViewById(R.id.title_center);
        WebView webView = findViewById(R.id.webview);

        title_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // A missing title extra gives null, which the TextView shows as empty text.
        title_center.setText(getIntent().getStringExtra("webview_title"));

        String url = getIntent().getStringExtra("webview_url");
        Timber.tag("WebViewActivity").d("url=%s", url);
        // The FAQ and report pages are scripted; links stay inside this view.
        webView.getSettings().setJavaScriptEnabled(true);
        // With a plain WebViewClient set, tapped links load in this WebView instead of being
        // handed to another app.
        webView.setWebViewClient(new WebViewClient());
        // Loaded last, after JavaScript and the client are set, so the first page already uses
        // both.
        webView.loadUrl(url);
    }
}
