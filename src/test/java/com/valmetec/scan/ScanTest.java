/*
 * Walks the payment flow from the keypad into ScanActivity, feeds it codes and reads the outcome
 * from the scan screen's binding. Cases cover success returning to the main frame, a shop whose
 * result opens a commission page, refusal and retry, a dropped reply followed by a status query,
 * the scan line across restarts, and the dialog shown when no camera opens. setUp registers one
 * camera before each test, and tearDown turns dropReplies off, clears camera info and closes the
 * host.
 */
package com.valmetec.scan;

import android.animation.Animator;
import android.app.AlertDialog;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.hardware.Camera;
import android.view.View;

import com.valmetec.scan.common.MemCache;
import com.valmetec.scan.databinding.ViewStubScanBinding;
import com.valmetec.scan.ui.activity.MainFrameActivity;
import com.valmetec.scan.ui.activity.ScanActivity;
import com.valmetec.scan.ui.activity.WebScanResultActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScanTest {
    /**
     * Static and incremented on each scan, so no two scans in one test run send the same code.
     */
    private static long nextCode = 286012345678900000L;
    private final Host host = new Host();
    /**
     * Set by openScanner and read by screen and scanAndWait, so openScanner must run first in each
     * test.
     */
    private ScanActivity scan;

    @Before
    public void setUp() {
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
    }

    @After
    public void tearDown() throws Exception {
        Host.API.state().addProperty("dropReplies", false);
        ShadowCamera.clearCameraInfo();
        host.close();
    }

    /** From the keypad: types the amount, taps get paid and waits for the scanner to spot. */
    private void openScanner(int shop, int... keys) throws Exception {
        MainFrameActivity main = host.login("13800000001");
        // shop indexes the logged-in account's shop list, and the chosen shop is made current
        // before any key is pressed.
        MemCache.getInstance().setCurrentShop(MemCache.getInstance().getShopList().get(shop));
        for (int key : keys) {
            main.findViewById(key).performClick();
        }
        main.findViewById(R.id.btn_payment).performClick();
        scan = host.follow();
        // Idles 300 ms so the scanner has started before a code is fed in.
        host.idle(300);
    }

    private ViewStubScanBinding screen() {
        // The binding is found on the zxing view's parent, and pending bindings are executed so
        // the fields read the latest state.
        ViewStubScanBinding binding = DataBindingUtil.getBinding((View) scan.findViewById(R.id.zxingview).getParent());
        binding.executePendingBindings();
        return binding;
    }

    private void scanAndWait() throws Exception {
        host.scan(scan, String.valueOf(nextCode++));
        // The back-to-keypad button becoming enabled is taken as the sign that the scan's reply
        // has been handled.
        assertTrue(host.waitFor(() -> screen().btnBackToCaculator.isEnabled()));
    }

    @Test
    public void aScannedCodePaysTheAmountAndReturnsToTheMainFrame() throws Exception {
        // The keys one, two, point and five build 12.5, which the screen then shows as the amount.
        openScanner(0, R.id.one, R.id.two, R.id.point, R.id.five);
        assertEquals("人民路店", screen().tvShopName.getText().toString());
        assertEquals("12.5", screen().tvPayNum.getText().toString());
        assertEquals("请扫描顾客的付款码", screen().tvShopDesc.getText().toString());
        scanAndWait();
        assertEquals("收款成功", screen().tvShopDesc.getText().toString());
        assertEquals(View.INVISIBLE, screen().btnCancelOrRetry.getVisibility());
        // Three seconds after a success the screen starts the main frame.
        host.idle(3000);
        Intent back = shadowOf(host.app()).getNextStartedActivity();
        assertEquals(MainFrameActivity.class.getName(), back.getComponent().getClassName());
    }

    @Test
    public void aShopWithACommissionPageOpensItAndTheScannerStaysOffOnceCodeIsTaken() throws Exception {
        // Shop 1 routes the result to a web page, and restarting the scanner afterwards must leave
        // its camera null because the code has already been taken.
        openScanner(1, R.id.eight);
        scanAndWait();
        WebScanResultActivity page = host.follow();
        assertEquals("http://portal.example/H5/commission.html", page.getIntent().getStringExtra("url"));
        host.restart(scan);
        host.idle(300);
        assertNull(host.camera(scan));
        page.onBackPressed();
        assertTrue(page.isFinishing());
        Intent keypad = shadowOf(host.app()).getNextStartedActivity();
        assertEquals(MainFrameActivity.class.getName(), keypad.getComponent().getClassName());
        // The keypad is reopened with selectedPostion 1, the middle page.
        assertEquals(1, keypad.getIntExtra("selectedPostion", -1));
    }

    @Test
    public void leavingAndComingBackScansAgainWithOneScanLine() throws Exception {
        openScanner(0, R.id.six);
        // The scan line animator is private, so it is read by reflection to compare instances
        // across restarts.
        Field line = ScanActivity.class.getDeclaredField("mLineAnimator");
        line.setAccessible(true);
        // Robolectric plays the endless scan line only twice, so the line is taken fresh from a return.
        host.restart(scan);
        Animator before = (Animator) line.get(scan);
        host.restart(scan);
        // The second restart stops the first animator and starts a new one, so only one line runs.
        assertFalse(before.isStarted());
        assertTrue(((Animator) line.get(scan)).isStarted());
        host.idle(300);
        scanAndWait();
        assertEquals("收款成功", screen().tvShopDesc.getText().toString());
    }

    @Test
    public void aRefusedPaymentShowsFailureAndItsButtonScansAgain() throws Exception {
        // The keys build 3000, which lies above the 2000.0 limit named in the message, so the
        // payment is refused.
        openScanner(0, R.id.three, R.id.zero, R.id.zero, R.id.zero);
        scanAndWait();
        assertEquals("收款金额须大于0且不超过2000.0元", screen().tvShopDesc.getText().toString());
        assertEquals("重新扫码", screen().btnCancelOrRetry.getText().toString());
        screen().btnCancelOrRetry.performClick();
        host.idle(200);
        assertEquals("取消收款", screen().btnCancelOrRetry.getText().toString());
        // Retry hides the message panel and turns the button back into cancel before the next
        // scan.
        assertEquals(View.GONE, screen().llMessagePanel.getVisibility());
        scanAndWait();
        assertEquals("重新扫码", screen().btnCancelOrRetry.getText().toString());
    }

    @Test
    public void aLostReplyShowsTheTimeOutAndItsButtonAsksTheOrderStatus() throws Exception {
        openScanner(0, R.id.six);
        // Replies are dropped only for the payment and restored before the query button is tapped,
        // so the status query is answered.
        Host.API.state().addProperty("dropReplies", true);
        scanAndWait();
        assertEquals("网络不给力，请在网络畅通时重试", screen().tvShopDesc.getText().toString());
        assertEquals("查询收款结果", screen().btnCancelOrRetry.getText().toString());
        Host.API.state().addProperty("dropReplies", false);
        screen().btnCancelOrRetry.performClick();
        assertTrue(host.waitFor(() -> screen().btnBackToCaculator.isEnabled()));
        assertEquals("收款成功", screen().tvShopDesc.getText().toString());
    }

    @Test
    public void aCameraThatCannotOpenShowsTheSettingsDialog() throws Exception {
        // Camera info is cleared before opening, so the camera fails and the settings dialog
        // appears.
        ShadowCamera.clearCameraInfo();
        openScanner(0, R.id.six);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("打开相机失败", shadowOf(dialog).getTitle().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // idle(0) runs the posted work so the settings intent is queued before it is checked.
        host.idle(0);
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(host.app()).getNextStartedActivity().getAction());
    }
}
