package com.valmetec.scan.entity.model;

/**
 * One named configuration value from the server.
 */
public class ClientSystemConfig {

    public String configName;

    public String configCotent;

    public String configDescription;
}
