/*
 * Base for request bodies. Each field is filled once, when a request object is constructed, from
 * the Android release, the app version name and the MemCache app cache. A request built earlier
 * keeps old cache values.
 */
package com.valmetec.scan.entity.base;

import com.valmetec.scan.common.MemCache;
import com.valmetec.scan.sys.MainApplication;

public class BaseRequest {


    public int deviceType = 3;

    // 系统版本
    public String systemVersion = android.os.Build.VERSION.RELEASE;

    // APK版本号
    public String appVersion = MainApplication.mVersionName;

    // 设备唯一guid
    public String deviceNumber = MemCache.getInstance().getAppCache().deviceNumber;

    // 会话唯一guid
    public String sessionGuid = MemCache.getInstance().getAppCache().sessionGuid;

    //    用户ip地址
    public String clientIP = MemCache.getInstance().getAppCache().ipAddress;

    // 唯一token值
    public String token = MemCache.getInstance().getAppCache().token;

    // 经度
    public double longitude = MemCache.getInstance().getAppCache().longitude;

    // 纬度
    public double latitude = MemCache.getInstance().getAppCache().latitude;
}
