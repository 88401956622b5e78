/*
 * Request that adds a shop id to the common base fields.
 */
package com.valmetec.scan.entity.networkmodel;

import com.valmetec.scan.entity.base.BaseRequest;

public class UserCenterRequest extends BaseRequest{

    public String shopId;

}
