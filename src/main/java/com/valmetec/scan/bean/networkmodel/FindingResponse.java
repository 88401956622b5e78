/*
 * Holds a list of module groups, each a list of AppModule entries.
 */
package com.valmetec.scan.bean.networkmodel;

import com.valmetec.scan.bean.model.ModuleGroup;

import java.util.List;

public class FindingResponse {
    public List<ModuleGroup> moduleGroups;
}
