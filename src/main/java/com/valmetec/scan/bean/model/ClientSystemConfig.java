package com.valmetec.scan.bean.model;

/**
 * One named system config entry as sent by the server.
 */
public class ClientSystemConfig {

    public String configName;
    public String configCotent;
    public String configDescription;
}
