/*
 * Launch screen that restores the persisted memory cache and the cached cover ad, fills in the
 * current device IP and device id, and starts location, then waits 800 ms. Without a cached image
 * URL it moves on at once; with one, it shows the image and a per-second countdown, optionally
 * with a skip button. Leaving normally goes through gotoLoginActivity, which picks the login or
 * the main screen by whether a session id is cached; tapping an image that has a link opens
 * WebAdActivity instead. onDestroy clears the shared handler so no pending step runs after the
 * activity is gone.
 */
package com.valmetec.scan.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.valmetec.scan.R;
import com.valmetec.scan.bean.model.AppCache;
import com.valmetec.scan.bean.networkmodel.GetCoverResponse;
import com.valmetec.scan.common.LocationManager;
import com.valmetec.scan.common.MemCache;
import com.valmetec.scan.common.PreferencesUtils;
import com.valmetec.scan.sys.MainApplication;
import com.valmetec.scan.ui.base.BaseActivity;
import com.valmetec.scan.util.DeviceInfoUtil;
import com.valmetec.scan.util.IPAddressUtil;

/**
 * 启动页
 */
public class SplashActivity extends BaseActivity {
    private GetCoverResponse coverResponse;
    private SimpleDraweeView mLaunchPic;
    /**
     * Runs both the 800 ms start delay and the countdown ticks; all its pending callbacks are
     * dropped in onDestroy.
     */
    private Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        mLaunchPic = (SimpleDraweeView) findViewById(R.id.launch_pic);
        // Must run before navigation, because gotoLoginActivity decides on the session id restored
        // here.
        initCache();
        initCachedAdImage();
        LocationManager.getInstance().startLocation();
        processPicChangeOrGoMain();
    }

    /**
     * 获取缓存数据
     */
    private void initCache() {
        // The object read from preferences is handed to MemCache.getCacheFromDisk. The IP address
        // and device number are then overwritten with current values, so those two never come from
        // the saved copy.
        MemCache memCache = PreferencesUtils.getObject(MemCache.class);
        MemCache.getCacheFromDisk(memCache);
        MemCache.getInstance().getAppCache().ipAddress = IPAddressUtil.getWifiIP(this);
        MemCache.getInstance().getAppCache().deviceNumber = DeviceInfoUtil.getDeviceUUID(MainApplication.getInstance());
    }

    /**
     * 已登录跳转到主界面，无缓存或未登录过跳转到登录界面
     */
    private void gotoLoginActivity() {
        AppCache mCache = MemCache.getInstance().getAppCache();
        if (mCache == null || TextUtils.isEmpty(mCache.sessionGuid)) {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
        } else {
            if (!TextUtils.isEmpty(mCache.sessionGuid)) {
                Intent intent = new Intent(this, MainFrameActivity.class);
                startActivity(intent);
            }
        }
        finish();
    }

    /**
     * 从本地获取开屏广告信息
     */
    private void initCachedAdImage() {
        coverResponse = PreferencesUtils.getObject(GetCoverResponse.class);
    }

    /**
     * 图片处理
     */
    private void processPicChangeOrGoMain() {
        // The splash layout stays on screen for at least 800 ms before any ad or navigation.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                //缓存有数据，显示缓存对应的广告页
                if (coverResponse != null && !TextUtils.isEmpty(coverResponse.imageUrl)) {
                    Uri uri = Uri.parse(coverResponse.imageUrl);
                    mLaunchPic.setImageURI(uri);

                    //设置图片点击事件
                    mLaunchPic.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A tap does nothing unless the cover has a non-empty link.
                            if (!TextUtils.isEmpty(coverResponse.imageLink)) {
                                Intent intent = new Intent(SplashActivity.this, WebAdActivity.class);
                                intent.putExtra("url", coverResponse.imageLink);
                                startActivity(intent);
                                SplashActivity.this.finish();
                            }
                        }
                    });

                    // The countdown text is updated on every tick but is made visible only
                    // together with the skip button.
                    final TextView skipCount = (TextView) findViewById(R.id.tv_skip_count);
                    if (coverResponse.showSkipButton) {
                        TextView skipBtn = (TextView) findViewById(R.id.btn_skip);
                        skipBtn.setVisibility(View.VISIBLE);
                        skipCount.setVisibility(View.VISIBLE);
                        skipBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                gotoLoginActivity();
                            }
                        });
                    }
                    // Rounds delaySeconds to the nearest whole second by adding 0.5 and
                    // truncating: 2.4 gives 2, 2.5 gives 3, and 0.3 gives 0, which is then
                    // replaced by 3.
                    long seconds = (long) (coverResponse.delaySeconds + 0.5);
                    if (seconds==0) seconds = 3;
                    skipCount.setText(seconds + "");
                    final long finalSecond = seconds;
                    // Each tick decrements, shows the value while it is 0 or more, and reposts
                    // itself. With 3 seconds the text reads 3, then 2, 1 and 0 at 1 s, 2 s and 3
                    // s, and navigation happens at 4 s when the value reaches −1.
                    mHandler.postDelayed(new Runnable() {
                        long second = finalSecond;

                        @Override
                        public void run() {
                            second--;
                            if (second >= 0) {
                                skipCount.setText(second + "");
                                mHandler.postDelayed(this, 1000);
                            } else {
                                gotoLoginActivity();
                            }
                        }
                    }, 1000);
                } else {
                    //缓存无数据，直接跳转登录界面
                    gotoLoginActivity();
                }
            }
        }, 800);
    }

    @Override
    protected void onDestroy() {
        // A null token removes every pending runnable, including a countdown that would otherwise
        // call gotoLoginActivity on a dead activity.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
