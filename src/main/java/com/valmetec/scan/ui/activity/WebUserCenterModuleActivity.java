/*
 * Shows a user center web page under a native title bar whose text follows the page title and
 * whose left button asks the page to step back. It also passes the result of a shop change, which
 * the page requests through the base bridge, back into the page as a JavaScript call.
 */
package com.valmetec.scan.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valmetec.scan.R;
import com.valmetec.scan.bean.event.ShopChangeResultEvent;
import com.valmetec.scan.ui.base.BaseWebViewActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WebUserCenterModuleActivity extends BaseWebViewActivity implements View.OnClickListener {
    private TextView titleStr;
    private View titleLeft;
    private String url = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        url = getIntent().getExtras().getString("url");
        webView.loadUrl(url);
    }

    @Override
    public void setLayout() {
        setContentView(R.layout.activity_web_user_center_module);
        webView = (WebView)findViewById(R.id.wv_main);
        titleStr = (TextView)findViewById(R.id.title_middle);
        titleLeft = findViewById(R.id.title_left);
        titleLeft.setOnClickListener(this);
        loadingProgressBar = (ProgressBar)findViewById(R.id.pb_loading);
    }

    @Override
    public void setTitle(String title) {
        titleStr.setText(title);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_left) {
            // Goes through the page's own history handler, or closes the screen if the page failed
            // or never finished loading.
            invokeJSBack();
        }
    }


    @Subscribe(threadMode = ThreadMode.POSTING)
    public void handleShopChangeResult (ShopChangeResultEvent e){
            invokeJsResult(e.result);
            // EventBus allows cancelling only in POSTING mode; cancelling stops subscribers later
            // in the delivery order from receiving the same result.
            EventBus.getDefault().cancelEventDelivery(e);
    }
}
