/*
 * Response that gives a city's id together with its name.
 */
package com.valmetec.scan.entity.networkmodel;

public class GetCityDetailResponse {

    public String cityId;

    public String cityName;
}
