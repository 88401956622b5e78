/*
 * Login screen that reads a phone number and password, posts them asynchronously through
 * UserInterface, and acts on the response code. A successful login, or one not yet authorized,
 * stores the session in MemCache and opens MainFrameActivity. An unfinished registration opens a
 * web registration page carrying the returned credentials, while credential errors show a toast
 * and other codes go to ResponseCodeHelper. The register and forgot-password links open
 * WebRegisterActivity with a page address in the "url" extra, and back exits the whole app through
 * AppManager.
 */
package com.valmetec.scan.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.valmetec.scan.R;
import com.valmetec.scan.bean.base.BaseResponse;
import com.valmetec.scan.bean.model.AppCache;
import com.valmetec.scan.bean.networkmodel.UserLoginRequest;
import com.valmetec.scan.bean.networkmodel.UserLoginResponse;
import com.valmetec.scan.common.AppManager;
import com.valmetec.scan.common.MemCache;
import com.valmetec.scan.common.PreferencesUtils;
import com.valmetec.scan.common.RequestTransfer;
import com.valmetec.scan.common.ResponseCodeHelper;
import com.valmetec.scan.common.retrofit2.RetrofitManager;
import com.valmetec.scan.constant.WebResponseCode;
import com.valmetec.scan.ui.base.BaseActivity;
import com.valmetec.scan.util.CollectionUtils;
import com.valmetec.scan.util.KeyBoardUtils;
import com.valmetec.scan.util.MD5Util;
import com.valmetec.scan.webapi.UserInterface;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    //手机号
    private EditText phoneInput;
    //密码
    private EditText pwdInput;
    // 登录按钮
    private Button loginBtn;
    // 注册
    private TextView registerText;
    //忘记密码
    private TextView forgotPwdText;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // initView must run first because the keyboard call needs phoneInput already bound.
        initView();
        KeyBoardUtils.showSoftKeyBoard(phoneInput,2000);
    }

    /**
     * Binds the layout views and routes the login button and both text links to onClick.
     */
    private void initView(){
        phoneInput=(EditText) findViewById(R.id.et_user_phone);
        pwdInput=(EditText) findViewById(R.id.et_user_password);
        loginBtn=(Button) findViewById(R.id.btn_login);
        registerText=(TextView) findViewById(R.id.tv_register);
        forgotPwdText=(TextView) findViewById(R.id.tv_forgot_pwd);
        loginBtn.setOnClickListener(this);
        registerText.setOnClickListener(this);
        forgotPwdText.setOnClickListener(this);
    }

    /**
     * Dispatches on view id. The register link appends MemCache's base request parameters and the
     * location string to its address, while the forgot-password link uses a fixed address with no
     * parameters.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_login) {
            requestLogin();
        }else if(id==R.id.tv_register){
            Intent intent=new Intent(this, WebRegisterActivity.class);
            intent.putExtra("url","http://portal.example/H5/register.html#/register?"+MemCache.getInstance().getBaseReqUrlParamsStr()+ RequestTransfer.locationToString());
            startActivity(intent);
        }else if(id==R.id.tv_forgot_pwd){
            Intent intent=new Intent(this, WebRegisterActivity.class);
            intent.putExtra("url","http://portal.example/H5/register.html#/getBackPassword");
            startActivity(intent);
        }
    }

    private void requestLogin(){
        // 用户登录 api
        UserInterface request= RetrofitManager.getBaseRetrofit().create(UserInterface.class);
        // post请求参数封装
        UserLoginRequest userLoginRequest=new UserLoginRequest();
        userLoginRequest.userName=phoneInput.getText().toString().trim();
        // The password is trimmed and then hashed with MD5Util, so leading or trailing spaces in
        // the typed password are dropped. sessionGuid and token are fixed literals in this
        // request.
        userLoginRequest.password=MD5Util.GetMD5Code(pwdInput.getText().toString().trim());
        userLoginRequest.sessionGuid="ux";
        userLoginRequest.token="ux";
        Log.d("uxs","开始请求");
        Call<BaseResponse<UserLoginResponse>> call = request.userLogin(userLoginRequest);
        // enqueue runs the call off the main thread. Retrofit on Android delivers onResponse and
        // onFailure on the main thread, so both can show toasts and start activities.
        call.enqueue(new Callback<BaseResponse<UserLoginResponse>>() {
            @Override
            public void onResponse(Response<BaseResponse<UserLoginResponse>> response) {
                BaseResponse<UserLoginResponse> baseResponse=response.body();
                // A null body, as from a non-2xx reply, is only logged and the user sees nothing.
                Log.d("uxs",baseResponse!=null?String.valueOf(baseResponse.code):"null");
                if(baseResponse!=null){
                    UserLoginResponse res=response.body().data;
                    //请求结果
                    if((baseResponse.success&&baseResponse.code==WebResponseCode.SUCCESS)||baseResponse.code==WebResponseCode.WAITER_HAS_NOT_AUTHRIZED){
                        // With null data nothing happens and the login screen stays.
                        if(res!=null){
                            AppCache mCache = MemCache.getInstance().getAppCache();
                            mCache.sessionGuid=res.employeeId;
                            mCache.token=res.token;
                            // Only a non-empty shop list is stored: the first shop becomes current
                            // and MemCache is persisted. With no shops the session exists in
                            // memory only, but MainFrameActivity still opens.
                            if(CollectionUtils.isValid(res.shops)){
                                MemCache.getInstance().setShopList(res.shops);
                                MemCache.getInstance().setCurrentShop(res.shops.get(0));
                                PreferencesUtils.save(MemCache.getInstance());
                            }
                            Intent intent = new Intent(LoginActivity.this, MainFrameActivity.class);
                            startActivity(intent);
                            // finish removes the login screen from the back stack.
                            finish();
                        }
                    }else if(baseResponse.code==WebResponseCode.REGISTER_UN_DONE) {
                        if (res != null) {
                            // Login is not finished here, so leaving the registration page returns
                            // to this screen.
                            Intent intent = new Intent(LoginActivity.this, WebRegisterActivity.class);
                            intent.putExtra("url", "http://portal.example/H5/register.html#/memberSelect?" + RequestTransfer.baseRequestToReLoginString(res.employeeId, res.token, phoneInput.getText().toString()) + RequestTransfer.locationToString());
                            startActivity(intent);
                        }
                    }else if(baseResponse.code==WebResponseCode.PHONE_ERROR||baseResponse.code==WebResponseCode.PWD_ERROR||baseResponse.code==WebResponseCode.PHONE_PWD_ERROR){
                        Toast.makeText(LoginActivity.this,"手机号或密码错误",Toast.LENGTH_LONG).show();
                    }else{
                        // Every remaining code goes to ResponseCodeHelper with this activity as
                        // the Context.
                        ResponseCodeHelper.handleCode(baseResponse.code, LoginActivity.this);
                    }
                }
            }

            // Called on transport failures such as no network. The throwable is logged as JSON and
            // a toast asks the user to retry.
            @Override
            public void onFailure(Throwable t) {

                Gson gson=new Gson();
                Log.d("uxs",gson.toJson(t));
                Toast.makeText(LoginActivity.this,"网络不给力，请在网络畅通时重试",Toast.LENGTH_LONG).show();
            }
        });



    }

    /**
     * super is not called, so AppManager's AppExit replaces the default back behavior.
     */
    @Override
    public void onBackPressed() {
        AppManager.getAppManager().AppExit(true);
    }
}
