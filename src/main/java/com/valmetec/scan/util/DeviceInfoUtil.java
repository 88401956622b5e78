/*
 * Builds a device ID string from the Android ID and the telephony device ID, each hashed into one
 * half of a UUID, and falls back to a random UUID when there is no telephony service or no Android
 * ID.
 */
package com.valmetec.scan.util;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.UUID;

/**
 *    desc   :收集设备信息
 */

public class DeviceInfoUtil {
    /**
     * The UUID's low 64 bits when the telephony device ID is empty, so the result then depends
     * only on the Android ID.
     */
    public static final long ID_BASE = 8865432L;

    /**
     * 产生一个16位以上的 全局唯一的设备ID
     */
    public static String getDeviceUUID(Context currentContext) {
        TelephonyManager tm = (TelephonyManager) currentContext
                .getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null) {
            return getUUID();
        }
        final String tmDevice;
        // Android ID
        String androidId = Settings.Secure.getString(
                currentContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        tmDevice = tm.getDeviceId();

        if (TextUtils.isEmpty(androidId)) {
            // A random fallback gives a different ID on each call.
            return getUUID();
        } else if (TextUtils.isEmpty(tmDevice)) {
            return new UUID(androidId.hashCode(), ID_BASE).toString();
        } else {
            // Each half is a 32-bit String hashCode widened to long.
            return new UUID(androidId.hashCode(),
                    tmDevice.hashCode()).toString();
        }
    }

    /**
     * 使用随机数获取 uuid
     */
    public static String getUUID() {
        return UUID.randomUUID().toString();
    }
}
