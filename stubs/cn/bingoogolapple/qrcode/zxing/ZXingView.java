// Stand-in for BGAQRCode (cn.bingoogolapple.qrcode, not served by the registry). The camera is a
// device that is absent here, so starting the scan reports a camera error to the Delegate; a
// picture is decoded by com.google.zxing:core (decodeQRCode hands its text, or null, to the
// Delegate); the scan box view draws its frame and tip text.
package cn.bingoogolapple.qrcode.zxing;

import android.content.Context;
import android.util.AttributeSet;

import cn.bingoogolapple.qrcode.core.QRCodeView;

public class ZXingView extends QRCodeView {

    public ZXingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZXingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
