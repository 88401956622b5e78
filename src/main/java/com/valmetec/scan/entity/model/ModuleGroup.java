/*
 * A numbered group that holds a list of app modules.
 */
package com.valmetec.scan.entity.model;

import java.util.List;

public class ModuleGroup {

    public int group;

    public List<AppModule> modules;
}
