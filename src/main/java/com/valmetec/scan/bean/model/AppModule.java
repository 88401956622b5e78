/*
 * Plain data for one module entry: icon, name, description and URL strings.
 */
package com.valmetec.scan.bean.model;

public class AppModule {
    public String moduleIcon;
    public String moduleName;
    public String moduleDescription;
    public String moduleUrl;
}
