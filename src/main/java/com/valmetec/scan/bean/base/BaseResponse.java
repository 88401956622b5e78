/*
 * Generic response envelope: result code, success flag, message text and a typed data payload.
 */
package com.valmetec.scan.bean.base;

public class BaseResponse<T> {
    public T data;
    public boolean success;
    public int code;
    public String message;
}
