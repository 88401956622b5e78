/*
 * Shows the page given in the "url" extra in the base class's web view using the registration
 * layout, with the title text set through setTitle. The title bar's left button hands back
 * handling to the base class's invokeJSBack. The intent must carry extras, and onCreate loads the
 * page as soon as super.onCreate returns.
 */
package com.valmetec.scan.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valmetec.scan.R;
import com.valmetec.scan.ui.base.BaseWebViewActivity;

public class WebRegisterActivity extends BaseWebViewActivity implements View.OnClickListener {
    private String url = "";
    private TextView titleStr;
    private View titleLeft;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        url = this.getIntent().getExtras().getString("url");
        webView.loadUrl(url);
    }

    @Override
    public void setLayout() {
        setContentView(R.layout.activity_web_register);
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
            invokeJSBack();
        }
    }
}
