/*
 * Update info: download URL, version, description and whether updating is forced.
 */
package com.valmetec.scan.entity.networkmodel;

public class GetNewVersionResponse {

    public String updateUrl;

    public String version;

    public String updateDescription;

    public boolean forceUpdate;
}
