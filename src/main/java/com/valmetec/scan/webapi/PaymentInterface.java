package com.valmetec.scan.webapi;

import com.valmetec.scan.bean.base.BaseResponse;
import com.valmetec.scan.bean.networkmodel.GetPaymentStatusResponse;
import com.valmetec.scan.bean.networkmodel.ScanPaymentRequest;
import com.valmetec.scan.bean.networkmodel.ScanPaymentResponse;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 *    desc   : 定义调用接口
 */

public interface PaymentInterface {
    // 支付订单
    @POST("api/shop/order/payment")
    Call<BaseResponse<ScanPaymentResponse>> scanPayment(@Body ScanPaymentRequest scanPaymentRequest);

    // 支付订单
    @GET("api/shop/order/payment")
    Call<BaseResponse<ScanPaymentResponse>> scanPayment(@QueryMap Map<String, String> map);

    // 查询订单详情
    @GET("api/shop/order/query")
    Call<BaseResponse<GetPaymentStatusResponse>> getOrderInfo(@QueryMap Map<String, String> map);
}
