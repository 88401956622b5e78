/*
 * Serializable store for app-wide values: located city name and id, coordinates, session guid,
 * login token, device id, IP, and the system config list with its version.
 */
package com.valmetec.scan.bean.model;

import java.io.Serializable;
import java.util.List;

/**
 * Payment defaults apply until overwritten: limit 5000 (a float literal widened to double), close
 * countdown 3 s, timeout 15 s.
 */
public class AppCache implements Serializable{
    /**
     * 缓存城市名字
     */
    public String locatedCity;

    /**
     * 缓存城市ID
     */
    public String locatedCityId;

    /**
     * 所在地经度
     */
    public double longitude;

    /**
     * 所在地纬度
     */
    public double latitude;

    /**
     * 会话GUID
     */
    public String sessionGuid;

    /**
     * 登录成功后的TOKEN
     */
    public String token;

    /**
     * 设备标识
     */
    public String deviceNumber;

    /**
     * IP
     */
    public String ipAddress;

    /**
     * 最后更新的系统配置版本号
     */
    public String systemConfigVersion;

    /**
     * 系统配置
     */
    public List<ClientSystemConfig> systemConfigs;

    /**
     * 付款限额。
     */
    public double payLimit=5000f;

    /**
     * 付款成功倒计时。
     */
    public int autoCloseSec=3;

    /**
     * 付款超时秒数。
     */
    public int timeOutSec=15;
}
