package com.valmetec.scan;

import com.valmetec.scan.ui.activity.LoginActivity;
import com.valmetec.scan.ui.activity.SplashActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private final Host host = new Host();

    @After
    public void tearDown() {
        host.close();
    }

    @Test
    public void freshStartEndsOnLogin() throws Exception {
        host.launch(SplashActivity.class);
        host.idle(800);
        assertTrue(host.follow() instanceof LoginActivity);
    }
}
