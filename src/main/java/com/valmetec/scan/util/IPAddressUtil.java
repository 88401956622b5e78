/*
 * Formats the device's current Wi-Fi IPv4 address as dotted text.
 */
package com.valmetec.scan.util;

import android.content.Context;
import android.net.wifi.WifiManager;

/**
 * The device's address on its Wi-Fi connection.
 */
public class IPAddressUtil {

    public static String getWifiIP(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        int ip = wifiManager.getConnectionInfo().getIpAddress();
        return (ip & 0xff) + "." + (ip >> 8 & 0xff) + "." + (ip >> 16 & 0xff) + "." + (ip >> 24 & 0xff);
    }
}
