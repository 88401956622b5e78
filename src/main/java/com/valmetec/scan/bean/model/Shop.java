/*
 * Serializable shop record: id and name strings plus an integer role.
 */
package com.valmetec.scan.bean.model;

import java.io.Serializable;

public class Shop implements Serializable {
    public String shopId;
    public String shopName;
    public int role;
}
