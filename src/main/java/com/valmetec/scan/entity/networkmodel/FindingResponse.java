/*
 * Response body that holds a list of module groups.
 */
package com.valmetec.scan.entity.networkmodel;

import com.valmetec.scan.entity.model.ModuleGroup;

import java.util.List;

public class FindingResponse {

    public List<ModuleGroup> moduleGroups;

}
