/*
 * Checks the app-version check that runs with the services after login. A newer version shows an
 * update dialog, and confirming it downloads the served package to external storage but starts
 * nothing and kills no process. A forced update that is cancelled kills the app's process.
 * tearDown sets forceUpdate back to false and the version back to "1.1" in the shared API state,
 * so every test starts from those values.
 */
package com.valmetec.scan;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Environment;
import android.os.Process;

import com.valmetec.scan.stub.ApiStandIn;
import com.valmetec.scan.sys.MainApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ServiceTest {
    private final Host host = new Host();

    @After
    public void tearDown() throws Exception {
        Host.API.state().getAsJsonObject("appVersion").addProperty("forceUpdate", false);
        Host.API.state().getAsJsonObject("appVersion").addProperty("version", "1.1");
        host.close();
    }

    private AlertDialog updateDialog() throws Exception {
        // The download service is bound before login, so it is in place when runServices triggers
        // the version check.
        host.bindDownloadService();
        host.login("13800000001");
        host.runServices();
        assertTrue(host.waitFor(() -> shownUpdateDialog() != null));
        return shownUpdateDialog();
    }

    /** The update dialog, not the screens' progress HUD, which is an AlertDialog too. */
    private static AlertDialog shownUpdateDialog() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // ProgressDialog extends AlertDialog, so it has to be excluded explicitly.
            if (dialog instanceof AlertDialog && !(dialog instanceof ProgressDialog)) {
                return (AlertDialog) dialog;
            }
        }
        return null;
    }

    @Test
    public void newerVersionAsksToUpdateAndRefusesAnUnsignedDownload() throws Exception {
        // Parts compare as numbers: 1.10 is newer than 1.9.
        Host.API.state().getAsJsonObject("appVersion").addProperty("version", "1.10");
        // The installed version is set directly on MainApplication, so the check compares "1.10"
        // served against "1.9" installed.
        MainApplication.mVersionName = "1.9";
        AlertDialog dialog = updateDialog();
        assertEquals("发现新版本", shadowOf(dialog).getTitle().toString());
        assertEquals("已经准备好为您升级了，请确认安装。\n修复已知问题\n提升扫码速度", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The download completes but is reported as failed, which the test name puts down to the
        // missing signature.
        assertTrue(host.waitFor(() -> "下载失败".equals(ShadowToast.getTextOfLatestToast())));
        byte[] served = ApiStandIn.class.getResourceAsStream("update.apk").readAllBytes();
        // The saved file matches the served resource byte for byte, so the failure comes after the
        // download and not during it.
        assertArrayEquals(served, Files.readAllBytes(new File(Environment.getExternalStorageDirectory(), "MicorScan.apk").toPath()));
        // After the refused download no installer is started and the process stays alive.
        assertNull(shadowOf(host.app()).getNextStartedActivity());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void refusingAForcedUpdateLeavesTheApp() throws Exception {
        Host.API.state().getAsJsonObject("appVersion").addProperty("forceUpdate", true);
        AlertDialog dialog = updateDialog();
        // A forced update shows a different title from the optional one.
        assertEquals("扫码收款", shadowOf(dialog).getTitle().toString());
        dialog.cancel();
        // Cancel's handling is posted, and idle(0) runs it before the kill is checked.
        host.idle(0);
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
