package com.valmetec.scan;

import android.app.AlertDialog;
import android.os.Process;

import com.valmetec.scan.bean.model.AppCache;
import com.valmetec.scan.common.MemCache;
import com.valmetec.scan.sys.MainIntentService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ServiceTest {
    private final Host host = new Host();

    @After
    public void tearDown() throws Exception {
        Host.API.state().getAsJsonObject("appVersion").addProperty("forceUpdate", false);
        host.close();
    }

    @Test
    public void systemConfigSetsTheLimitAndTimeOuts() throws Exception {
        MainIntentService.startActionSystemConfig(host.app());
        host.runServices();
        AppCache cache = MemCache.getInstance().getAppCache();
        assertEquals(2000, cache.payLimit, 0);
        assertEquals(3, cache.autoCloseSec);
        assertEquals(20, cache.timeOutSec);
        assertEquals("3", cache.systemConfigVersion);
    }

    private AlertDialog updateDialog() throws Exception {
        host.bindDownloadService();
        host.login("13800000001");
        host.runServices();
        assertTrue(host.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void newerVersionAsksToUpdateAndRefusesAnUnsignedDownload() throws Exception {
        AlertDialog dialog = updateDialog();
        assertEquals("发现新版本", shadowOf(dialog).getTitle().toString());
        assertEquals("已经准备好为您升级了，请确认安装。\n修复已知问题\n提升扫码速度", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(host.waitFor(() -> "下载失败".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void refusingAForcedUpdateLeavesTheApp() throws Exception {
        Host.API.state().getAsJsonObject("appVersion").addProperty("forceUpdate", true);
        AlertDialog dialog = updateDialog();
        assertEquals("扫码收款", shadowOf(dialog).getTitle().toString());
        dialog.cancel();
        host.idle(0);
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
