/*
 * Request that adds an auth code string to the common base fields.
 */
package com.valmetec.scan.entity.networkmodel;

import com.valmetec.scan.entity.base.BaseRequest;

public class GetPaymentStatusRequest extends BaseRequest {

    public String authCode;
}
