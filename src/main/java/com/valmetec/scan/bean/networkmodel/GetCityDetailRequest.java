/*
 * Base request parameters plus the city name string to look up.
 */
package com.valmetec.scan.bean.networkmodel;

import com.valmetec.scan.bean.base.BaseRequest;

public class GetCityDetailRequest extends BaseRequest{

    public String cityName;
}
