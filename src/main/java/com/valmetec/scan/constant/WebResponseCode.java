/*
 * Integer result codes returned by the server; UpdateManager accepts update data only when the
 * code equals SUCCESS (200).
 */
package com.valmetec.scan.constant;

public class WebResponseCode
{
	public static final int SUCCESS = 200;
	public static final int TOKEN_PARAMETER_ERROR = 601;
	public static final int TOKEN_FAIL = 603;
	public static final int WAITER_HAS_NOT_AUTHRIZED = 2;
	public static final int PHONE_ERROR = 10002;//用户不存在
	public static final int PWD_ERROR = 10003;//支付密码不正确
	public static final int PHONE_PWD_ERROR = 10004;// 手机号和密码不匹配
	public static final int SHOP_DELETED = 10706;
	public static final int REGISTER_UN_DONE = 0;
}
