/*
 * A city name paired with its id, both held as strings.
 */
package com.valmetec.scan.bean.networkmodel;

public class GetCityDetailResponse {
    public String cityName;
    public String cityId;
}
