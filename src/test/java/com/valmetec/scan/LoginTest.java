/*
 * Drives the login screen and checks where each phone number leads. A valid account reaches the
 * main frame and leaves a session that a later splash start restores. A wrong password or an
 * unknown phone only shows a toast, and an unfinished registration opens the member page. The
 * register and forgot-password links open their web pages. All tests share one Host, which is
 * closed after each test so the next one starts without its screens.
 */
package com.valmetec.scan;

import android.content.Intent;

import com.valmetec.scan.common.MemCache;
import com.valmetec.scan.ui.activity.LoginActivity;
import com.valmetec.scan.ui.activity.MainFrameActivity;
import com.valmetec.scan.ui.activity.SplashActivity;
import com.valmetec.scan.ui.activity.WebRegisterActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private final Host host = new Host();

    @After
    public void tearDown() throws Exception {
        host.close();
    }

    @Test
    public void loginSavesTheSessionThatTheNextStartRestores() throws Exception {
        // The login returns the activity it reached, and the account's session guid and first shop
        // are then expected in the in-memory cache.
        assertTrue(host.login("13800000001") instanceof MainFrameActivity);
        assertEquals("E1001", MemCache.getInstance().getAppCache().sessionGuid);
        assertEquals("S1", MemCache.getInstance().getCurrentShop().shopId);

        // Clearing the cache and closing the host leaves only what login saved to storage, so
        // reaching the main frame with the shop name after the splash delay shows the session came
        // from storage and not from memory.
        MemCache.getInstance().resetCache();
        host.close();
        host.launch(SplashActivity.class);
        host.idle(800);
        assertTrue(host.follow() instanceof MainFrameActivity);
        assertEquals("人民路店", MemCache.getInstance().getCurrentShop().shopName);
    }

    @Test
    public void wrongPasswordAndUnknownPhoneToast() throws Exception {
        host.typeLogin("13800000001", "654321");
        assertTrue(host.waitFor(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast())));
        // The toast is reset so the second wait cannot pass on the toast left by the first
        // attempt.
        ShadowToast.reset();
        host.typeLogin("13900000000", "123456");
        assertTrue(host.waitFor(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast())));
        // Neither failed attempt may start another screen.
        assertEquals(null, shadowOf(host.app()).getNextStartedActivity());
    }

    @Test
    public void unfinishedRegistrationOpensTheMemberPage() throws Exception {
        host.typeLogin("13800000004", "123456");
        // Waits until the login reply has started a screen before taking that screen off the
        // queue.
        assertTrue(host.waitFor(() -> shadowOf(host.app()).peekNextStartedActivity() != null));
        Intent intent = shadowOf(host.app()).getNextStartedActivity();
        assertEquals(WebRegisterActivity.class.getName(), intent.getComponent().getClassName());
        // The member-select URL carries the phone and that account's session guid, and the token's
        // value is left unchecked.
        assertTrue(intent.getStringExtra("url").contains("#/memberSelect?mobile=13800000004&sessionGuid=E1004&token="));
    }

    @Test
    public void registerAndForgotPasswordLinksOpenTheirPages() throws Exception {
        // The located city is set before launch because the register URL is expected to carry it
        // as cityName.
        MemCache.getInstance().getAppCache().locatedCity = "上海市";
        LoginActivity login = host.launch(LoginActivity.class);
        login.findViewById(R.id.tv_register).performClick();
        String register = shadowOf(host.app()).getNextStartedActivity().getStringExtra("url");
        assertTrue(register, register.contains("#/register?&deviceType=3") && register.contains("&cityName=上海市"));
        login.findViewById(R.id.tv_forgot_pwd).performClick();
        assertTrue(shadowOf(host.app()).getNextStartedActivity().getStringExtra("url").endsWith("#/getBackPassword"));
    }
}
