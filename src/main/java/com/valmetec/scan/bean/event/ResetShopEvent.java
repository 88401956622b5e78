/*
 * Carries one shop id, stored as given into mShopId by the constructor.
 */
package com.valmetec.scan.bean.event;

public class ResetShopEvent {

    public String mShopId;
    public ResetShopEvent(String shopId){
       this.mShopId=shopId;
    }
}
