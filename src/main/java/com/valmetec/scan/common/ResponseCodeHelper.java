package com.valmetec.scan.common;

import android.content.Context;
import android.widget.Toast;

public class ResponseCodeHelper {

    /**
     * Both 603 and 10706 log the user out and show a message; any other code does nothing.
     */
    public static void handleCode(int code,Context context){
        switch (code){
            case 603:{
                AppManager.getAppManager().logout(context);
                Toast.makeText(context, "该账号已在其他设备登录",Toast.LENGTH_LONG).show();
                break;
            }
            case 10706:{
                AppManager.getAppManager().logout(context);
                Toast.makeText(context, "当前门店已被删除，请联系店长。",Toast.LENGTH_LONG).show();
                break;
            }
        }
    }
}
