package com.valmetec.scan;

import android.databinding.DataBindingUtil;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valmetec.scan.bean.model.AppCache;
import com.valmetec.scan.common.MemCache;
import com.valmetec.scan.databinding.FragmentCaculateBinding;
import com.valmetec.scan.ui.activity.MainFrameActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class KeypadTest {
    /**
     * JUnit makes a new instance for each test, so each test gets a fresh Host and an emptied
     * memory cache.
     */
    private final Host host = new Host();
    private MainFrameActivity main;

    @After
    public void tearDown() throws Exception {
        host.close();
    }

    private String type(int... keys) {
        for (int key : keys) {
            main.findViewById(key).performClick();
        }
        return amount();
    }

    private FragmentCaculateBinding keypad() {
        // findBinding works from any view inside the bound layout. executePendingBindings pushes
        // pending changes to the views, so the reads that follow see current values.
        FragmentCaculateBinding binding = DataBindingUtil.findBinding(main.findViewById(R.id.gl_input_area));
        binding.executePendingBindings();
        return binding;
    }

    private String amount() {
        return keypad().tvNum.getText().toString();
    }

    @Test
    public void entryKeepsTwoDecimalsAndTheServersLimit() throws Exception {
        main = host.login("13800000001");
        // Running the started services lets the configuration fetch fill the cache. The two
        // asserts below check the values it stored.
        host.runServices();
        AppCache cache = MemCache.getInstance().getAppCache();
        assertEquals(20, cache.timeOutSec);
        assertEquals("3", cache.systemConfigVersion);
        // Takes the screen out of view and back before typing, as when the user returns to the
        // app.
        host.restart(main);
        // Digits beyond two decimals are ignored, so 1, 2, point, 3, 4, 5 gives "12.34".
        assertEquals("12.34", type(R.id.one, R.id.two, R.id.point, R.id.three, R.id.four, R.id.five));
        // Two clears remove the 4 and then the 3, leaving the point in place.
        assertEquals("12.", type(R.id.clear, R.id.clear));
        assertEquals("12.3", type(R.id.point, R.id.three));
        // A long press on clear resets the amount to "0".
        main.findViewById(R.id.clear).performLongClick();
        assertEquals("0", amount());
        assertEquals(View.INVISIBLE, limitHint().getVisibility());
        // 99999 is over the server's limit. Payment shows the limit hint and passes the limit
        // itself, 2000, as the amount to the next screen.
        type(R.id.nine, R.id.nine, R.id.nine, R.id.nine, R.id.nine, R.id.btn_payment);
        assertEquals(View.VISIBLE, limitHint().getVisibility());
        assertEquals("单笔收款限额2000元", limitHint().getText().toString());
        assertEquals(2000, shadowOf(host.app()).getNextStartedActivity().getDoubleExtra("amount", 0), 0);
    }

    @Test
    public void emptyAmountDoesNotOpenTheScanScreen() throws Exception {
        main = host.login("13800000001");
        // A zero amount starts no activity at all.
        type(R.id.zero, R.id.btn_payment);
        assertEquals(null, shadowOf(host.app()).getNextStartedActivity());
    }

    @Test
    public void withoutShopRightsTheButtonRefreshesTheShops() throws Exception {
        JsonObject user = Host.API.state().getAsJsonArray("users").get(2).getAsJsonObject();
        main = host.login("13800000003");
        final TextView pay = keypad().btnPayment;
        // A user without shops sees the refresh-rights text on the payment button.
        assertEquals("刷新门店权限", pay.getText().toString());
        user.add("shops", JsonParser.parseString("[{\"shopId\":\"S2\",\"role\":2}]"));
        try {
            pay.performClick();
            // Polls the looper for up to ten seconds until the refreshed shop rights turn the
            // button back into the payment button.
            assertTrue(host.waitFor(() -> "收款".equals(keypad().btnPayment.getText().toString())));
            assertEquals("S2", MemCache.getInstance().getCurrentShop().shopId);
        } finally {
            user.add("shops", JsonParser.parseString("[]"));
        }
    }

    private TextView limitHint() {
        return keypad().tvLimit;
    }
}
