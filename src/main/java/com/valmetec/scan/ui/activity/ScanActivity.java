/*
 * Runs one scan-to-pay flow: a short delay after creation it inflates the scanner view, and when
 * the camera decodes a code it stops scanning and sends that code, the amount and the current shop
 * id to the payment service. All screens read one state, payProgress in the view model bound to
 * the inflated layout. It moves between scanning (1), in progress (2), success (3), failed (4) and
 * timed out (5), and the server callbacks and button handlers move it. From timed out, the cancel
 * button queries the payment status for the remembered code instead of paying again; from failed
 * it goes back to scanning. A success either opens a commission web page or returns to the main
 * screen after three seconds.
 */
package com.valmetec.scan.ui.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.valmetec.scan.R;
import com.valmetec.scan.bean.base.BaseResponse;
import com.valmetec.scan.bean.networkmodel.GetPaymentStatusRequest;
import com.valmetec.scan.bean.networkmodel.GetPaymentStatusResponse;
import com.valmetec.scan.bean.networkmodel.ScanPaymentRequest;
import com.valmetec.scan.bean.networkmodel.ScanPaymentResponse;
import com.valmetec.scan.bean.viewmodel.ScanVM;
import com.valmetec.scan.common.MemCache;
import com.valmetec.scan.common.RequestTransfer;
import com.valmetec.scan.common.ResponseCodeHelper;
import com.valmetec.scan.common.retrofit2.RetrofitManager;
import com.valmetec.scan.databinding.ActivityScanBinding;
import com.valmetec.scan.databinding.ViewStubScanBinding;
import com.valmetec.scan.sys.MainApplication;
import com.valmetec.scan.ui.base.BaseActivity;
import com.valmetec.scan.util.DensityUtil;
import com.valmetec.scan.webapi.PaymentInterface;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 扫描二维码
 */
