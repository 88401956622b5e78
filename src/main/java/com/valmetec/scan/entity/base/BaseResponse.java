/*
 * Generic reply envelope: status code, success flag, message and typed payload.
 */
package com.valmetec.scan.entity.base;

public class BaseResponse<T> {

    public int code;

    public boolean success;

    public String message;

    public T data;
}
