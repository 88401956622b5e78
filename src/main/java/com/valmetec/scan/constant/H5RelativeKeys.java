/*
 * String constants grouped for H5 page handling: four page names, three one-digit back codes, a
 * url key and three action words.
 */
package com.valmetec.scan.constant;

public class H5RelativeKeys
{

    public static final String SCAN_PAGE  = "scanActivity";
    public static final String USER_PAGE = "userActivity";
    public static final String CACULATE_PAGE = "caculateActivity";
    public static final String FINDING_PAGE = "findingActivity";


    /**
     * These codes are strings, not numbers, so they must be compared with equals.
     */
    public static final String CLEAR_DATA_BACK = "2";
    public static final String FORGOT_PWD_BACK = "1";
    public static final String OWNER_DATA_BACK = "3";

    public static final String H5_URL_KEY = "url";
    public static final String FINISH_CURRENT_PAGE = "back";
    public static final String FINISH_CURRENT_PAGE_AND_REFRESH_PAGE = "shopInfo";
    public static final String LOGOUT = "exit";


}
