/*
 * Checks three ways a session ends: the page's exit message, a login of the same account
 * elsewhere, and deletion of the current shop. Every case ends in assertLoggedOut. It expects the
 * login screen in a fresh task, the session guid cleared in memory and in saved preferences, the
 * given toast, and the old token answered with code 603 by the API. call sends raw HTTP requests
 * to the same API, either to act as another client or to probe a token.
 */
package com.valmetec.scan;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.valmetec.scan.common.MemCache;
import com.valmetec.scan.common.PreferencesUtils;
import com.valmetec.scan.ui.activity.LoginActivity;
import com.valmetec.scan.ui.activity.MainFrameActivity;
import com.valmetec.scan.ui.activity.WebUserCenterModuleActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SessionEndTest {
    private final Host host = new Host();

    @After
    public void tearDown() throws Exception {
        host.close();
    }

    private static String call(String method, String path, String body) throws Exception {
        // The path is appended to the API base URL, and a non-null body is written with output
        // enabled before the reply is read as UTF-8; an error status makes getInputStream throw.
        HttpURLConnection connection = (HttpURLConnection) new URL(Host.API.baseUrl() + path).openConnection();
        connection.setRequestMethod(method);
        if (body != null) {
            connection.setDoOutput(true);
            connection.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        }
        return new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    /** The session is ended here and at the service, and login opens alone in a new task. */
    private void assertLoggedOut(String token, String toast) throws Exception {
        assertTrue(host.waitFor(() -> shadowOf(host.app()).peekNextStartedActivity() != null));
        Intent login = shadowOf(host.app()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        int newTask = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        // Masking with both flags checks that each one is set while ignoring any other flags on
        // the intent.
        assertEquals(newTask, login.getFlags() & newTask);
        assertNull(MemCache.getInstance().getAppCache().sessionGuid);
        assertNull(PreferencesUtils.getObject(MemCache.class).getAppCache().sessionGuid);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        host.close();
        // The old token must now be refused with code 603.
        assertTrue(call("GET", "api/ucenter/shoprelations?token=" + token, null).contains("\"code\":603"));
    }

    @Test
    public void exitFromThePageLogsOut() throws Exception {
        host.login("13800000001");
        String token = MemCache.getInstance().getAppCache().token;
        Activity page = host.launch(new Intent(host.app(), WebUserCenterModuleActivity.class).putExtra("url", "http://127.0.0.1/H5/settings.html"));
        host.bridge(page, "{\"type\":\"exit\"}");
        assertTrue(page.isFinishing());
        // Exit shows no toast, so null is expected.
        assertLoggedOut(token, null);
    }

    @Test
    public void aLoginOnAnotherDeviceEndsThisSession() throws Exception {
        host.login("13800000001");
        String token = MemCache.getInstance().getAppCache().token;
        // Logs the same account in from a second client, which ends this device's session.
        call("POST", "api/user/session", "{\"userName\":\"13800000001\",\"password\":\"e14fcd72fc01736928c70c08a0328de5\"}");
        Activity page = host.launch(new Intent(host.app(), WebUserCenterModuleActivity.class).putExtra("url", "http://127.0.0.1/H5/shops.html"));
        // The shop change sends a request with the old token, which reveals that the session has
        // ended.
        host.bridge(page, "{\"type\":\"shopInfo\",\"value\":\"S2\"}");
        assertLoggedOut(token, "该账号已在其他设备登录");
    }

    @Test
    public void aDeletedShopLogsOut() throws Exception {
        host.login("13800000001");
        String token = MemCache.getInstance().getAppCache().token;
        MemCache.getInstance().setCurrentShop(MemCache.getInstance().getShopList().get(1));
        // The host is closed and the shop is removed from the API state before relaunch, so the
        // main frame's start finds its current shop gone.
        host.close();
        JsonArray shops = Host.API.state().getAsJsonArray("shops");
        JsonElement deleted = shops.remove(1);
        try {
            host.launch(MainFrameActivity.class);
            assertLoggedOut(token, "当前门店已被删除，请联系店长。");
        } finally {
            // The shop is put back in finally because the API state is static and shared by later
            // tests.
            shops.add(deleted);
        }
    }
}
