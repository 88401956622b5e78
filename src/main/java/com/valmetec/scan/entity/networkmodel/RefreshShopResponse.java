/*
 * Response that holds a list of shops and nothing else.
 */
package com.valmetec.scan.entity.networkmodel;

import com.valmetec.scan.entity.model.Shop;

import java.util.List;

public class RefreshShopResponse {



    public List<Shop> shops;
}
