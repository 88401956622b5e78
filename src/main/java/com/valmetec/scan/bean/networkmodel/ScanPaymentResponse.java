/*
 * Two strings describing a payment result: payResult and commissionUrl.
 */
package com.valmetec.scan.bean.networkmodel;

public class ScanPaymentResponse {
    public String payResult;
    public String commissionUrl;
}
