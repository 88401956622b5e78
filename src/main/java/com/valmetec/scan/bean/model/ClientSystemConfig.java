/*
 * Serializable triple of name, content and description strings for one config item.
 */
package com.valmetec.scan.bean.model;

import java.io.Serializable;

public class ClientSystemConfig implements Serializable {

    public String configName;
    public String configCotent;
    public String configDescription;
}
