/*
 * Wraps a list of Shop records with id, name and role.
 */
package com.valmetec.scan.bean.networkmodel;

import com.valmetec.scan.bean.model.Shop;

import java.util.List;

public class RefreshShopResponse {
    public List<Shop> shops;
}
