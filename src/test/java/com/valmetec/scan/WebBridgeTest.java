package com.valmetec.scan;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valmetec.scan.common.MemCache;
import com.valmetec.scan.ui.activity.MainFrameActivity;
import com.valmetec.scan.ui.activity.ScanActivity;
import com.valmetec.scan.ui.activity.WebFindingModuleActivity;
import com.valmetec.scan.ui.activity.WebRegisterActivity;
import com.valmetec.scan.ui.activity.WebUserCenterModuleActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebBridgeTest {
    private static final String PAGE = "http://127.0.0.1/H5/report.html";
    private final Host host = new Host();

    @After
    public void tearDown() throws Exception {
        host.close();
    }

    private <T extends Activity> T open(Class<T> screen) throws Exception {
        return host.launch(new Intent(host.app(), screen).putExtra("url", PAGE));
    }

    private static WebView web(Activity screen) {
        return (WebView) screen.findViewById(R.id.wv_main);
    }

    @Test
    public void webScreenLoadsShowsTitleAndProgressAndGoesBackThroughThePage() throws Exception {
        WebFindingModuleActivity screen = open(WebFindingModuleActivity.class);
        WebView view = web(screen);
        // Each screen loads its url extra when it launches.
        assertEquals(PAGE, shadowOf(view).getLastLoadedUrl());
        WebChromeClient chrome = shadowOf(view).getWebChromeClient();
        // The chrome callbacks are called directly, since no real page runs in the WebView.
        chrome.onReceivedTitle(view, "营业报表");
        assertEquals("营业报表", ((TextView) screen.findViewById(R.id.title_middle)).getText().toString());
        ProgressBar progress = (ProgressBar) screen.findViewById(R.id.pb_loading);
        chrome.onProgressChanged(view, 40);
        assertEquals(40, progress.getProgress());
        chrome.onProgressChanged(view, 100);
        // Once progress reaches 100, the bar is hidden after 300 ms.
        host.idle(300);
        assertEquals(View.INVISIBLE, progress.getVisibility());

        // The page is first reported as finished, and then the back button runs historyBack in the
        // page while the screen stays open.
        shadowOf(view).getWebViewClient().onPageFinished(view, PAGE);
        screen.findViewById(R.id.title_left).performClick();
        assertEquals("javascript:historyBack()", shadowOf(view).getLastLoadedUrl());
        assertFalse(screen.isFinishing());

        WebRegisterActivity unfinished = open(WebRegisterActivity.class);
        // On the register screen, back with no finished page closes the screen.
        unfinished.onBackPressed();
        assertTrue(unfinished.isFinishing());
    }

    @Test
    public void telLinksDialAndOnlyThePagesOwnSiteLoadsInPlaceAndLocates() throws Exception {
        WebView view = web(open(WebFindingModuleActivity.class));
        // Returning true means the WebView does not load the tel link, which is handed to a view
        // intent instead.
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "tel:4008001234"));
        Intent dial = shadowOf(host.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, dial.getAction());
        assertEquals("tel:4008001234", dial.getDataString());
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "http://127.0.0.1/H5/next.html");
        assertEquals("http://127.0.0.1/H5/next.html", shadowOf(view).getLastLoadedUrl());
        // A link to another host is not loaded, so the last loaded URL stays next.html and the
        // link is sent out as an intent.
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "http://other.example/a.html");
        assertEquals("http://127.0.0.1/H5/next.html", shadowOf(view).getLastLoadedUrl());
        assertEquals("http://other.example/a.html", shadowOf(host.app()).getNextStartedActivity().getDataString());

        final List<String> answers = new ArrayList<>();
        GeolocationPermissions.Callback callback = (origin, allow, retain) -> answers.add(origin + " " + allow + " " + retain);
        shadowOf(view).getWebChromeClient().onGeolocationPermissionsShowPrompt("http://127.0.0.1/", callback);
        shadowOf(view).getWebChromeClient().onGeolocationPermissionsShowPrompt("http://other.example/", callback);
        // The callback arguments are origin, allow and retain: the page's own origin is allowed
        // without being retained, and any other origin is refused.
        assertEquals(Arrays.asList("http://127.0.0.1/ true false", "http://other.example/ false false"), answers);
    }

    @Test
    public void aShopChangeFromThePageIsAnsweredToThePage() throws Exception {
        host.login("13800000001");
        final WebUserCenterModuleActivity screen = open(WebUserCenterModuleActivity.class);
        // S2 is a shop of the logged-in account, so the page is answered through
        // shopChangeSuccess.
        host.bridge(screen, "{\"type\":\"shopInfo\",\"value\":\"S2\"}");
        assertTrue(host.waitFor(() -> "javascript:shopChangeSuccess()".equals(shadowOf(web(screen)).getLastLoadedUrl())));
        assertEquals("南京路店", MemCache.getInstance().getCurrentShop().shopName);
        // S9 is not among the account's shops, so the page gets shopChangeFaild and the current
        // shop stays S1.
        host.bridge(screen, "{\"type\":\"shopInfo\",\"value\":\"S9\"}");
        assertTrue(host.waitFor(() -> "javascript:shopChangeFaild()".equals(shadowOf(web(screen)).getLastLoadedUrl())));
        assertEquals("S1", MemCache.getInstance().getCurrentShop().shopId);
    }

    @Test
    public void aLoginFromThePageOpensTheMainFrame() throws Exception {
        WebRegisterActivity screen = open(WebRegisterActivity.class);
        // Type "2" carries the login reply as a JSON string inside value, hence the doubled
        // escaping, and the screen fills the session and current shop from it.
        host.bridge(screen, "{\"type\":\"2\",\"value\":\"{\\\"employeeId\\\":\\\"E1004\\\",\\\"token\\\":\\\"t1\\\","
                + "\\\"shops\\\":[{\\\"shopId\\\":\\\"S1\\\",\\\"shopName\\\":\\\"人民路店\\\",\\\"role\\\":1}]}\"}");
        assertEquals(MainFrameActivity.class.getName(), shadowOf(host.app()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
        assertEquals("E1004", MemCache.getInstance().getAppCache().sessionGuid);
        assertEquals("S1", MemCache.getInstance().getCurrentShop().shopId);
    }

    @Test
    public void thePageOpensTheScannerAndClosesItself() throws Exception {
        WebFindingModuleActivity screen = open(WebFindingModuleActivity.class);
        host.bridge(screen, "{\"type\":\"scanActivity\",\"value\":\"8.8\"}");
        Intent scan = shadowOf(host.app()).getNextStartedActivity();
        assertEquals(ScanActivity.class.getName(), scan.getComponent().getClassName());
        // The string amount 8.8 reaches the scanner as a double extra.
        assertEquals(8.8, scan.getDoubleExtra("amount", 0), 0);
        // Type "1" closes the screen.
        host.bridge(screen, "{\"type\":\"1\"}");
        assertTrue(screen.isFinishing());

        WebFindingModuleActivity other = open(WebFindingModuleActivity.class);
        host.bridge(other, "{\"type\":\"back\"}");
        // The back message's handling is posted, so idle(0) runs it before the finish is checked.
        host.idle(0);
        assertTrue(other.isFinishing());
    }
}
