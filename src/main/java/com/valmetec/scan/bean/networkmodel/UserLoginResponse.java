/*
 * Login result holding a shop list, an employee id and a token string.
 */
package com.valmetec.scan.bean.networkmodel;

import com.valmetec.scan.bean.model.Shop;

import java.util.List;

public class UserLoginResponse{
    public List<Shop> shops;
    public String employeeId;
    public String token;
}
