/*
 * Displays a scan result web page in the shared web view screen and, on back, returns to the main
 * frame at its tab index 1 rather than stepping back through page history.
 */
package com.valmetec.scan.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.valmetec.scan.R;
import com.valmetec.scan.ui.base.BaseWebViewActivity;

public class WebScanResultActivity extends BaseWebViewActivity {
    private String url = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, which has already called setLayout and configWebview, so
        // webView is set; the intent must carry extras with a "url" entry.
        url = getIntent().getExtras().getString("url");
        webView.loadUrl(url);
    }

    @Override
    public void setLayout() {
        setContentView(R.layout.activity_web_scan_result);
        webView = (WebView)findViewById(R.id.wv_main);
        loadingProgressBar = (ProgressBar)findViewById(R.id.pb_loading);
    }

    @Override
    public void setTitle(String title) {
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, MainFrameActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtra("selectedPostion", 1);
        startActivity(intent);
        finish();
    }

}
