/*
 * Serializable shop entry with its name, its id and an integer role.
 */
package com.valmetec.scan.entity.model;

import java.io.Serializable;

public class Shop implements Serializable {

    public String shopName;

    public String shopId;

    public int role;
}
