/*
 * Login result: a token, an employee id and a list of shops.
 */
package com.valmetec.scan.entity.networkmodel;

import com.valmetec.scan.entity.model.Shop;

import java.util.List;

public class UserLoginResponse {

    public String token;

    public String employeeId;

    public List<Shop> shops;
}
