/*
 * Serializable holder for session state. BaseRequest copies its device, session, IP, token and
 * location values into each request. It also keeps the payment limit, timeouts, system configs and
 * located city, with numeric defaults of 5000, 3 and 15.
 */
package com.valmetec.scan.entity.model;

import java.io.Serializable;
import java.util.List;

public class AppCache implements Serializable {

    // 设备唯一guid
    public String deviceNumber;

    // 会话唯一guid
    public String sessionGuid;

    // 用户唯一token
    public String token;

    // 用户ip
    public String ipAddress;

    // 经度
    public double longitude;

    // 纬度
    public double latitude;

    // 支付额度上限
    public double payLimit = 5000;

    // 自动关闭时间
    public int autoCloseSec = 3;

    //    超时时间间隔
    public int timeOutSec = 15;

    // 系统配置version
    public String systemConfigVersion;

    public List<ClientSystemConfig> systemConfigs;

    public String locatedCity;

    public String locatedCityId;
}
