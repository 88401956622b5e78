/*
 * Request that adds the screen width, as a string, to the base fields.
 */
package com.valmetec.scan.entity.networkmodel;

import com.valmetec.scan.entity.base.BaseRequest;

public class GetCoverRequest extends BaseRequest{
    public String screenWith;
}
