/*
 * Base screen for pages shown in a WebView, linking a JavaScript bridge to native navigation,
 * login and shop changes. onCreate calls the subclass's setLayout, which must assign webView and
 * may assign loadingProgressBar, and then configWebview installs the settings, the bridge named
 * commonJSInterface and the chrome and view clients. The view client records in mPageFinished and
 * mPageError whether a page finished or failed, and invokeJSBack reads them to choose between the
 * page's historyBack function and closing the screen. Pages send JSON messages with a type and a
 * value through jsInvokeNativeMethod, and shop change results return to the page through
 * invokeJsResult.
 */
package com.valmetec.scan.ui.base;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.google.gson.Gson;
import com.valmetec.scan.bean.event.ResetShopEvent;
import com.valmetec.scan.bean.model.AppCache;
import com.valmetec.scan.bean.model.H5Communication;
import com.valmetec.scan.bean.networkmodel.UserLoginResponse;
import com.valmetec.scan.common.AppManager;
import com.valmetec.scan.common.MemCache;
import com.valmetec.scan.common.UXLogger;
import com.valmetec.scan.ui.activity.MainFrameActivity;
import com.valmetec.scan.ui.activity.ScanActivity;
import com.valmetec.scan.util.CollectionUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseWebViewActivity extends BaseActivity {
    /**
     * Created while the activity is built on the main thread, so runnables posted here from the
     * bridge thread run on the UI thread.
     */
    protected Handler mHandler = new Handler();
    /**
     * Set by onPageFinished and not reset in this class, so it stays true after the first page
     * completes.
     */
    protected boolean mPageFinished = false;
    /**
     * Set when a load error is reported and cleared when the next page starts loading.
     */
    protected boolean mPageError = false;
    protected ProgressBar loadingProgressBar;
    protected WebView webView;
    protected WebChromeClient webChromeClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters: configWebview does nothing unless setLayout has assigned webView.
        setLayout();
        configWebview();
    }

    public abstract void setLayout();
    public abstract void setTitle(String title);

    public void configWebview(){

        if (webView != null) {
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setDatabaseEnabled(true);
            webView.getSettings().setDomStorageEnabled(true);
            webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            webView.getSettings().setDefaultTextEncodingName("UTF-8");
            // Page scripts reach the @JavascriptInterface methods of BaseJavaScriptInterface as
            // window.commonJSInterface.
            webView.addJavascriptInterface(new BaseJavaScriptInterface(), "commonJSInterface");
            String userAgent = webView.getSettings().getUserAgentString();
            // Appends an app marker to the default user agent, so the server and page scripts can
            // detect this client.
            webView.getSettings().setUserAgentString(userAgent + "/" + "AppServerValmeTec_ANDROID");
            webView.getSettings().setSupportMultipleWindows(true);
            webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            webChromeClient = new MyWebChromeClient();
            webView.setWebChromeClient(webChromeClient);
            webView.setWebViewClient(new MyWebViewClient());
        }
    }

    @Override
    public void onBackPressed() {
        invokeJSBack();
    }



    /**
     * A page that failed or has not finished cannot handle back, so the screen closes; otherwise
     * the page's historyBack function decides what back does.
     */
    protected void invokeJSBack() {
        if (mPageError || !mPageFinished || webView == null) {
            finish();
            return;
        }
        webView.loadUrl("javascript:historyBack()");
    }

    /**
     * Posts to the main looper because WebView must be driven from the UI thread, while this is
     * reached from an EventBus subscriber running on whichever thread posted the result. true
     * calls shopChangeSuccess in the page and false calls shopChangeFaild.
     */
    protected void invokeJsResult(final boolean result){
        if(result){
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl("javascript:shopChangeSuccess()");
                }
            });
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl("javascript:shopChangeFaild()");
                }
            });
        }
    }

    /**
     * Reached from the bridge for message types 2 and 3: stores employeeId and token in the
     * in-memory app cache, replaces the shop list and makes its first entry the current shop only
     * when the response has a valid shop list, then opens the main frame and closes this screen.
     */
    private void gotoMainAfterLoginSuccess(UserLoginResponse res) {
        // 保存用户登录态
        AppCache mCache = MemCache.getInstance().getAppCache();
        mCache.sessionGuid = res.employeeId;
        mCache.token = res.token;

        if (CollectionUtils.isValid(res.shops)) {
            MemCache.getInstance().setShopList(res.shops);
            MemCache.getInstance().setCurrentShop(res.shops.get(0));
        }

        Intent intent = new Intent(BaseWebViewActivity.this, MainFrameActivity.class);
        startActivity(intent);
        finish();
    }


    private static boolean isSameOrigin(String url, String pageUrl) {
        Uri uri = Uri.parse(url);
        Uri page = Uri.parse(pageUrl == null ? "" : pageUrl);
        return uri.getHost() != null && TextUtils.equals(uri.getScheme(), page.getScheme())
                && TextUtils.equals(uri.getAuthority(), page.getAuthority());
    }

    private class MyWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(final WebView view, int newProgress) {
            if (loadingProgressBar != null){
                // At 100 the bar is filled and then hidden 300 ms later; a lower value makes it
                // visible again, so a later load brings the bar back.
                if(newProgress == 100){
                    loadingProgressBar.setProgress(newProgress);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadingProgressBar.setVisibility(View.INVISIBLE);
                        }
                    }, 300);
                } else {
                    if(View.INVISIBLE == loadingProgressBar.getVisibility()){
                        loadingProgressBar.setVisibility(View.VISIBLE);
                    }
                    loadingProgressBar.setProgress(newProgress);
                }
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            // Hands each page title to the subclass, which may show it or ignore it.
            setTitle(title);
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            // Only the page shown may locate the device, and only for this request.
            callback.invoke(origin, isSameOrigin(origin, webView.getUrl()), false);
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }
    }

    private class MyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every branch returns true, so the WebView never loads a link on its own: tel: links
            // are handed to a phone app, same-origin links are loaded explicitly into this view,
            // and all others go to another app through ACTION_VIEW.
            if(url.startsWith("tel:")){
                //处理拔打电话的请求
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
            }else if(isSameOrigin(url, view.getUrl())){
                view.loadUrl(url);
            }else {
                // Other sites open outside the app, out of reach of the bridge.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            }
            return true;
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            super.onReceivedSslError(view, handler, error);
            // Cancelling stops the load of any page whose certificate check fails.
            handler.cancel();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            mPageFinished = true;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Marks the failure so that back closes the screen instead of calling into a page that
            // may not have loaded.
            mPageError = true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            mPageError = false;
        }
    }

    final class BaseJavaScriptInterface {

        BaseJavaScriptInterface() {

        }

        @JavascriptInterface
        public void jsToNativeClosePage() {
            // finish is posted through mHandler so that it runs on the UI thread.
            mHandler.post(new Runnable() {

                @Override
                public void run() {
                    finish();
                }
            });
        }

        /**
         * Expects JSON such as {"type":"scanActivity","value":"12.5"}; optString turns a missing
         * key into an empty string. Malformed JSON prints a stack trace and leaves jsonObject
         * null, so nothing is dispatched.
         */
        @JavascriptInterface
        public void jsInvokeNativeMethod(String value){
            UXLogger.i(this.getClass().getSimpleName(), value);
            Gson gson = new Gson();
            JSONObject jsonObject = null;
            H5Communication h5Communication = new H5Communication();
            try {
                jsonObject = new JSONObject(value);
                h5Communication.type = jsonObject.optString("type");
                h5Communication.value = jsonObject.optString("value");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if(null != jsonObject){
                // "back" is tested on its own and then continues into the chain below, where no
                // branch matches it; it closes the screen through the posted finish.
                if("back".equals(h5Communication.type)){
                    this.jsToNativeClosePage();
                }
                if("shopInfo".equals(h5Communication.type)){
                    // Asks subscribers such as CaculateFragment to refresh the shops and select
                    // the shop whose id is in value; the outcome comes back as a
                    // ShopChangeResultEvent.
                    EventBus.getDefault().post(new ResetShopEvent(h5Communication.value));
                } else if("1".equals(h5Communication.type)){
                    BaseWebViewActivity.this.finish();
                } else if("2".equals(h5Communication.type)){
                    // Types 2 and 3 are handled the same way: value holds a login response as
                    // JSON, and when Gson yields null, as it does for an empty value, nothing
                    // happens.
                    UserLoginResponse userLoginResponse = gson.fromJson(h5Communication.value,UserLoginResponse.class);
                    if(null != userLoginResponse){
                        gotoMainAfterLoginSuccess(userLoginResponse);
                    }
                } else if("3".equals(h5Communication.type)){
                    UserLoginResponse userLoginResponse = gson.fromJson(h5Communication.value,UserLoginResponse.class);
                    if(null != userLoginResponse){
                        gotoMainAfterLoginSuccess(userLoginResponse);
                    }

                } else if("exit".equals(h5Communication.type)) {
                    AppManager.getAppManager().logout(BaseWebViewActivity.this);
                } else if("scanActivity".equals(h5Communication.type)) {
                    Intent intent = new Intent(BaseWebViewActivity.this, ScanActivity.class);
                    // value must parse as a number; it becomes the same "amount" extra that
                    // CaculateFragment.gotoPayment passes.
                    intent.putExtra("amount", Double.parseDouble(h5Communication.value));
                    BaseWebViewActivity.this.startActivity(intent);
                } else if("userActivity".equals(h5Communication.type)) {
                    Intent intent = new Intent(BaseWebViewActivity.this, MainFrameActivity.class);
                    // REORDER_TO_FRONT brings an existing main frame forward instead of stacking a
                    // new one, and selectedPostion picks its tab: 0, 1 or 2 in these branches.
                    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    intent.putExtra("selectedPostion", 0);
                    BaseWebViewActivity.this.startActivity(intent);
                } else if("caculateActivity".equals(h5Communication.type)) {
                    Intent intent = new Intent(BaseWebViewActivity.this, MainFrameActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    intent.putExtra("selectedPostion", 1);
                    BaseWebViewActivity.this.startActivity(intent);
                } else if("findingActivity".equals(h5Communication.type)) {
                    Intent intent = new Intent(BaseWebViewActivity.this, MainFrameActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    intent.putExtra("selectedPostion", 2);
                    BaseWebViewActivity.this.startActivity(intent);
                }
            }

        }
    }
}
