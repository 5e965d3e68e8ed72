/*
 * Builds PipObject instances, decoding the delete, confirm and rotate icons from app resources and
 * placing the center from a corner code plus an offset. The two overloads share the same placement
 * rules and differ only in whether the surface size comes from a PipView or from the caller. Every
 * call decodes three new icon bitmaps.
 */
package com.zenbefen.android.factory.view.pip;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;

import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.modvideoeditpro1.R;

public class PipUtils {

	/**
	 * Placement codes for getPipObject: each offset is measured from the named corner, CENTER
	 * ignores the offsets, and unknown codes are placed like LEFTTOP.
	 */
	public static final int LEFTTOP = 1;
	public static final int RIGHTTOP = 2;
	public static final int LEFTBOTTOM = 3;
	public static final int RIGHTBOTTOM = 4;
	public static final int CENTER = 5;

	/**
	 * The view's size is read at call time, and an Android view reports 0 before layout. With
	 * RIGHTBOTTOM on 1080x1920 and an offset of (100, 200), the center becomes (980, 1720).
	 */
	public PipObject getPipObject(String mediaPath, String thumbPath, boolean image, PipView pipView,int loc, int startX, int startY){

		Bitmap deleteBm = BitmapFactory.decodeResource(BaseApplication.getInstance().getResources(), R.drawable.edit_control_cancel );
		Bitmap confirmBm = BitmapFactory.decodeResource(BaseApplication.getInstance().getResources(), R.drawable.edit_control_confirm );
		Bitmap rotateBm = BitmapFactory.decodeResource(BaseApplication.getInstance().getResources(), R.drawable.edit_control_zoom );

		int surfaceWidth = pipView.getWidth();
		int surfaceHeight = pipView.getHeight();
		int midX;
		int midy ;

		switch (loc) {
			case LEFTTOP:
				midX = startX;
				midy = startY;
				break;
			case RIGHTTOP:
				midX = surfaceWidth - startX;
				midy = startY;
				break;
			case LEFTBOTTOM:
				midX = startX;
				midy = surfaceHeight - startY;
				break;
			case RIGHTBOTTOM:
				midX = surfaceWidth - startX;
				midy = surfaceHeight - startY;
				break;
			case CENTER:
				midX = surfaceWidth/2;
				midy = surfaceHeight/2;
				break;
			default:
				midX = startX;
				midy = startY;
				break;
		}
		PipObject pipObject = new PipObject( mediaPath, thumbPath, image,
				surfaceWidth, surfaceHeight, midX, midy, deleteBm, confirmBm, rotateBm);

		// This refreshes radius and centerRotation; the center set by the constructor stays at
		// midX, midy.
		pipObject.setPoint(new Point(20, 20));
		return pipObject;

	}

	/**
	 * Takes the surface size directly, so it does not depend on a view having been laid out.
	 */
	public PipObject getPipObject(String mediaPath, String thumbPath, boolean image, int surfaceWidth, int surfaceHeight,int loc, int startX, int startY){

		Bitmap deleteBm = BitmapFactory.decodeResource(BaseApplication.getInstance().getResources(), R.drawable.edit_control_cancel );
		Bitmap confirmBm = BitmapFactory.decodeResource(BaseApplication.getInstance().getResources(), R.drawable.edit_control_confirm );
		Bitmap rotateBm = BitmapFactory.decodeResource(BaseApplication.getInstance().getResources(), R.drawable.edit_control_zoom );

		int midX;
		int midy ;

		switch (loc) {
			case LEFTTOP:
				midX = startX;
				midy = startY;
				break;
			case RIGHTTOP:
				midX = surfaceWidth - startX;
				midy = startY;
				break;
			case LEFTBOTTOM:
				midX = startX;
				midy = surfaceHeight - startY;
				break;
			case RIGHTBOTTOM:
				midX = surfaceWidth - startX;
				midy = surfaceHeight - startY;
				break;
			case CENTER:
				midX = surfaceWidth/2;
				midy = surfaceHeight/2;
				break;
			default:
				midX = startX;
				midy = startY;
				break;
		}
		PipObject pipObject = new PipObject( mediaPath, thumbPath, image,
				surfaceWidth, surfaceHeight, midX, midy, deleteBm, confirmBm, rotateBm);

		pipObject.setPoint(new Point(20, 20));
		return pipObject;

	}

}
