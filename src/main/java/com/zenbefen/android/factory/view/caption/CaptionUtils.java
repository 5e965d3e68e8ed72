/*
 * Builds a CaptionObject with three control icons decoded from drawable resources. It turns a
 * position given relative to a chosen corner, or a preset centre spot, into absolute parent
 * coordinates before constructing the object.
 */
package com.zenbefen.android.factory.view.caption;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;

import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.modvideoeditpro1.R;

public class CaptionUtils {


    /**
     * Anchor codes for getCaptionObject's action argument; LEFTTOP, like any unknown code, leaves
     * x and y unchanged.
     */
    public static final int LEFTTOP = 0X00000001;
    public static final int RIGHTTOP = 0X00000002;
    public static final int LEFTBOTTOM = 0X00000003;
    public static final int RIGHTBOTTOM = 0X00000004;
    public static final int CENTER = 0X00000005;

    public CaptionUtils() {
    }

    /**
     * 加载字幕多边形编辑框
     *
     * @param action 位置类型，x和y按该类型相对对应的边计算
     * @param x      距离左边或右边的距离
     * @param y      距离上边或下边的距离
     */
    public CaptionObject getCaptionObject(String imagePath, String text, int parentWidth, int parentHeight, int action, int x, int y) {
        CaptionObject roundCaptionObject;
        Bitmap deleteBitmap = BitmapFactory.decodeResource(BaseApplication.getInstance().getResources(), R.drawable.edit_control_cancel);
        Bitmap cfBitmap = BitmapFactory.decodeResource(BaseApplication.getInstance().getResources(), R.drawable.edit_control_confirm);
        Bitmap fdBitmap = BitmapFactory.decodeResource(BaseApplication.getInstance().getResources(), R.drawable.edit_control_zoom);
        // Offsets are measured from the chosen edges, e.g. RIGHTTOP with x 100 on a 1080-wide
        // parent gives x 980. CENTER ignores x and y and places the caption at half width and
        // three quarters of the height, e.g. y 1440 on a parent 1920 high.
        switch (action) {
            case RIGHTTOP:
                x = parentWidth - x;
                break;
            case LEFTBOTTOM:
                y = parentHeight - y;
                break;
            case RIGHTBOTTOM:
                x = parentWidth - x;
                y = parentHeight - y;
                break;
            case CENTER:
                x = parentWidth / 2;
                y = parentHeight * 3 / 4;
                break;
        }
        roundCaptionObject = new CaptionObject(imagePath, text, parentWidth, parentHeight, x, y, deleteBitmap, cfBitmap, fdBitmap);
        roundCaptionObject.setPoint(new Point(20, 20));
        return roundCaptionObject;
    }
}
