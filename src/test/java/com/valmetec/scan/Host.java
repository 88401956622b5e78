package com.valmetec.scan;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.hardware.Camera;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.liulishuo.filedownloader.services.FileDownloadService;
import com.valmetec.scan.common.MemCache;
import com.valmetec.scan.common.retrofit2.RetrofitManager;
import com.valmetec.scan.stub.ApiStandIn;
import com.valmetec.scan.sys.MainIntentService;
import com.valmetec.scan.ui.activity.LoginActivity;

import cn.bingoogolapple.qrcode.core.QRCodeView;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays Android's part around the app in runs and tests: the API stand-in on loopback (scan.baseUrl
 * points at it), the main looper, and the activities and services that the app starts.
 */
public class Host {
    public static final ApiStandIn API = startApi();

    private final List<ActivityController<? extends Activity>> controllers = new ArrayList<>();

    /** Each run starts as a new process would, with nothing in the app's memory. */
    public Host() {
        MemCache.getInstance().resetCache();
    }

    private static ApiStandIn startApi() {
        try {
            ApiStandIn api = ApiStandIn.start();
            System.setProperty("scan.baseUrl", api.baseUrl());
            return api;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Creates, starts and resumes the activity that the intent names. */
    @SuppressWarnings("unchecked")
    public <T extends Activity> T launch(Intent intent) throws Exception {
        reap();
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName(), true, Host.class.getClassLoader());
        ActivityInfo info = app().getPackageManager().getActivityInfo(intent.getComponent(), 0);
        for (ActivityController<? extends Activity> running : controllers) {
            if (running.get().getClass() == type && info.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK) {
                running.newIntent(intent);
                return (T) running.get();
            }
        }
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.add(controller);
        return controller.get();
    }

    public <T extends Activity> T launch(Class<T> type) throws Exception {
        return launch(new Intent(app(), type));
    }

    /** Takes the screen out of view and brings it back, as when the user leaves the app and returns. */
    public void restart(Activity activity) {
        for (ActivityController<? extends Activity> controller : controllers) {
            if (controller.get() == activity) {
                controller.pause().stop().restart().start().resume();
            }
        }
    }

    /** Launches the activity that the app started last, or returns null when it started none. */
    public <T extends Activity> T follow() throws Exception {
        Intent intent = shadowOf(app()).getNextStartedActivity();
        Intent next;
        while ((next = shadowOf(app()).getNextStartedActivity()) != null) {
            intent = next;
        }
        return intent == null ? null : this.<T>launch(intent);
    }

    /** Types the phone and password on a new login screen and taps login. */
    public LoginActivity typeLogin(String phone, String password) throws Exception {
        LoginActivity login = launch(LoginActivity.class);
        ((EditText) login.findViewById(R.id.et_user_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.et_user_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    /** Logs in with the stand-in's password and launches the screen that login opens. */
    public <T extends Activity> T login(String phone) throws Exception {
        typeLogin(phone, "123456");
        waitFor(() -> shadowOf(app()).peekNextStartedActivity() != null);
        return follow();
    }

    /** Sends a message from the web page through the screen's JavaScript bridge. */
    public void bridge(Activity web, String message) throws Exception {
        WebView webView = (WebView) web.findViewById(R.id.wv_main);
        Object bridge = shadowOf(webView).getJavascriptInterface("commonJSInterface");
        Method method = bridge.getClass().getMethod("jsInvokeNativeMethod", String.class);
        method.setAccessible(true);
        method.invoke(bridge, message);
    }

    /** Shows the scanner's camera a preview frame that holds the text as a QR code. */
    public void scan(Activity screen, String text) throws Exception {
        Camera camera = camera(screen);
        Camera.Size size = camera.getParameters().getPreviewSize();
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size.width, size.height);
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.width; x++) {
                frame[y * size.width + x] = (byte) (matrix.get(x, y) ? 0 : 255);
            }
        }
        shadowOf(camera).invokePreviewCallback(frame);
    }

    /** The scanner's open camera, or null when it is closed. */
    public Camera camera(Activity screen) throws Exception {
        Field field = QRCodeView.class.getDeclaredField("mCamera");
        field.setAccessible(true);
        return (Camera) field.get(screen.findViewById(R.id.zxingview));
    }

    /** Runs each MainIntentService intent that the app started. */
    public void runServices() {
        Intent intent;
        while ((intent = shadowOf(app()).getNextStartedService()) != null) {
            if (MainIntentService.class.getName().equals(intent.getComponent().getClassName())) {
                Robolectric.buildIntentService(MainIntentService.class, intent).create().handleIntent().destroy();
            }
        }
    }

    /** Connects FileDownloader's bindings to its download service, as Android would. */
    public void bindDownloadService() {
        FileDownloadService.SeparateProcessService service = Robolectric.buildService(FileDownloadService.SeparateProcessService.class).create().get();
        shadowOf(app()).setComponentNameAndServiceForBindService(
                new ComponentName(app(), FileDownloadService.SeparateProcessService.class), service.onBind(new Intent()));
    }

    /** Lets the main looper run for that much time. */
    public void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Lets the main looper run until the condition holds, for ten seconds at most. */
    public boolean waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500; i++) {
            idle(20);
            if (condition.call()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    private static boolean settled(Retrofit retrofit) {
        Dispatcher dispatcher = ((OkHttpClient) retrofit.callFactory()).dispatcher();
        return dispatcher.runningCallsCount() + dispatcher.queuedCallsCount() == 0;
    }

    /** Destroys the activities that have finished. */
    public void reap() {
        for (ActivityController<? extends Activity> controller : new ArrayList<>(controllers)) {
            if (controller.get().isFinishing()) {
                controller.pause().stop().destroy();
                controllers.remove(controller);
            }
        }
    }

    /** Lets the app's network calls finish and their replies arrive, then ends every activity still open. */
    public void close() throws Exception {
        waitFor(() -> settled(RetrofitManager.getBaseRetrofit()) && settled(RetrofitManager.getPayRetrofit()));
        idle(20);
        for (ActivityController<? extends Activity> controller : controllers) {
            controller.get().finish();
        }
        reap();
    }
}
