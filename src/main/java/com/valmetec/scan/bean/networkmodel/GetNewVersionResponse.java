/*
 * Version string, update URL and description, and whether the update is forced.
 */
package com.valmetec.scan.bean.networkmodel;

public class GetNewVersionResponse {
    public boolean forceUpdate;
    public String updateDescription;
    public String updateUrl;
    public String version;
}
