/*
 * Builds StickerObject instances with delete, confirm and rotate icons decoded from app resources.
 * The initial centre comes from a quadrant code and two margins measured in from the matching
 * edges. The two overloads differ only in reading the parent size from a StickerView's current
 * width and height or taking it as explicit values, and both call setPoint before returning.
 */
package com.zenbefen.android.factory.view.sticker;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;

import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.modvideoeditpro1.R;

public class StickerUtils {

    /**
     * LEFTTOP uses both margins as offsets from the left and top, RIGHTTOP measures x from the
     * right edge, LEFTBOTTOM measures y from the bottom, RIGHTBOTTOM measures both, and CENTER
     * ignores them; any other code leaves both margins as given.
     */
    public static final int LEFTTOP = 1;
    public static final int RIGHTTOP = 2;

    public static final int LEFTBOTTOM = 3;
    public static final int RIGHTBOTTOM = 4;
    public static final int CENTER = 5;

    public StickerObject getStickerObject(String path,StickerView stickerView ,int quadrant,int marginRight,int marginBottom){
        // Each call decodes the three icon bitmaps again for the new sticker.
        Bitmap clearBm = BitmapFactory.decodeResource(BaseApplication.getInstance().getResources(), R.drawable.edit_control_cancel);
        Bitmap renaBm = BitmapFactory.decodeResource(BaseApplication.getInstance().getResources(), R.drawable.edit_control_confirm);
        Bitmap rotateBm = BitmapFactory.decodeResource(BaseApplication.getInstance().getResources(), R.drawable.edit_control_rotate);
        // Uses the view's size as currently laid out.
        int parentWidth = stickerView.getWidth();
        int parentHeight = stickerView.getHeight();
        int marginWidth=marginRight;
        int marginHeight=marginBottom;
        switch (quadrant){
            case LEFTTOP:
                marginWidth=marginRight;
                marginHeight=marginBottom;
                break;
            case RIGHTTOP:
                // For RIGHTTOP in a 1080-wide parent with marginRight 100, the centre x is 980 and
                // y stays marginBottom.
                marginWidth=parentWidth-marginRight;
                break;
            case RIGHTBOTTOM:
                marginWidth=parentWidth-marginRight;
                marginHeight=parentHeight-marginBottom;
                break;
            case LEFTBOTTOM:
                marginWidth=marginRight;
                marginHeight=parentHeight-marginBottom;
                break;
            case CENTER:
                marginWidth=parentWidth/2;
                marginHeight=parentHeight/2;
                break;
        }
        StickerObject object=new StickerObject(path,parentWidth,parentHeight,marginWidth,marginHeight,clearBm,renaBm,rotateBm);
        object.setPoint(new Point(20, 20));
        return object;
    }


    /**
     * Same placement as the view-based overload, for callers that already know the parent size.
     */
    public StickerObject getStickerObject(String path,int parentWidth, int parentHeight ,int quadrant,int marginRight,int marginBottom){
        Bitmap clearBm = BitmapFactory.decodeResource(BaseApplication.getInstance().getResources(), R.drawable.edit_control_cancel);
        Bitmap renaBm = BitmapFactory.decodeResource(BaseApplication.getInstance().getResources(), R.drawable.edit_control_confirm);
        Bitmap rotateBm = BitmapFactory.decodeResource(BaseApplication.getInstance().getResources(), R.drawable.edit_control_rotate);
        int marginWidth=marginRight;
        int marginHeight=marginBottom;
        switch (quadrant){
            case LEFTTOP:
                marginWidth=marginRight;
                marginHeight=marginBottom;
                break;
            case RIGHTTOP:
                marginWidth=parentWidth-marginRight;
                break;
            case RIGHTBOTTOM:
                marginWidth=parentWidth-marginRight;
                marginHeight=parentHeight-marginBottom;
                break;
            case LEFTBOTTOM:
                marginWidth=marginRight;
                marginHeight=parentHeight-marginBottom;
                break;
            case CENTER:
                marginWidth=parentWidth/2;
                marginHeight=parentHeight/2;
                break;
        }
        StickerObject object=new StickerObject(path,parentWidth,parentHeight,marginWidth,marginHeight,clearBm,renaBm,rotateBm);
        object.setPoint(new Point(20, 20));
        return object;
    }
}
