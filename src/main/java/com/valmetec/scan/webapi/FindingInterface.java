package com.valmetec.scan.webapi;

import com.valmetec.scan.bean.base.BaseResponse;
import com.valmetec.scan.bean.networkmodel.FindingResponse;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 *    desc   : 定义调用接口
 */

public interface FindingInterface {
    //发现菜单   关注菜单
    @GET("api/ucenter/module/finding")
    Call<BaseResponse<FindingResponse>> getFinding(@QueryMap Map<String, String> map);
}
