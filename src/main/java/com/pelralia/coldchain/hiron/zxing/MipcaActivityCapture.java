/*
 * Runs a camera preview on a SurfaceView added in code and decodes its frames one after another.
 * Each preview callback is one-shot, and the decode runs on a new thread. A new frame is asked for
 * only after a miss or after an error dialog is closed. The camera opens once the surface exists
 * and is released on pause or when the surface goes. Decoded text is reduced by the server's rules
 * when they are loaded, then handled by the ScanQrType from the intent. The presenter's two
 * onScanResult callbacks either open a result screen or show the failure.
 */
package com.pelralia.coldchain.hiron.zxing;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.pelralia.coldchain.hiron.R;
import com.pelralia.coldchain.hiron.data.bean.polling.ScanResultInfo;
import com.pelralia.coldchain.hiron.storage.UserInfoSp;
import com.pelralia.coldchain.hiron.ui.activity.scan.ScanResultMsgActivity;
import com.pelralia.coldchain.hiron.ui.activity.scan.ScanUtil;
import com.pelralia.coldchain.hiron.ui.activity.scan.ServiceScanResultActivity;
import com.pelralia.coldchain.hiron.ui.activity.scan.presenter.ScanResultPresenter;
import com.pelralia.coldchain.hiron.ui.activity.scan.view.ScanResultView;
import com.pelralia.coldchain.hiron.ui.base.BaseActivity;
import com.pelralia.coldchain.hiron.zxing.view.ScanQrType;

import java.util.List;

/**
 * Camera code scanner. Preview frames are decoded with zxing one at a time off the main thread. A
 * code is first cut down to its asset number by the identification rules, then, by the type it
 * was opened with: SCAN looks the freezer up and opens its details, SERVICE looks it up for
 * service, and ADAPTER hands the code to the service list (ServiceFragment.onResume) and closes.
 */
