/*
 * Key strings for the cached user entry and the last shop.
 */
package com.valmetec.scan.constant;

public class CacheKeys
{
    public static final String USER_CACHE_KEY = "userCache";
    public static final String SHOP_CACHE_KEY = "lastShop";
}
