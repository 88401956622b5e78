/*
 * Checks where the splash screen leads: login on a fresh start, or a saved cover with a countdown
 * and a skip button after a prior login. It also checks that the cover's link opens an ad page
 * whose back goes on to the main frame, and that locating the device fills the city in the app
 * cache. startWithSavedCover logs in and runs the services so a cover is fetched and saved, then
 * clears memory and closes the host so the next splash start relies on storage alone. CityGeocoder
 * replaces Geocoder only in the location test.
 */
package com.valmetec.scan;

import android.Manifest;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.valmetec.scan.bean.model.AppCache;
import com.valmetec.scan.common.MemCache;
import com.valmetec.scan.ui.activity.LoginActivity;
import com.valmetec.scan.ui.activity.MainFrameActivity;
import com.valmetec.scan.ui.activity.SplashActivity;
import com.valmetec.scan.ui.activity.WebAdActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private final Host host = new Host();

    @After
    public void tearDown() throws Exception {
        host.close();
    }

    @Test
    public void freshStartEndsOnLogin() throws Exception {
        host.launch(SplashActivity.class);
        // The splash moves on only after a delay, and 800 ms of idle lets it start the next
        // screen.
        host.idle(800);
        assertTrue(host.follow() instanceof LoginActivity);
    }

    /** The main frame's start fetches and saves the cover; the next start of the app shows it. */
    private SplashActivity startWithSavedCover() throws Exception {
        host.login("13800000001");
        host.runServices();
        host.close();
        MemCache.getInstance().resetCache();
        SplashActivity splash = host.launch(SplashActivity.class);
        host.idle(800);
        return splash;
    }

    @Test
    public void savedCoverCountsDownAndCanBeSkipped() throws Exception {
        SplashActivity splash = startWithSavedCover();
        TextView count = (TextView) splash.findViewById(R.id.tv_skip_count);
        // The countdown shows 3 and drops by one per second, so it reads 2 after 1000 ms of idle.
        assertEquals("3", count.getText().toString());
        assertEquals(View.VISIBLE, splash.findViewById(R.id.btn_skip).getVisibility());
        host.idle(1000);
        assertEquals("2", count.getText().toString());
        splash.findViewById(R.id.btn_skip).performClick();
        // Skip goes straight to the main frame because the login's session is still saved.
        assertTrue(host.follow() instanceof MainFrameActivity);
    }

    @Test
    public void tappingTheCoverOpensItsLinkAndBackGoesOnToTheMainFrame() throws Exception {
        startWithSavedCover().findViewById(R.id.launch_pic).performClick();
        WebAdActivity ad = host.follow();
        // The ad page loads the cover's link into its WebView.
        assertEquals("http://portal.example/H5/ad.html", shadowOf((WebView) ad.findViewById(R.id.wv_main)).getLastLoadedUrl());
        ad.onBackPressed();
        assertTrue(host.follow() instanceof MainFrameActivity);
    }

    @Test
    @Config(shadows = StartTest.CityGeocoder.class)
    public void startLocatesTheDeviceAndLooksUpItsCity() throws Exception {
        // Both location permissions are granted so that the start may read the last known GPS fix
        // set below.
        shadowOf(host.app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.23);
        fix.setLongitude(121.47);
        shadowOf((LocationManager) host.app().getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        host.launch(SplashActivity.class);
        // Running the services performs the lookup, and the result is then read back from the
        // cache.
        host.runServices();
        AppCache cache = MemCache.getInstance().getAppCache();
        assertEquals(31.23, cache.latitude, 0);
        assertEquals("上海市", cache.locatedCity);
        // Both the city name and its id are expected from the single locality the geocoder
        // returns.
        assertEquals("310100", cache.locatedCityId);
    }

    /** The device's geocoding backend: every place lies in Shanghai. */
    @Implements(Geocoder.class)
    public static class CityGeocoder {
        /**
         * Ignores the coordinates and maxResults and returns one address with only the locality
         * set.
         */
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.CHINA);
            address.setLocality("上海市");
            return Collections.singletonList(address);
        }
    }
}
