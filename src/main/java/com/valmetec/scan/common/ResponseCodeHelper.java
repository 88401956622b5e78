/*
 * Maps two result codes to actions: token failure and deleted shop each log out through
 * AppManager, then show a long toast with a fixed message. Any other code matches no case and does
 * nothing.
 */
package com.valmetec.scan.common;

import android.content.Context;
import android.widget.Toast;

import com.valmetec.scan.constant.WebResponseCode;

public class ResponseCodeHelper {

    public static void handleCode(int code,Context context){
        switch (code){
            case WebResponseCode.TOKEN_FAIL:{
                AppManager.getAppManager().logout(context);
                Toast.makeText(context, "该账号已在其他设备登录",Toast.LENGTH_LONG).show();
                break;
            }
            case WebResponseCode.SHOP_DELETED:{
                AppManager.getAppManager().logout(context);
                Toast.makeText(context, "当前门店已被删除，请联系店长。",Toast.LENGTH_LONG).show();
                break;
            }
        }
    }
}
