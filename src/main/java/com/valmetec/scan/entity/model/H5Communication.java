/*
 * A message made of a type string and a value string.
 */
package com.valmetec.scan.entity.model;

public class H5Communication {
    public String type;

    public String value;
}
