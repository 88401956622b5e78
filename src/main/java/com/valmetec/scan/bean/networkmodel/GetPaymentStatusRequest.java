/*
 * Base request parameters plus one authCode string identifying the payment.
 */
package com.valmetec.scan.bean.networkmodel;

import com.valmetec.scan.bean.base.BaseRequest;

public class GetPaymentStatusRequest extends BaseRequest{
    public String authCode;
}
