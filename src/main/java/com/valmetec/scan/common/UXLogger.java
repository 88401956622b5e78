package com.valmetec.scan.common;

import android.util.Log;

public class UXLogger {
    /**
     * 输出调试日志
     * @param tag               调用日志的类
     * @param msg          日志内容
     */
    public static void i(String tag, String msg) {
        // Logs at debug level under the one fixed tag "micropay"; the tag argument goes at the
        // start of the message.
        Log.d("micropay", tag + ":" + "---" + msg);
    }
}
