/*
 * Sets up process-wide state at app start. It initializes the FileDownloader and Fresco libraries
 * and reads the installed package's version code and name into static fields. It also keeps itself
 * in a static field, so any code can get an application Context from getInstance.
 */
package com.valmetec.scan.sys;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.liulishuo.filedownloader.FileDownloader;

public class MainApplication extends Application {

    private static MainApplication instance;
    public static int mVersionCode;
    public static String mVersionName;
    @Override
    public void onCreate() {
        super.onCreate();
        FileDownloader.init(this);
        initLocalVersion();
        Fresco.initialize(this);
        // Assigned last in onCreate, so getInstance returns null until onCreate has run.
        instance = this;

    }

    public static Context getInstance() {
        return instance;
    }

    public void initLocalVersion(){
        try {
            PackageInfo pinfo = getPackageManager().getPackageInfo(getPackageName(),
                    PackageManager.GET_CONFIGURATIONS);
            mVersionCode = pinfo.versionCode;
            mVersionName = pinfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

}
