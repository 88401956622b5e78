package com.valmetec.scan.webapi;

import com.valmetec.scan.bean.base.BaseResponse;
import com.valmetec.scan.bean.networkmodel.RefreshShopResponse;
import com.valmetec.scan.bean.networkmodel.UserLoginRequest;
import com.valmetec.scan.bean.networkmodel.UserLoginResponse;
import com.valmetec.scan.bean.networkmodel.UserLogoutRequest;
import com.valmetec.scan.bean.networkmodel.UserLogoutResponse;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 *    desc   : 定义调用接口
 */

public interface UserInterface {
    //请求登录的Api接口
    @POST("api/user/session")
    Call<BaseResponse<UserLoginResponse>> userLogin(@Body UserLoginRequest loginRequest);

    //请求注销的Api接口
    @HTTP(method = "DELETE", path = "api/user/session", hasBody = true)
    Call<BaseResponse<UserLogoutResponse>> userLogout(@Body UserLogoutRequest logoutRequest);

    //刷新用户的关注列表
    @GET("api/ucenter/shoprelations")
    Call<BaseResponse<RefreshShopResponse>> userRefreshShops(@QueryMap Map<String, String> map);
}
