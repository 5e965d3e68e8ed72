package com.zenbefen.android.hz24.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.view.CommonTitlebar;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

/**
 * The QR scan screen: the camera looks for a code and hands what it read back to the screen that opened it, in
 * "capture_result": a QR code (a link or the hall's JSON) as result 1997, a line code as result 1998. A camera that
 * can't be opened is told on the screen.
 */
public class CaptureActivity extends BaseActivity implements QRCodeView.Delegate {
    private ZXingView mZXingView;
    private TextView mTipTv;

    @Override
    protected void setBaiduTitle() {
        baiduTitle = "扫一扫";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        CommonTitlebar titlebar = (CommonTitlebar) findViewById(R.id.titlebar);
        titlebar.setLeftTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTipTv = (TextView) findViewById(R.id.capture_tip_tv);
        mZXingView = (ZXingView) findViewById(R.id.zxingview);
        mZXingView.setDelegate(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        mZXingView.startSpotAndShowRect();
    }

    @Override
    protected void onStop() {
        mZXingView.stopCamera();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        mZXingView.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        if (result == null || result.trim().length() == 0) {
            Toast.makeText(this, "未发现二维码", Toast.LENGTH_SHORT).show();
            mZXingView.startSpot();
            return;
        }
        boolean qrCode = result.startsWith("{") || result.contains("://");
        setResult(qrCode ? 1997 : 1998, new Intent().putExtra("capture_result", result));
        finish();
    }

    @Override
    public void onCameraAmbientBrightnessChanged(boolean isDark) {
        mTipTv.setText(isDark ? R.string.services_capture_dark : R.string.services_capture_tip);
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        mTipTv.setText(R.string.services_capture_camera_error);
    }
}
