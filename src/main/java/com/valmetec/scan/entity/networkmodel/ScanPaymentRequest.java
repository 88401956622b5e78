/*
 * Payment request: base fields plus an auth code, a double amount and a shop id.
 */
package com.valmetec.scan.entity.networkmodel;

import com.valmetec.scan.entity.base.BaseRequest;

public class ScanPaymentRequest extends BaseRequest {
    public String authCode;

    public double amount;

    public String shopId;
}
