/*
 * Request that adds a city name to the common base fields.
 */
package com.valmetec.scan.entity.networkmodel;

import com.valmetec.scan.entity.base.BaseRequest;

public class GetCityDetailRequest extends BaseRequest {

    public String cityName;

}
