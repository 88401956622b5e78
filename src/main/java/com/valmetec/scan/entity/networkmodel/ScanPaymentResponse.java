/*
 * Empty response type that declares no fields of its own.
 */
package com.valmetec.scan.entity.networkmodel;

public class ScanPaymentResponse {
}
