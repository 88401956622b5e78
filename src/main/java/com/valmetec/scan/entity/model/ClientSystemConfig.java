/*
 * Serializable name, content and description strings for one system configuration entry.
 */
package com.valmetec.scan.entity.model;

import java.io.Serializable;

public class ClientSystemConfig implements Serializable {

    public String configName;

    public String configCotent;

    public String configDescription;
}
