/*
 * Response with a system config version and its config entries, mirroring AppCache's two matching
 * fields.
 */
package com.valmetec.scan.entity.networkmodel;

import com.valmetec.scan.entity.model.ClientSystemConfig;

import java.util.List;

public class GetSystemConfigResponse {

    public String systemConfigVersion;

    public List<ClientSystemConfig> systemConfigs;
}
