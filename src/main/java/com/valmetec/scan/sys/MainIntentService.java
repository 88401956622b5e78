/*
 * Runs background requests for app-wide data. Each static start method sends an Intent carrying
 * one action string to this service. onHandleIntent then dispatches it to a handler on the
 * IntentService worker thread, which takes queued intents one at a time. The config, city and
 * cover handlers create an AppConfigInterface from RetrofitManager, pass a parameter map through
 * RequestTransfer.mergeParametersMap and call execute() synchronously. They log the body as JSON
 * and, on success, write results into MemCache's app cache or preferences, or pass an unsuccessful
 * response code to ResponseCodeHelper.
 */
package com.valmetec.scan.sys;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.valmetec.scan.bean.base.BaseResponse;
import com.valmetec.scan.bean.model.ClientSystemConfig;
import com.valmetec.scan.bean.networkmodel.GetCityDetailResponse;
import com.valmetec.scan.bean.networkmodel.GetCoverResponse;
import com.valmetec.scan.bean.networkmodel.GetSystemConfigResponse;
import com.valmetec.scan.common.MemCache;
import com.valmetec.scan.common.PreferencesUtils;
import com.valmetec.scan.common.RequestTransfer;
import com.valmetec.scan.common.ResponseCodeHelper;
import com.valmetec.scan.common.UpdateManager;
import com.valmetec.scan.common.retrofit2.RetrofitManager;
import com.valmetec.scan.util.CollectionUtils;
import com.valmetec.scan.util.DensityUtil;
import com.valmetec.scan.webapi.AppConfigInterface;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * An {@link IntentService} subclass for handling asynchronous task requests in
 * a service on a separate handler thread.
 */
public class MainIntentService extends IntentService {
    /**
     * Action strings matched in onHandleIntent; an Intent with any other action, or none, does
     * nothing.
     */
    private static final String ACTION_CHECK_UPDATE = "com.valmetec.scan.sys.action.UPDATE";
    private static final String ACTION_SYSTEM_CONFIG = "com.valmetec.scan.sys.action.CONFIG";
    private static final String ACTION_CITY_DETAIL = "com.valmetec.scan.sys.action.CITY_DETAIL";
    private static final String ACTION_AD_IMAGE= "com.valmetec.scan.sys.action.AD_IMAGE";


    private static final String EXTRA_PARAM1 = "com.valmetec.scan.sys.extra.PARAM1";
    private static final String EXTRA_PARAM2 = "com.valmetec.scan.sys.extra.PARAM2";

    /**
     * The name is handed to IntentService, which uses it to name its worker thread.
     */
    public MainIntentService() {
        super("MainIntentService");
    }

    /**
     * Like the other start methods, this starts the service with an action and no extras, so each
     * handler reads its inputs from MemCache or the device.
     */
    public static void startActionUpdate(Context context) {
        Intent intent = new Intent(context, MainIntentService.class);
        intent.setAction(ACTION_CHECK_UPDATE);
        context.startService(intent);
    }

    public static void startActionSystemConfig(Context context){
        Intent intent = new Intent(context, MainIntentService.class);
        intent.setAction(ACTION_SYSTEM_CONFIG);
        context.startService(intent);
    }

    /**
     * The handler reads locatedCity from MemCache, so that value should be set before this is
     * started.
     */
    public static void startGetCityDetail(Context context){
        Intent intent = new Intent(context, MainIntentService.class);
        intent.setAction(ACTION_CITY_DETAIL);
        context.startService(intent);
    }

    public static void startGetAdImage(Context context){
        Intent intent = new Intent(context, MainIntentService.class);
        intent.setAction(ACTION_AD_IMAGE);
        context.startService(intent);
    }

    /**
     * Runs on the worker thread. The intent can be null when the system restarts the service, and
     * that case does nothing.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            if (ACTION_CHECK_UPDATE.equals(action)) {
                handleActionUpdate();
            }else if(ACTION_SYSTEM_CONFIG.equals(action)){
                handleActionSystemConfig();
            }else if(ACTION_CITY_DETAIL.equals(action)){
                handleActionCityDetail();
            }else if(ACTION_AD_IMAGE.equals(action)){
                handleActionAdImage();
            }
        }
    }


    /**
     * Delegates the version check to UpdateManager, using the service as its Context.
     */
    private void handleActionUpdate() {
        UpdateManager updateManager=new UpdateManager(this);
        updateManager.checkNewVersionRequest();
    }

