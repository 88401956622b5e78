/*
 * Config version string with its list of ClientSystemConfig items, matching the same-named
 * AppCache fields.
 */
package com.valmetec.scan.bean.networkmodel;

import com.valmetec.scan.bean.model.ClientSystemConfig;

import java.util.List;

public class GetSystemConfigResponse {
    public String systemConfigVersion;
    public List<ClientSystemConfig> systemConfigs;
}
