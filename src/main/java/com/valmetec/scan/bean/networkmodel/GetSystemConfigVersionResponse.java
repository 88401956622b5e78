/*
 * Response type that declares no fields of its own.
 */
package com.valmetec.scan.bean.networkmodel;

public class GetSystemConfigVersionResponse {
}
