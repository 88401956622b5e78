/*
 * User center data: shop name, name, user name, portrait URL and a list of module groups.
 */
package com.valmetec.scan.entity.networkmodel;

import com.valmetec.scan.entity.model.ModuleGroup;

import java.util.List;

public class UserCenterResponse {

    public String shopName;

    public String name;

    public String userName;

    public String headPortraitUrl;

    public List<ModuleGroup> moduleGroups;

}
