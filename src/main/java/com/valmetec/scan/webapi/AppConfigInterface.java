package com.valmetec.scan.webapi;

import com.valmetec.scan.bean.base.BaseResponse;
import com.valmetec.scan.bean.networkmodel.GetCityDetailResponse;
import com.valmetec.scan.bean.networkmodel.GetCoverResponse;
import com.valmetec.scan.bean.networkmodel.GetNewVersionResponse;
import com.valmetec.scan.bean.networkmodel.GetSystemConfigResponse;
import com.valmetec.scan.bean.networkmodel.GetSystemConfigVersionResponse;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 *    desc   : APP业务  倡导一个接口文件，隶属于 APP基础设施中
 */

public interface AppConfigInterface {

    //获取系统配置
    @GET("api/system/systemConfig")
    Call<BaseResponse<GetSystemConfigResponse>> getSystemConfig(@QueryMap Map<String, String> map);

    //获取资源配置版本号
    @GET("api/system/systemConfigVersion")
    Call<BaseResponse<GetSystemConfigVersionResponse>> getSystemConfigVersion(@QueryMap Map<String, String> map);

    //获取最新的APP版本号
    @GET("api/system/appVersion")
    Call<BaseResponse<GetNewVersionResponse>> checkNewVersion(@QueryMap Map<String, String> map);

    //获取开机封面
    @GET("api/app/cover")
    Call<BaseResponse<GetCoverResponse>> getNewCover(@QueryMap Map<String, String> map);

    // 获取城市信息
    @GET("api/area/city/detail")
    Call<BaseResponse<GetCityDetailResponse>> getCityDetail(@QueryMap Map<String, String> map);

}