    /**
     * Sends the cached systemConfigVersion. On a successful reply it replaces that version with
     * the one returned and copies the recognized settings into the app cache.
     */
    private void handleActionSystemConfig(){
        AppConfigInterface request= RetrofitManager.getBaseRetrofit().create(AppConfigInterface.class);
        HashMap<String,String> map=new HashMap<>();
        map.put("systemConfigVersion", MemCache.getInstance().getAppCache().systemConfigVersion);
        Call<BaseResponse<GetSystemConfigResponse>> systemConfig = request.getSystemConfig(RequestTransfer.mergeParametersMap(map));
        try {
            Response<BaseResponse<GetSystemConfigResponse>> response = systemConfig.execute();
            // execute() blocks this worker thread until a reply or an IOException. A non-2xx HTTP
            // reply still returns a Response, but its body() is null, so neither branch below
            // runs.
            if(response!=null) {
                final BaseResponse<GetSystemConfigResponse> baseResponse = response.body();
                Gson gson = new Gson();
                Log.d("uxs", GetSystemConfigResponse.class.getSimpleName() + ":---" + gson.toJson(baseResponse));
                //请求结果
                if (baseResponse != null && baseResponse.success) {
                    GetSystemConfigResponse res = response.body().data;
                    if(res!=null) {
                        List<ClientSystemConfig> configs=res.systemConfigs;
                        // The new version is stored even when the config list is null or empty.
                        MemCache.getInstance().getAppCache().systemConfigVersion=res.systemConfigVersion;
                        if(CollectionUtils.isValid(configs)){
                            // Entries are matched by configName; unknown names are skipped and a
                            // repeated name keeps its last value. For example, MaxPayAmount "500"
                            // and ClientPayTimeOut "60" give payLimit 500.0 and timeOutSec 60,
                            // leaving autoCloseSec as it was.
                            for (int i=0;i<configs.size();i++){
                                ClientSystemConfig config=configs.get(i);
                                if("MaxPayAmount".equals(config.configName)){
                                    // parseDouble and parseInt throw NumberFormatException on
                                    // non-numeric content, which the IOException handler below
                                    // does not catch, so later entries in the list are then not
                                    // applied.
                                    MemCache.getInstance().getAppCache().payLimit=Double.parseDouble(config.configCotent);
                                }else if("AutoCloseTimeAfterPay".equals(config.configName)){
                                    MemCache.getInstance().getAppCache().autoCloseSec=Integer.parseInt(config.configCotent);
                                }else if("ClientPayTimeOut".equals(config.configName)){
                                    MemCache.getInstance().getAppCache().timeOutSec=Integer.parseInt(config.configCotent);
                                }
                            }
                        }

                    }
                }else if (baseResponse != null && !baseResponse.success) {
                    // Posting to the main looper makes ResponseCodeHelper.handleCode run on the
                    // main thread rather than this worker thread. baseResponse is final so the
                    // Runnable can capture it.
                    Handler mHandler = new Handler(getMainLooper());
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            ResponseCodeHelper.handleCode(baseResponse.code, MainApplication.getInstance());
                        }
                    });
                }
            }
        } catch (IOException e) {
            // A network failure is only logged, and the app cache keeps whatever values it had.
            e.printStackTrace();
        }
    }

    /**
     * Looks up the city named by MemCache's locatedCity. On success with data, it stores the
     * returned cityId as locatedCityId; an unsuccessful reply is handled the same way as in the
     * config handler.
     */
    private void handleActionCityDetail(){
        AppConfigInterface request= RetrofitManager.getBaseRetrofit().create(AppConfigInterface.class);
        HashMap<String,String> map=new HashMap<>();
        map.put("cityName", MemCache.getInstance().getAppCache().locatedCity);
        Call<BaseResponse<GetCityDetailResponse>> call = request.getCityDetail(RequestTransfer.mergeParametersMap(map));
        try {
            Response<BaseResponse<GetCityDetailResponse>> response = call.execute();
            if(response!=null) {
                final BaseResponse<GetCityDetailResponse> baseResponse = response.body();
                Gson gson = new Gson();
                Log.d("uxs", GetCityDetailResponse.class.getSimpleName() + ":---" + gson.toJson(baseResponse));
                //请求结果
                if (baseResponse != null && baseResponse.success) {
                    GetCityDetailResponse res = response.body().data;
                    if(res!=null) {
                        MemCache.getInstance().getAppCache().locatedCityId=res.cityId;
                    }
                }else if (baseResponse != null && !baseResponse.success) {
                    Handler mHandler = new Handler(getMainLooper());
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            ResponseCodeHelper.handleCode(baseResponse.code, MainApplication.getInstance());
                        }
                    });
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the screen width and height as reported by DensityUtil. A successful cover reply is
     * saved through PreferencesUtils.
     */
    private void handleActionAdImage(){
        AppConfigInterface request= RetrofitManager.getBaseRetrofit().create(AppConfigInterface.class);
        HashMap<String,String> map=new HashMap<>();
        //屏幕的宽
        map.put("screenWidth",String.valueOf(DensityUtil.getDeviceWidth(MainApplication.getInstance())));
        map.put("screenHeight",String.valueOf(DensityUtil.getDeviceHeight(MainApplication.getInstance())));
        Call<BaseResponse<GetCoverResponse>> call = request.getNewCover(RequestTransfer.mergeParametersMap(map));
        try {
            Response<BaseResponse<GetCoverResponse>> response = call.execute();
            if(response!=null) {
                final BaseResponse<GetCoverResponse> baseResponse = response.body();
                Gson gson = new Gson();
                Log.d("uxs", GetCoverResponse.class.getSimpleName() + ":---" + gson.toJson(baseResponse));
                //请求结果
                if (baseResponse != null && baseResponse.success) {
                    GetCoverResponse res = response.body().data;
                    if(res!=null) {
                        PreferencesUtils.save(res);
                        // Only a non-empty imageUrl is parsed and handed to a new
                        // SimpleDraweeView, which exists only inside this method.
                        if(!TextUtils.isEmpty(res.imageUrl)){
                            SimpleDraweeView draweeView=new SimpleDraweeView(this);
                            Uri uri = Uri.parse(res.imageUrl);
                            draweeView.setImageURI(uri);
                        }
                    }
                }else if (baseResponse != null && !baseResponse.success) {
                    ResponseCodeHelper.handleCode(baseResponse.code, MainApplication.getInstance());
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
