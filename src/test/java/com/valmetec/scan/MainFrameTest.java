/*
 * Logs in and inspects the main frame: its three-page pager opening on the middle page, and the
 * web bridge message that brings it back on another page. It also checks that back press leaves
 * the app, and that the module grid and user centre rows load and open their pages. A frame
 * finished while its replies are still held back must end destroyed. Tests share one Host, and
 * tearDown removes replyDelay from the API state before closing the host.
 */
package com.valmetec.scan;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayout;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valmetec.scan.common.AppManager;
import com.valmetec.scan.ui.activity.MainFrameActivity;
import com.valmetec.scan.ui.activity.WebFindingModuleActivity;
import com.valmetec.scan.ui.activity.WebUserCenterModuleActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import me.relex.circleindicator.CircleIndicator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainFrameTest {
    private final Host host = new Host();

    @After
    public void tearDown() throws Exception {
        // replyDelay is removed first because the API state is shared, so a delay set by one test
        // cannot slow the next one.
        Host.API.state().remove("replyDelay");
        host.close();
    }

    @Test
    public void threePagesOpenOnTheKeypadAndAWebPageSwitchesPage() throws Exception {
        MainFrameActivity main = host.login("13800000001");
        ViewPager pager = (ViewPager) main.findViewById(R.id.viewpager_main);
        assertEquals(3, pager.getAdapter().getCount());
        // Index 1 is the middle of the three pages, the keypad the test name refers to.
        assertEquals(1, pager.getCurrentItem());
        assertEquals(3, ((CircleIndicator) main.findViewById(R.id.indicator_main)).getChildCount());

        Activity web = host.launch(new Intent(host.app(), WebFindingModuleActivity.class).putExtra("url", "http://127.0.0.1/H5/a.html"));
        // A findingActivity message from a web page brings back the same frame instance, now on
        // page 2.
        host.bridge(web, "{\"type\":\"findingActivity\"}");
        assertTrue(host.follow() == main);
        assertEquals(2, pager.getCurrentItem());
    }

    @Test
    public void backLeavesTheApp() throws Exception {
        MainFrameActivity main = host.login("13800000001");
        main.onBackPressed();
        assertTrue(main.isFinishing());
        // After back, the app manager tracks no current activity.
        assertNull(AppManager.getAppManager().getCurrentActivity());
    }

    @Test
    public void pagesLeftBeforeTheirRepliesArriveLetThemGo() throws Exception {
        host.typeLogin("13800000001", "123456");
        host.waitFor(() -> shadowOf(host.app()).peekNextStartedActivity() != null);
        // The delay is set only after login has started the frame, so login answers at once while
        // the frame's own requests are held back by 1000.
        Host.API.state().addProperty("replyDelay", 1000);
        MainFrameActivity main = host.follow();
        main.finish();
        // The frame is reaped and the host closed while those replies are still pending, and the
        // frame must still end up destroyed.
        host.reap();
        host.close();
        assertTrue(main.isDestroyed());
    }

    @Test
    public void findingPageShowsTheRoleModulesAndOpensThem() throws Exception {
        MainFrameActivity main = host.login("13800000002");
        final GridLayout grid = (GridLayout) main.findViewById(R.id.gl_manage_options);
        // Account 13800000002 is expected to see exactly one module tile once its role's modules
        // load.
        assertTrue(host.waitFor(() -> grid.getChildCount() == 1));
        assertEquals("我的收款", ((TextView) grid.getChildAt(0).findViewById(R.id.tv_md_name)).getText().toString());
        grid.getChildAt(0).performClick();
        Intent intent = shadowOf(host.app()).getNextStartedActivity();
        assertEquals(WebFindingModuleActivity.class.getName(), intent.getComponent().getClassName());
        // A module's URL is the API base URL with the module's relative page path appended.
        assertEquals(Host.API.baseUrl() + "H5/mine.html", intent.getStringExtra("url"));
    }

    @Test
    public void userCentreShowsTheUserAndOpensModules() throws Exception {
        MainFrameActivity main = host.login("13800000001");
        final ViewGroup rows = (ViewGroup) main.findViewById(R.id.ll_user_center);
        // Two rows are expected in the user centre, and the second opens the settings page.
        assertTrue(host.waitFor(() -> rows.getChildCount() == 2));
        assertEquals("人民路店", ((TextView) main.findViewById(R.id.tv_user_shop_name)).getText().toString());
        assertEquals("zhangming", ((TextView) main.findViewById(R.id.tv_user_name)).getText().toString());
        final ImageView avatar = (ImageView) main.findViewById(R.id.iv_user_icon);
        // The served avatar, 24 pixels square, replaces the 48-pixel placeholder once cropped.
        assertTrue(host.waitFor(() -> ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth() == 24));
        rows.getChildAt(1).performClick();
        Intent intent = shadowOf(host.app()).getNextStartedActivity();
        assertEquals(WebUserCenterModuleActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(Host.API.baseUrl() + "H5/settings.html", intent.getStringExtra("url"));
    }
}
