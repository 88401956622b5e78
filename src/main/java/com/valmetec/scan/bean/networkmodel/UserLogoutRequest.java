/*
 * Adds no fields, so only the inherited base request parameters are sent.
 */
package com.valmetec.scan.bean.networkmodel;

import com.valmetec.scan.bean.base.BaseRequest;

public class UserLogoutRequest  extends BaseRequest{
}
