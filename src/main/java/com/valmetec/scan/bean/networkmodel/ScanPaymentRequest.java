/*
 * Base request parameters plus authCode, amount as a double and shop id.
 */
package com.valmetec.scan.bean.networkmodel;

import com.valmetec.scan.bean.base.BaseRequest;

public class ScanPaymentRequest extends BaseRequest{
    public String authCode;
    public double amount;
    public String shopId;

}
