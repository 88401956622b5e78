/*
 * Base request parameters plus a single shop id string.
 */
package com.valmetec.scan.bean.networkmodel;

import com.valmetec.scan.bean.base.BaseRequest;

public class UserCenterRequest extends BaseRequest{
    public String shopId;
}
