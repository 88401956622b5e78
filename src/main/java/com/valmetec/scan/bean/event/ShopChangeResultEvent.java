/*
 * Carries a single boolean result, set once through the constructor.
 */
package com.valmetec.scan.bean.event;

public class ShopChangeResultEvent {

    public boolean result;
    public ShopChangeResultEvent(boolean result){
       this.result=result;
    }

}
