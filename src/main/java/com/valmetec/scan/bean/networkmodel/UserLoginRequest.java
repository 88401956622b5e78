/*
 * Base request parameters plus the userName and password strings.
 */
package com.valmetec.scan.bean.networkmodel;

import com.valmetec.scan.bean.base.BaseRequest;

public class UserLoginRequest  extends BaseRequest{
    public String userName;
    public String password;
}
