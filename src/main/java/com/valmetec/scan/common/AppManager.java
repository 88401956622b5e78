/*
 * Tracks the open activities in one process-wide list, newest last. Screens add themselves when
 * they are created and remove themselves when they are destroyed, and getCurrentActivity reads the
 * end of the list. finishAllActivity, AppExit and logout each finish every entry. logout also
 * fires the server logout call without waiting for it, resets and stores the memory cache, and
 * starts the login screen in a fresh task.
 */
package com.valmetec.scan.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.valmetec.scan.bean.base.BaseResponse;
import com.valmetec.scan.bean.networkmodel.UserLogoutRequest;
import com.valmetec.scan.bean.networkmodel.UserLogoutResponse;
import com.valmetec.scan.common.retrofit2.RetrofitManager;
import com.valmetec.scan.ui.activity.LoginActivity;
import com.valmetec.scan.webapi.UserInterface;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Callback;
import retrofit2.Response;

/**
 * Keeps the open activities, newest last, to finish them on exit and log out.
 */
public class AppManager {

    private static AppManager instance;

    private final List<Activity> activityStack = new ArrayList<>();

    /**
     * Creates the single instance on the first call. The second check inside the lock stops two
     * threads that both saw null from each creating one.
     */
    public static AppManager getAppManager() {
        if (instance == null) {
            synchronized (AppManager.class) {
                if (instance == null) {
                    instance = new AppManager();
                }
            }
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    public void removeActivity(Activity activity) {
        // Removes the first matching entry. An activity that is not in the list leaves it
        // unchanged.
        activityStack.remove(activity);
    }

    /**
     * The newest open activity, or null when none is open.
     */
    public Activity getCurrentActivity() {
        return activityStack.isEmpty() ? null : activityStack.get(activityStack.size() - 1);
    }

    public void finishAllActivity() {
        // Loops over a copy, so a removal while activities finish cannot disturb the iteration.
        for (Activity activity : new ArrayList<>(activityStack)) {
            activity.finish();
        }
        // Clears the list at once, so getCurrentActivity returns null even before the destroy
        // callbacks arrive.
        activityStack.clear();
    }

    /**
     * Finishes every open activity; unless the app may stay in the background, also ends the
     * process.
     */
    public void AppExit(boolean isBackground) {
        finishAllActivity();
        if (!isBackground) {
            // killProcess ends the process on the spot, so nothing after this call runs.
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    /**
     * Ends the session on the server, clears it here and goes back to login.
     */
    public void logout(Context context) {
        UserLogoutRequest request = new UserLogoutRequest();
        // The call is asynchronous and both callbacks only log. The local logout below goes ahead
        // whatever the server answers, or if it never answers.
        RetrofitManager.getBaseRetrofit().create(UserInterface.class).userLogout(request)
                .enqueue(new Callback<BaseResponse<UserLogoutResponse>>() {
                    @Override
                    public void onResponse(Response<BaseResponse<UserLogoutResponse>> response) {
                        Log.d("uxs", "logout:" + response.code());
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        Log.d("uxs", "logout:" + t);
                    }
                });
        MemCache.getInstance().resetCache();
        // Saves the reset cache, so the stored copy matches the cleared one in memory.
        PreferencesUtils.save(MemCache.getInstance());
        finishAllActivity();
        Intent intent = new Intent(context, LoginActivity.class);
        // NEW_TASK lets a context that is not an activity start the screen. CLEAR_TASK removes
        // whatever is left in that task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }
}
