package com.valmetec.scan.webapi;

import com.valmetec.scan.bean.base.BaseResponse;
import com.valmetec.scan.bean.networkmodel.UserCenterResponse;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 *    desc   : 定义调用接口
 */

public interface UserCenterInterface {
    //个人中心
    @GET("api/ucenter/module/personal")
    Call<BaseResponse<UserCenterResponse>> getUserCenter(@QueryMap Map<String, String> map);
}
