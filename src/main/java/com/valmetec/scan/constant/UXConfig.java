/*
 * App-wide settings: intervals in milliseconds, the server base URL and the pages built from it, a
 * download folder, and config key names.
 */
package com.valmetec.scan.constant;

public class UXConfig {
    public static final boolean DEBUG_MODE = false;
    /**
     * 1000 * 60 * 60 * 4 = 14,400,000 ms, which is four hours; the value below is twelve hours, or
     * 43,200,000 ms.
     */
    public static final long TIME_INTERVAL_SHOW_AD = 1000 * 60 * 60 * 4;
    public static final long TIME_INTERVAL_UPDATE = 1000 * 60 * 60 * 12;
    /**
     * Read from a system property once, at class load, so the URLs below are fixed at that time
     * and setting the property later changes nothing.
     */
    public static final String BASE_URL = System.getProperty("scan.baseUrl", "http://service.example");
    /**
     * Appended to the external storage path by UpdateManager, so it starts and ends with a slash.
     */
    public static final String DOWNLOAD_CACHE = "/MicroPay/Download/";
    public static final String CONTRACT_URL = BASE_URL+"/H5/index.html#/aboutUsContent";//契约・条款
    public static final String REGISTER_URL = BASE_URL+"/H5/register.html#/register";
    public static final String REGISTER_USER_MESSAGE = BASE_URL+"/H5/register.html#/memberSelect";
    public static final String FORGOT_PWD_URL = BASE_URL+"/H5/register.html#/getBackPassword";//忘记密码
    public static final String H5_URL_LOGIN = "/login";
    public static final String H5_URL_FORGOT_PWD = "/forgot/password";



    public static final String CONFIG_PAY_SUCCESS_SEC = "AutoCloseTimeAfterPay";
    public static final String CONFIG_TIME_OUT_SEC = "ClientPayTimeOut";
    public static final String CONFIG_PAY_LIMIT = "MaxPayAmount";

}
