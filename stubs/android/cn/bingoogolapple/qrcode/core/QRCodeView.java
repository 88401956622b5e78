package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Stand-in for the QR code scanner library's QRCodeView, which no registry serves: a camera
 * preview that, while spotting, hands each preview frame to {@link #processData} and the first
 * code found to its {@link ResultHandler} on the main thread. The device's camera is
 * android.hardware.Camera; under Robolectric its ShadowCamera plays it.
 */
public abstract class QRCodeView extends FrameLayout implements Camera.PreviewCallback {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final SurfaceView mPreview;
    private final View mScanRect;
    private Camera mCamera;
    private ResultHandler mResultHandler;
    private boolean mSpotAble;

    private final Runnable mSpotTask = new Runnable() {
        @Override
        public void run() {
            if (mSpotAble && mCamera != null) {
                mCamera.setOneShotPreviewCallback(QRCodeView.this);
            }
        }
    };

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPreview = new SurfaceView(context);
        addView(mPreview, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mScanRect = new View(context);
        mScanRect.setBackgroundColor(0x332EA043);
        mScanRect.setVisibility(View.GONE);
        addView(mScanRect, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setResultHandler(ResultHandler resultHandler) {
        mResultHandler = resultHandler;
    }

    /**
     * Opens the camera when it is not open yet, then starts spotting after the delay.
     */
    public void startSpotDelay(int delay) {
        mSpotAble = true;
        startCamera();
        mHandler.removeCallbacks(mSpotTask);
        mHandler.postDelayed(mSpotTask, delay);
    }

    public void showScanRect() {
        mScanRect.setVisibility(View.VISIBLE);
    }

    public void stopSpot() {
        mSpotAble = false;
        mHandler.removeCallbacks(mSpotTask);
        if (mCamera != null) {
            mCamera.setOneShotPreviewCallback(null);
        }
    }

    public void stopCamera() {
        stopSpot();
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    private void startCamera() {
        if (mCamera != null) {
            return;
        }
        try {
            if (Camera.getNumberOfCameras() == 0) {
                throw new RuntimeException("no camera");
            }
            mCamera = Camera.open(0);
            mCamera.setPreviewDisplay(mPreview.getHolder());
            mCamera.startPreview();
        } catch (Exception e) {
            if (mCamera != null) {
                mCamera.release();
                mCamera = null;
            }
            mSpotAble = false;
            if (mResultHandler != null) {
                mResultHandler.handleCameraError();
            }
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (!mSpotAble) {
            return;
        }
        Camera.Size size = camera.getParameters().getPreviewSize();
        final String result = processData(data, size.width, size.height);
        if (result == null) {
            mHandler.post(mSpotTask);
            return;
        }
        mSpotAble = false;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mResultHandler != null) {
                    mResultHandler.handleResult(result);
                }
            }
        });
    }

    /**
     * Returns the text of the code that the preview frame holds, or null when it holds none.
     */
    protected abstract String processData(byte[] data, int width, int height);

    public interface ResultHandler {
        void handleResult(String result);

        void handleCameraError();
    }
}
