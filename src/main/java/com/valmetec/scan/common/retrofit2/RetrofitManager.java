/*
 * Lazily builds and caches two Retrofit instances for BASE_URL with the Gson converter.
 * getBaseRetrofit uses a default OkHttpClient, and getPayRetrofit uses timeouts taken from the
 * cached app settings.
 */
package com.valmetec.scan.common.retrofit2;

import com.valmetec.scan.common.GsonConverterFactory;
import com.valmetec.scan.common.MemCache;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

import static com.valmetec.scan.constant.UXConfig.BASE_URL;

public class RetrofitManager
{
    static Retrofit base;

    private static void initBaseRetrofit()
    {
        base = new Retrofit.Builder().baseUrl(BASE_URL).client(new OkHttpClient()).addConverterFactory(GsonConverterFactory.create()).build();
    }

    public static Retrofit getBaseRetrofit()
    {
        if(base==null)
        {
            initBaseRetrofit();
        }

        return base;
    }

    static Retrofit payRetrofit;

    private  static  void initPayRetrofit()
    {
        // The timeout is read only once, when the first call builds the instance, so later changes
        // to the cached value have no effect. A value of 0 means no timeout in OkHttp.
        int timeOutSec = MemCache.getInstance().getAppCache().timeOutSec;
        OkHttpClient okHttpClient =  new OkHttpClient().newBuilder()
                .readTimeout(timeOutSec, TimeUnit.SECONDS)
                .writeTimeout(timeOutSec,TimeUnit.SECONDS)
                .connectTimeout(timeOutSec, TimeUnit.SECONDS)
                .retryOnConnectionFailure(false)
                .build();

        payRetrofit = new Retrofit.Builder().baseUrl(BASE_URL)
                .client(okHttpClient).addConverterFactory(GsonConverterFactory.create()).build();
    }

    public static Retrofit getPayRetrofit()
    {
        if(payRetrofit==null)
        {
            initPayRetrofit();
        }
        return payRetrofit;
    }
}
