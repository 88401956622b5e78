/*
 * Field-less class whose type alone carries meaning to a receiver.
 */
package com.valmetec.scan.bean.event;

public class DefaultEvent {

    public DefaultEvent(){

    }
}
