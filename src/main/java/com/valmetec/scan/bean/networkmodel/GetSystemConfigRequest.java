/*
 * Base request parameters plus a systemConfigVersion string held by the client.
 */
package com.valmetec.scan.bean.networkmodel;

import com.valmetec.scan.bean.base.BaseRequest;

public class GetSystemConfigRequest  extends BaseRequest{
    public String systemConfigVersion;
}
