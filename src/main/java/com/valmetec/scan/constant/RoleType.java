/*
 * Integer codes for the two roles, 1 and 2.
 */
package com.valmetec.scan.constant;

public class RoleType
{
    public static final int BOSS = 1;
    public static final int WAITER = 2;
}
