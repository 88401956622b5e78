/*
 * userName, name, shopName and headPortraitUrl strings, plus a list of ModuleGroup entries.
 */
package com.valmetec.scan.bean.networkmodel;

import com.valmetec.scan.bean.model.ModuleGroup;

import java.util.List;

public class UserCenterResponse {
    public String userName;
    public String name;
    public String shopName;
    public String headPortraitUrl;
    public List<ModuleGroup> moduleGroups;
}
