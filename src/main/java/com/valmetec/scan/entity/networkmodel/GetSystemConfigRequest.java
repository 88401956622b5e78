/*
 * Request that adds a system config version string to the base fields.
 */
package com.valmetec.scan.entity.networkmodel;

import com.valmetec.scan.entity.base.BaseRequest;

public class GetSystemConfigRequest extends BaseRequest {

    public String systemConfigVersion;

}
