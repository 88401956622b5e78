/*
 * Logs a response as JSON, then calls exactly one listener callback: communicationError with the
 * code when code differs from SUCCESS, otherwise responseSuccess or responseFailed according to
 * the success flag. The data payload is never handed to the listener.
 */
package com.valmetec.scan.common;

import com.google.gson.Gson;
import com.valmetec.scan.bean.base.BaseResponse;
import com.valmetec.scan.constant.WebResponseCode;

public class ResponseHandler<T> {

    public void handleResposne(BaseResponse<T> response,OnHandleListener onHandleListener){
        Gson gson = new Gson();
        UXLogger.i(response.getClass().getSimpleName(), gson.toJson(response));
        // A non-success code takes precedence, and the success flag is read only when code equals
        // SUCCESS.
        if (response.code != WebResponseCode.SUCCESS) {
            onHandleListener.communicationError(response.code);
        } else {
            if (response.success) {
                onHandleListener.responseSuccess();
            } else if (!response.success) {
                onHandleListener.responseFailed();
            }
        }
    }


    public interface OnHandleListener{
        void responseSuccess();
        void responseFailed();
        void communicationError(int code);
    }

}