public class MipcaActivityCapture extends BaseActivity<ScanResultPresenter, ScanResultView>
        implements ScanResultView, SurfaceHolder.Callback, Camera.PreviewCallback, View.OnClickListener {

    /**
     * How a decoded code is handled. Set once in initView, defaulting to SCAN.
     */
    private ScanQrType type;
    private SurfaceHolder holder;
    private Camera camera;
    /**
     * The preview size captured when the camera opens. decode needs it to read the raw frame
     * bytes.
     */
    private int previewWidth;
    private int previewHeight;
    /** Asset number rules from the server; null until loaded or when loading failed. */
    private List<String> rules;

    public static void show(Activity activity, ScanQrType type) {
        Intent intent = new Intent(activity, MipcaActivityCapture.class);
        intent.putExtra("scanQrType", type);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_capture;
    }

    @Override
    protected ScanResultPresenter initPresenter(@Nullable Bundle savedInstanceState) {
        return new ScanResultPresenter();
    }

    @Override
    protected ScanResultView getView() {
        return this;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        type = (ScanQrType) getIntent().getSerializableExtra("scanQrType");
        if (type == null) type = ScanQrType.SCAN;
        TextView tvTitle = (TextView) findViewById(com.pelralia.coldchain.hiron.yili_en.R.id.tv_title);
        tvTitle.setText(getResources().getString(R.string.scan));
        tvTitle.setTextColor(getResources().getColor(R.color.black_44));
        ImageView ivClose = (ImageView) findViewById(R.id.iv_close);
        ivClose.setVisibility(View.VISIBLE);
        ivClose.setImageDrawable(getResources().getDrawable(R.mipmap.icon_back));
        ivClose.setOnClickListener(this);
        findViewById(R.id.in_title).setBackgroundColor(getResources().getColor(R.color.white));

        SurfaceView surfaceView = new SurfaceView(this);
        ((FrameLayout) findViewById(R.id.fl_preview)).addView(surfaceView,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The camera is opened from surfaceCreated, not here, because setPreviewDisplay needs a
        // surface that exists.
        surfaceView.getHolder().addCallback(this);
        // The rules arrive asynchronously. Until onAssetNumberIdentificationRuleResult stores
        // them, onCode passes codes on unchanged.
        mPresenter.onAssetNumberIdentificationRuleResult(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_close) {
            onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // holder is set only once the surface exists. On first start it is null, and
        // surfaceCreated opens the camera instead.
        if (holder != null) openCamera();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releasing on pause frees the camera. onResume reopens it if the surface is still there.
        releaseCamera();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        this.holder = holder;
        openCamera();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        this.holder = null;
        releaseCamera();
    }

    private void openCamera() {
        // Guard so the onResume and surfaceCreated paths never open a second camera.
        if (camera != null) return;
        try {
            camera = Camera.open();
            // Camera.open returns null when the device has no back-facing camera. Throwing sends
            // that case to the catch below.
            if (camera == null) throw new RuntimeException("no back camera");
            Camera.Parameters parameters = camera.getParameters();
            List<String> focusModes = parameters.getSupportedFocusModes();
            // Continuous focus is set only when it is listed, because setParameters throws on an
            // unsupported value.
            if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                camera.setParameters(parameters);
            }
            // Read back after setParameters, so the size is the one the camera is actually using.
            Camera.Size size = camera.getParameters().getPreviewSize();
            previewWidth = size.width;
            previewHeight = size.height;
            // Back cameras are mounted 90 degrees to the natural (portrait) orientation.
            int rotation = getWindowManager().getDefaultDisplay().getRotation();
            // Worked values: rotation 0 (portrait) gives 450 % 360 = 90, rotation 1 gives 360 %
            // 360 = 0, and rotation 3 gives 180.
            camera.setDisplayOrientation((450 - rotation * 90) % 360);
            camera.setPreviewDisplay(holder);
            camera.startPreview();
            // Only the next frame is delivered. requestFrame arms it again after a miss or a
            // closed error dialog.
            camera.setOneShotPreviewCallback(this);
        } catch (Exception e) {
            e.printStackTrace();
            // releaseCamera returns early on null, so this also works when open itself failed.
            releaseCamera();
            Toast.makeText(this, getResources().getString(R.string.camera_open_failed), Toast.LENGTH_LONG).show();
            finish();
        }
    }

    private void releaseCamera() {
        if (camera == null) return;
        // The callback is cleared before stopping and releasing, so no frame is delivered to a
        // released camera.
        camera.setPreviewCallback(null);
        camera.stopPreview();
        camera.release();
        camera = null;
    }

    private void requestFrame() {
        if (camera != null) camera.setOneShotPreviewCallback(this);
    }

    @Override
    public void onPreviewFrame(final byte[] data, Camera camera) {
        // Copied before the thread starts, so a camera reopened meanwhile cannot change the size
        // under a running decode.
        final int width = previewWidth;
        final int height = previewHeight;
        new Thread() {
            @Override
            public void run() {
                decode(data, width, height);
            }
        }.start();
    }

    /**
     * Decodes one NV21 frame, then on the main thread goes on with the code found, or asks for the
     * next frame. Called on the main thread (as tests do) it goes on at once.
     */
    void decode(byte[] nv21, int width, int height) {
        String text = null;
        try {
            // Reads only the luminance plane at the start of the NV21 buffer: the full width ×
            // height, with no offset and no horizontal flip.
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(nv21, width, height, 0, 0, width, height, false);
            // A fresh reader for each frame. A frame without a readable code throws a
            // ReaderException, leaving text null.
            text = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
        } catch (ReaderException e) {
            // No code in this frame.
        }
        final String code = text;
        // The follow-up goes back to the main thread, where requestFrame touches the camera and
        // onCode starts presenter calls or finishes the activity.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (code == null) {
                    requestFrame();
                } else {
                    onCode(code);
                }
            }
        });
    }

    private void onCode(String text) {
        // A frame decoded after finish was called, for example while a result screen is opening,
        // is dropped.
        if (isFinishing()) return;
        String code = text;
        // Reduced only when the rules are loaded and ScanUtil classifies the text as CODE_TYPE_QR.
        // Otherwise the raw text goes on.
        if (rules != null && ScanUtil.getScanType(text, rules) == ScanUtil.CODE_TYPE_QR) {
            code = ScanUtil.getRowString(text, rules);
        }
        switch (type) {
            case SCAN:
                // No new frame is requested here. The presenter answers through one of the
                // onScanResult overloads, which either finishes or re-arms scanning.
                mPresenter.getScanResult(this, code, ScanUtil.CODE_TYPE_QR);
                break;
            case SERVICE:
                mPresenter.getSalesScanResult(this, code, ScanUtil.CODE_TYPE_QR);
                break;
            case ADAPTER:
                // Stored in UserInfoSp so the service list can read the code and the scan flag
                // after this screen finishes.
                UserInfoSp.setQRCode(code);
                UserInfoSp.setIsScan(true);
                finish();
                break;
        }
    }

    @Override
    public void onScanResult(ScanResultInfo result, int serviceStatus) {
        // Reached only from the SCAN and SERVICE lookups, because ADAPTER finishes without asking
        // the presenter.
        if (type == ScanQrType.SERVICE) {
            ServiceScanResultActivity.show(this, result);
        } else {
            ScanResultMsgActivity.show(this, R.string.scan, result);
        }
        finish();
    }

    /**
     * A failed lookup shows the message; scanning goes on once it is closed.
     */
    @Override
    public void onScanResult(String title, String msg) {
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton(getResources().getString(R.string.confirm), null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Re-arms the one-shot callback, so scanning resumes only after the
                        // message is closed.
                        requestFrame();
                    }
                })
                .show();
    }

    @Override
    public void onAssetNumberIdentificationRuleResult(List<String> list) {
        // Read by onCode on the main thread. A late arrival affects only codes decoded afterwards.
        rules = list;
    }

    @Override
    public void onNetErrorResult() {
    }
}
