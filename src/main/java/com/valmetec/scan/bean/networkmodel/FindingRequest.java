/*
 * Base request parameters extended with a single shop id string.
 */
package com.valmetec.scan.bean.networkmodel;

import com.valmetec.scan.bean.base.BaseRequest;

public class FindingRequest extends BaseRequest{
    /**
     * 门店ID
     */
    public String shopId;
}
