/*
 * Measures a string's drawn width with a given Paint.
 */
package com.zenbefen.android.factory.view.base;

import android.graphics.Paint;

public class PaintUtils {

	public static int getTheTextNeedWidth(Paint thePaint, String theText) {
		int mTextWidth = 0;
		int myChars = theText.length();
		float[] myWidth = new float[myChars];
		thePaint.getTextWidths(theText, myWidth);
		for (int i = 0; i < myWidth.length; i++) {
			// Compound assignment truncates the sum after each char. For example, widths 2.6 and
			// 2.6 give 2 then 4, not 5.
			mTextWidth += myWidth[i];
		}
		return mTextWidth;
	}

}
