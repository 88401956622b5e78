/*
 * Turns common request parameters into a query-string fragment or a map, merges them into caller
 * maps, and builds location and re-login parameter strings. Values come from a BaseRequest or
 * straight from the AppCache and are concatenated as they are.
 */
package com.valmetec.scan.common;

import com.valmetec.scan.bean.base.BaseRequest;
import com.valmetec.scan.bean.model.AppCache;

import java.util.HashMap;
import java.util.Map;

public class RequestTransfer {

    /**
     * Every pair starts with '&', so the result is appended after existing parameters; a null
     * field appears as the text null, e.g. clientIP null gives &clientIP=null. Session guid and
     * token are not included.
     */
    public static String baseRequestToString(BaseRequest baseParams){

        StringBuilder builder=new StringBuilder();
        String deviceType = "&deviceType=" + baseParams.deviceType;
        String systemVersion = "&systemVersion=" + baseParams.systemVersion;
        String appVersion = "&appVersion=" + baseParams.appVersion;
        String clientIP = "&clientIP=" + baseParams.clientIP;
        String deviceNumber = "&deviceNumber=" + baseParams.deviceNumber;
        builder.append(deviceType).append(systemVersion).append(appVersion).append(clientIP).append(deviceNumber);
        return builder.toString();
    }

    /**
     * Unlike the string form, the map also carries sessionGuid and token, each replaced by the
     * literal ux when null; other null fields are stored as null values.
     */
    public static Map<String, String> baseRequestToMap(BaseRequest baseParams) {
        Map<String, String> map = new HashMap<>();
        map.put("deviceType", String.valueOf(baseParams.deviceType));
        map.put("systemVersion", baseParams.systemVersion);
        map.put("appVersion", baseParams.appVersion);
        map.put("clientIP", baseParams.clientIP);
        map.put("deviceNumber", baseParams.deviceNumber);
        map.put("sessionGuid", baseParams.sessionGuid != null ? baseParams.sessionGuid : "ux");
        map.put("token", baseParams.token != null ? baseParams.token : "ux");
        return map;
    }

    /**
     * Base entries are put last, so they overwrite caller keys of the same name, such as token;
     * the given map is changed in place and returned, and a null source yields a new map holding
     * only base entries.
     */
    public static Map<String, String> mergeParametersMap(Map<String,String> source){

        if(source!=null){
            source.putAll(MemCache.getInstance().getBaseReqMap());
        }else{
            source = new HashMap<>();
            source.putAll(MemCache.getInstance().getBaseReqMap());
        }

        return source;
    }



    /**
     * Reads the AppCache directly; a null city name becomes empty, but a null city id is written
     * as null, and coordinates of 0 print as 0.0.
     */
    public static String locationToString(){
        AppCache app=MemCache.getInstance().getAppCache();
        StringBuilder builder=new StringBuilder();
        builder.append("&longitude=" + app.longitude);
        builder.append("&latitude=" + app.latitude);
        builder.append("&cityName=" + (app.locatedCity == null ? "" : app.locatedCity));
        builder.append("&cityId=" + app.locatedCityId);
        return builder.toString();
    }



    /**
     * Starts without '&' so it can open a query string; e.g. guid g, token t and phone p give
     * mobile=p&sessionGuid=g&token=t&value=true.
     */
    public static String baseRequestToReLoginString(String guid,String tokenValue,String mobilePhone){
        String phone = "mobile=" + mobilePhone;
        String sessionGuid = "&sessionGuid=" + guid;
        String  token= "&token=" + tokenValue;
        return phone+sessionGuid+token+"&value=true";
    }

}