public class ScanActivity extends BaseActivity implements QRCodeView.ResultHandler {
    private ActivityScanBinding binding;
    /**
     * Binding of the lazily inflated scanner layout; null until the view stub inflates.
     */
    private ViewStubScanBinding vsBinding;
    /**
     * Replaced by a new animator on every call to setScanLineAnimator, so scanLineAnimClose can
     * cancel only the most recent one.
     */
    private ObjectAnimator mLineAnimator;
    /**
     * Created in onCreate on the main thread; runs the delayed stub inflation and the delayed
     * return to the main screen.
     */
    private Handler mHandler;
    private ScanVM viewModel;
    private ViewStub viewStub;
    /**
     * Null for the first 64 ms after onCreate, until the stub inflates, which is why onStart and
     * onStop check it.
     */
    private QRCodeView mQRCodeView;
    private ImageView scanLine;
    /**
     * Values kept in viewModel.payProgress: a decode moves 1 to 2, the payment callback moves 2 to
     * 3, 4 or 5, and the cancel button moves 4 back to 1 or 5 back to 2.
     */
    private static final int PAYMENT_STATUS_SCANNING = 1;
    private static final int PAYMENT_STATUS_IN_PROGRESS = 2;
    private static final int PAYMENT_STATUS_IN_SUCCESS = 3;
    private static final int PAYMENT_STATUS_IN_FAILED = 4;
    private static final int PAYMENT_STATUS_IN_TIME_OUT = 5;
    /**
     * Last decoded code, kept so a timed-out payment can be checked later by querying its status
     * with the same code.
     */
    private String tempResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_scan);
        // Must exist before getBundle, which writes the amount, shop name and starting state into
        // it.
        viewModel = new ScanVM();
        mHandler = new Handler();
        getBundle(getIntent());
        // Registered before the stub is inflated so it runs on inflation. It binds the view model
        // to the new views and starts the first scan, which onStart skips because mQRCodeView is
        // still null at that point.
        binding.viewStub.setOnInflateListener(new ViewStub.OnInflateListener() {
            @Override
            public void onInflate(final ViewStub stub, final View inflated) {
                vsBinding = DataBindingUtil.bind(inflated);
                vsBinding.setScan(viewModel);
                mQRCodeView = (ZXingView) findViewById(R.id.zxingview);
                mQRCodeView.setResultHandler(ScanActivity.this);
                scanLine = (ImageView) findViewById(R.id.iv_scan_line);
                // Asks the scanner to begin spotting after 100 ms; decoded text comes back through
                // handleResult because this activity was set as the result handler just above.
                mQRCodeView.startSpotDelay(100);
                mQRCodeView.showScanRect();
                setScanLineAnimator();
            }
        });
        // Looked up here, before the delayed runnable below runs, so the runnable can inflate it.
        viewStub = (ViewStub) findViewById(R.id.view_stub);
        //延迟加载扫码界面
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                viewStub.inflate();
            }
        }, 64);
    }

    /**
     * Loads the amount extra, defaulting to 0, and the current shop name, using an empty string
     * when it is null, then resets the state to scanning. The intent is expected to carry extras.
     * Called from both onCreate and onNewIntent, so a reused activity shows the new amount and
     * starts again from the scanning state.
     */
    public void getBundle(Intent intent) {
        Bundle bd = intent.getExtras();
        viewModel.amount.set(bd.getDouble("amount", 0));
        viewModel.shopName.set(MemCache.getInstance().getCurrentShop().shopName == null ? "" : MemCache.getInstance().getCurrentShop().shopName);
        viewModel.payProgress.set(PAYMENT_STATUS_SCANNING);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        this.getBundle(intent);
        super.onNewIntent(intent);
    }

    public void onBtnClick(View view) {

    }

    @Override
    public void handleResult(String result) {
        vibrate();
        mQRCodeView.stopSpot();
        mQRCodeView.stopCamera();
        scanLineAnimClose();
        viewModel.errorMessage.set("扫码已成功，正在收款");
        viewModel.payDesc.set(getString(R.string.paying));
        viewModel.payProgress.set(PAYMENT_STATUS_IN_PROGRESS);
        requestPayment(result);
        this.tempResult = result;
    }

    @Override
    public void handleCameraError() {
        AlertDialog dialog = new AlertDialog.Builder(this).setTitle(R.string.camera_fail)
                .setMessage(R.string.camera_desc)
                .setPositiveButton(R.string.go_setting, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The "package:" URI tells the settings screen which app's details page to
                        // open.
                        Uri packageURI = Uri.parse("package:" + MainApplication.getInstance().getPackageName());
                        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                        startActivity(intent);
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create();
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Null until the delayed stub inflation, so on first start the inflate listener does this
        // work instead. Scanning resumes only while no code has been taken for payment.
        if (mQRCodeView != null && viewModel.payProgress.get() == PAYMENT_STATUS_SCANNING) {
            mQRCodeView.startSpotDelay(100);
            mQRCodeView.showScanRect();
            setScanLineAnimator();
        }
    }

    @Override
    protected void onStop() {
        // The camera is released and the scan line stopped whenever the activity leaves the screen.
        if (mQRCodeView != null) {
            mQRCodeView.stopCamera();
            scanLineAnimClose();
        }
        super.onStop();
    }

    private void vibrate() {
        // A 200 ms vibration gives feedback that a code was read.
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        vibrator.vibrate(200);
    }

    // 支付
    private void requestPayment(String result) {
        PaymentInterface request = RetrofitManager.getPayRetrofit().create(PaymentInterface.class);
        ScanPaymentRequest req = new ScanPaymentRequest();
        req.amount = viewModel.amount.get();
        req.authCode = result;
        req.shopId = MemCache.getInstance().getCurrentShop().shopId;
        Log.d("uxs", "开始请求");
        Log.d("uxs", new Gson().toJson(req));
        Call<BaseResponse<ScanPaymentResponse>> call = request.scanPayment(req);
        call.enqueue(new retrofit2.Callback<BaseResponse<ScanPaymentResponse>>() {
            @Override
            public void onResponse(Response<BaseResponse<ScanPaymentResponse>> response) {
                BaseResponse<ScanPaymentResponse> baseResponse = response.body();
                Gson gson = new GsonBuilder().disableHtmlEscaping().create();
                Log.d("uxs", ScanPaymentResponse.class.getSimpleName() + ":---" + gson.toJson(baseResponse));
                if (baseResponse != null) {
                    viewModel.errorMessage.set(baseResponse.message);
                }
                if (baseResponse != null && baseResponse.data != null) {
                    viewModel.payDesc.set(baseResponse.data.payResult);
                }

                if (baseResponse != null && baseResponse.success) {
                    viewModel.payProgress.set(PAYMENT_STATUS_IN_SUCCESS);
                    //佣金平台
                    if (baseResponse.data != null && !TextUtils.isEmpty(baseResponse.data.commissionUrl)) {
                        Intent intent = new Intent(ScanActivity.this, WebScanResultActivity.class);
                        intent.putExtra("url", baseResponse.data.commissionUrl);
                        startActivity(intent);
                    } else {
                        //三秒后自动返回主界面
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Intent intent = new Intent(ScanActivity.this, MainFrameActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                            }
                        }, 3000);
                    }
                } else if (baseResponse != null && !baseResponse.success) {
                    ResponseCodeHelper.handleCode(baseResponse.code, ScanActivity.this);
                    viewModel.payProgress.set(PAYMENT_STATUS_IN_FAILED);
                } else {
                    viewModel.payProgress.set(PAYMENT_STATUS_IN_FAILED);
                }
            }

            @Override
            public void onFailure(Throwable t) {
                Gson gson = new Gson();
                Log.d("uxs", ScanPaymentResponse.class.getSimpleName() + ":--error--" + gson.toJson(t));
                viewModel.errorMessage.set("网络不给力，请在网络畅通时重试");
                viewModel.payDesc.set(getString(R.string.pay_net_error));
                viewModel.payProgress.set(PAYMENT_STATUS_IN_TIME_OUT);
            }
        });
    }

    // 支付状态查询
    private void requestCheckPayment(String result) {
        PaymentInterface request = RetrofitManager.getPayRetrofit().create(PaymentInterface.class);
        GetPaymentStatusRequest req = new GetPaymentStatusRequest();
        req.authCode = result;
        Log.d("uxs", new Gson().toJson(req));

        Map<String, String> map = new HashMap<>();
        map.put("authCode", result);
        Call<BaseResponse<GetPaymentStatusResponse>> call = request.getOrderInfo(RequestTransfer.mergeParametersMap(map));
        call.enqueue(new retrofit2.Callback<BaseResponse<GetPaymentStatusResponse>>() {
            @Override
            public void onResponse(Response<BaseResponse<GetPaymentStatusResponse>> response) {
                BaseResponse<GetPaymentStatusResponse> baseResponse = response.body();
                Gson gson = new Gson();
                Log.d("uxs", (baseResponse != null ? baseResponse.getClass().getSimpleName() : "") + ":---" + gson.toJson(baseResponse));
                if (baseResponse != null) {
                    viewModel.errorMessage.set(baseResponse.message);
                }
                if (baseResponse != null && baseResponse.success) {
                    viewModel.payDesc.set(getString(R.string.pay_success));
                    viewModel.payProgress.set(PAYMENT_STATUS_IN_SUCCESS);
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent(ScanActivity.this, MainFrameActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        }
                    }, 3000);
                } else if (baseResponse != null && !baseResponse.success) {
                    ResponseCodeHelper.handleCode(baseResponse.code, ScanActivity.this);
                    viewModel.payDesc.set(getString(R.string.pay_failed));
                    viewModel.payProgress.set(PAYMENT_STATUS_IN_FAILED);
                } else {
                    viewModel.payDesc.set(getString(R.string.pay_failed));
                    viewModel.payProgress.set(PAYMENT_STATUS_IN_FAILED);
                }
            }

            @Override
            public void onFailure(Throwable t) {
                Log.d("uxs", new Gson().toJson(t));
                viewModel.errorMessage.set("网络不给力，请在网络畅通时重试");
                viewModel.payDesc.set(getString(R.string.pay_net_error));
                viewModel.payProgress.set(PAYMENT_STATUS_IN_TIME_OUT);
            }
        });
    }

    /**
     * A single button whose action depends on the state. Failed goes back to scanning; timed out
     * shows in progress and queries the status of tempResult; any other state closes the activity.
     * Example: the network drops during payment, so the state is 5; a tap sets it to 2 and sends
     * the query, and if that query also fails the state is 5 again and another tap repeats the
     * query.
     */
    public void onCancelPayClicked(View view) {
        if (viewModel.payProgress.get() == PAYMENT_STATUS_IN_FAILED) {
            onRetryPayClicked();
        } else if (viewModel.payProgress.get() == PAYMENT_STATUS_IN_TIME_OUT) {
            viewModel.errorMessage.set("扫码已成功，正在收款");
            viewModel.payDesc.set(getString(R.string.paying));
            viewModel.payProgress.set(PAYMENT_STATUS_IN_PROGRESS);
            requestCheckPayment(tempResult);
        } else {
            finish();
        }
    }

    public void onGobackClicked(View view) {
        finish();
    }

    /**
     * Restarts spotting, the scan rectangle and a new scan-line animation, then sets the state to
     * scanning. It is reached only from the failed state, which follows a decode, so mQRCodeView
     * is already inflated by then.
     */
    public void onRetryPayClicked() {
        mQRCodeView.startSpotDelay(100);
        mQRCodeView.showScanRect();
        setScanLineAnimator();
        viewModel.payProgress.set(PAYMENT_STATUS_SCANNING);
    }

    /**
     * 设置扫码线
     */
    private void setScanLineAnimator() {
        int lineHeight = DensityUtil.dip2px(this, 3);
        int boxHeight = DensityUtil.dip2px(this, 284);
        mLineAnimator = ObjectAnimator.ofFloat(scanLine, "translationY", 0, boxHeight - lineHeight);
        mLineAnimator.removeAllListeners();
        mLineAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                scanLine.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                scanLine.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                scanLine.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        mLineAnimator.setDuration(3000);
        mLineAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mLineAnimator.setRepeatMode(ValueAnimator.RESTART);
        mLineAnimator.setStartDelay(300);
        mLineAnimator.start();
    }

    /**
     * 关闭动画
     */
    private void scanLineAnimClose() {
        if (mLineAnimator != null) {
            mLineAnimator.cancel();
        }
    }

}
