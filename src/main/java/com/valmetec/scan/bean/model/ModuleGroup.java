/*
 * Groups a list of AppModule entries under an integer group number.
 */
package com.valmetec.scan.bean.model;

import java.util.List;

public class ModuleGroup {
    public int group;
    public List<AppModule> modules;
}
