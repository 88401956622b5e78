/*
 * Logout request that sends only the common base fields.
 */
package com.valmetec.scan.entity.networkmodel;

import com.valmetec.scan.entity.base.BaseRequest;

public class UserLogoutRequest extends BaseRequest {
}
