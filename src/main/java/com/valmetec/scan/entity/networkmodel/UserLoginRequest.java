/*
 * Login request that adds a user name and password to the base fields.
 */
package com.valmetec.scan.entity.networkmodel;

import com.valmetec.scan.entity.base.BaseRequest;

public class UserLoginRequest extends BaseRequest{

    public String userName;

    public String password;
}
