/*
 * Common parameters shared by requests: device type 3, the OS release and app version, plus device
 * number, session guid, IP, token and coordinates copied from the AppCache held by MemCache.
 */
package com.valmetec.scan.bean.base;

import android.os.Build;

import com.valmetec.scan.common.MemCache;
import com.valmetec.scan.sys.MainApplication;

/**
 * Base request params
 */
public class BaseRequest {
    public int deviceType=3;
    public String systemVersion=Build.VERSION.RELEASE;
    public String appVersion= MainApplication.mVersionName;

    /**
     * Field initialisers run at construction, so each new instance snapshots the AppCache at that
     * moment, and later token or location changes need a new object.
     */
    public String deviceNumber= MemCache.getInstance().getAppCache().deviceNumber;
    public String sessionGuid= MemCache.getInstance().getAppCache().sessionGuid;
    public String clientIP= MemCache.getInstance().getAppCache().ipAddress;
    public String token= MemCache.getInstance().getAppCache().token;
    public double longitude= MemCache.getInstance().getAppCache().longitude;
    public double latitude= MemCache.getInstance().getAppCache().latitude;
}
