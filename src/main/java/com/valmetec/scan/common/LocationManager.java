/*
 * Finds the device's position once and stores it in the app cache. startLocation first tries each
 * enabled provider's last known fix. Only when none has a fix does it ask the best enabled
 * provider for a single update, delivered on the main looper. Both paths end in onLocated, which
 * writes the coordinates, looks up the city with Geocoder and, when one is found, starts the
 * service that fetches that city's details.
 */
package com.valmetec.scan.common;

import android.content.Context;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;

import com.valmetec.scan.bean.model.AppCache;
import com.valmetec.scan.sys.MainApplication;
import com.valmetec.scan.sys.MainIntentService;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * Locates the device once and keeps its position and city in the app cache.
 */
public class LocationManager {

    private static LocationManager instance;

    /**
     * Creates the one instance on first use, with no locking.
     */
    public static LocationManager getInstance() {
        if (instance == null) {
            instance = new LocationManager();
        }
        return instance;
    }

    /**
     * Takes the last known fix, else asks for one update. Without a fix or permission the cache
     * stays as it is.
     */
    public void startLocation() {
        Context context = MainApplication.getInstance();
        android.location.LocationManager manager = (android.location.LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            // getProviders(true) lists only enabled providers. An empty list goes straight to
            // getBestProvider.
            List<String> providers = manager.getProviders(true);
            for (String provider : providers) {
                Location location = manager.getLastKnownLocation(provider);
                // The first provider in list order that has a fix wins, even if that fix is old.
                if (location != null) {
                    onLocated(location);
                    return;
                }
            }
            String best = manager.getBestProvider(new Criteria(), true);
            // getBestProvider gives null when no provider is enabled. In that case nothing is
            // requested and the cache stays as it is.
            if (best != null) {
                manager.requestSingleUpdate(best, new LocationListener() {
                    @Override
                    public void onLocationChanged(Location location) {
                        onLocated(location);
                    }

                    @Override
                    public void onStatusChanged(String provider, int status, Bundle extras) {
                    }

                    @Override
                    public void onProviderEnabled(String provider) {
                    }

                    @Override
                    public void onProviderDisabled(String provider) {
                    }
                }, Looper.getMainLooper());
            }
        } catch (SecurityException e) {
            Log.d("uxs", "location:" + e.getMessage());
        }
    }

    private void onLocated(Location location) {
        Context context = MainApplication.getInstance();
        AppCache cache = MemCache.getInstance().getAppCache();
        // The coordinates are stored before geocoding, so they are kept even if the city lookup
        // fails.
        cache.longitude = location.getLongitude();
        cache.latitude = location.getLatitude();
        try {
            // The lookup is synchronous and runs on the calling thread, or on the main looper for
            // a single update. It asks for at most one address, with Chinese locale names.
            List<Address> addresses = new Geocoder(context, Locale.CHINA).getFromLocation(cache.latitude, cache.longitude, 1);
            // Only a non-null locality replaces the city and starts the detail fetch. Otherwise
            // the previous city stays in the cache.
            if (addresses != null && !addresses.isEmpty() && addresses.get(0).getLocality() != null) {
                cache.locatedCity = addresses.get(0).getLocality();
                MainIntentService.startGetCityDetail(context);
            }
        } catch (IOException e) {
            Log.d("uxs", "geocoder:" + e.getMessage());
        }
    }
}
