/*
 * Shows the ad page passed in the "url" extra inside the base class's web view, with a title bar.
 * Leaving by the back key, by the title's left button, or by a JavaScript back while the page is
 * not usable goes to the login or the main screen, depending on whether a session id is cached,
 * and finishes this activity. When the page has loaded without error, a JavaScript back is passed
 * to the page's historyBack function.
 */
package com.valmetec.scan.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valmetec.scan.R;
import com.valmetec.scan.bean.model.AppCache;
import com.valmetec.scan.common.MemCache;
import com.valmetec.scan.ui.base.BaseWebViewActivity;

/**
 * 网页广告,支持网页返回
 */
public class WebAdActivity extends BaseWebViewActivity implements View.OnClickListener {
    private String url = "";
    private TextView titleStr;
    private View titleLeft;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The intent must carry extras; onCreate loads into webView straight after super.onCreate,
        // so webView must already be assigned by setLayout.
        url = this.getIntent().getExtras().getString("url");
        webView.loadUrl(url);
    }

    @Override
    public void setLayout() {
        setContentView(R.layout.activity_web_finding_module);
        webView = (WebView) findViewById(R.id.wv_main);
        titleStr = (TextView) findViewById(R.id.title_middle);
        titleLeft = findViewById(R.id.title_left);
        titleLeft.setOnClickListener(this);
        loadingProgressBar = (ProgressBar) findViewById(R.id.pb_loading);
    }

    @Override
    public void setTitle(String title) {
        titleStr.setText(title);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_left) {
            gotoNextActivity();
        }
    }

    @Override
    public void onBackPressed() {
        gotoNextActivity();
    }

    /**
     * 跳转下一个Activity
     */
    private void gotoNextActivity() {
        AppCache mCache = MemCache.getInstance().getAppCache();
        if (mCache == null || TextUtils.isEmpty(mCache.sessionGuid)) {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
        } else {
            if (!TextUtils.isEmpty(mCache.sessionGuid)) {
                Intent intent = new Intent(this, MainFrameActivity.class);
                startActivity(intent);
            }
        }
        finish();
    }
    @Override
    protected void invokeJSBack() {
        if (mPageError || !mPageFinished || webView == null) {
            gotoNextActivity();
        } else {
            webView.loadUrl("javascript:historyBack()");
        }
    }
}
