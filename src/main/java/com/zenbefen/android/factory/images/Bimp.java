/*
 * Holds static selection state shared across screens: chosen and camera image paths, temporary and
 * confirmed ImageItem lists, a counter and two action names. It also provides decoders that shrink
 * large images. revitionImageSize halves the image until both sides are at most 1000. The
 * getSmallBitmap variants aim at about 1200 on the longer side and rotate by the stored picture
 * angle. clearContainer resets only drr and max, so the other lists keep their contents.
 */
package com.zenbefen.android.factory.images;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.zenbefen.android.util.bitmap.BitmapCompressUtil;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class Bimp {
	/**
	 * Only clearContainer resets this here.
	 */
	public static int max = 0;
	public static boolean act_bool = true;
	/**
	 * 选择的图片路径列表
	 */
	public static List<String> drr = new ArrayList<String>();

	/**
	 * 拍照得到的图片路径列表
	 */
	public static List<String> cameradrr = new ArrayList<String>();

	/**
	 * 图片选择器中临时选中的图片列表
	 */
	public static List<ImageItem> tempSelectBitmap = new ArrayList<ImageItem>();
	public static List<ImageItem> selectBitmap = new ArrayList<ImageItem>();

	public static String imageSelectedAction = "imageSelectedAction";
	public static String imageSelectedItemAction = "imageSelectedItemAction";

	/**
	 * Reads the bounds first, then decodes again with the smallest power-of-two sample that brings
	 * both sides to 1000 or less. A missing file throws an IOException.
	 */
	public static Bitmap revitionImageSize(String path) throws IOException {

		BufferedInputStream in = new BufferedInputStream(new FileInputStream(new File(path)));
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// The bounds-only pass consumes the stream, which is why it is closed and reopened for the
		// real decode.
		BitmapFactory.decodeStream(in, null, options);
		in.close();
		int i = 0;
		Bitmap bitmap = null;
		while (true) {
			// Example: for 3000x2000, i=1 gives 1500x1000 and fails, i=2 gives 750x500 and passes,
			// so inSampleSize becomes 4.
			if ((options.outWidth >> i <= 1000) && (options.outHeight >> i <= 1000)) {
				in = new BufferedInputStream(new FileInputStream(new File(path)));
				options.inSampleSize = (int) Math.pow(2.0D, i);
				options.inJustDecodeBounds = false;
				try {
					bitmap = BitmapFactory.decodeStream(in, null, options);
				} finally {
					in.close();
				}
				break;
			}
			i += 1;
		}
		return bitmap;
	}

	/**
	 * 根据文件路径获取压缩并按角度旋转后的bitmap图像
	 * 
	 * @param filePath
	 */
	public static Bitmap getSmallBitmap(String filePath) {

		// 第一次解析将inJustDecodeBounds设置为true，来获取图片大小
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);

		// 计算inSampleSize值
		int reqWidth = 1200;
		int reqHeight = 1200;
		// Images already within 1200 on both sides keep their own size as the target.
		if (options.outWidth <= reqWidth && options.outHeight <= reqHeight) {
			reqWidth = options.outWidth;
			reqHeight = options.outHeight;
		} else {
			// Integer division scales the shorter side: 4000x3000 gives 4000/1200=3 and a target
			// of 1200x1000. The divisor is always at least 1 here, because the longer side is over
			// 1200.
			if (options.outWidth > options.outHeight) {
				reqWidth = 1200;
				reqHeight = options.outHeight / (options.outWidth / 1200);
			} else {
				reqHeight = 1200;
				reqWidth = options.outWidth / (options.outHeight / 1200);
			}
		}
		options.inSampleSize = BitmapCompressUtil.calculateInSampleSize(options, reqWidth, reqHeight);

		// 使用获取到的inSampleSize值再次解析图片
		options.inJustDecodeBounds = false;

		// decodeFile returns null for an unreadable file, which is handled just below.
		Bitmap src = BitmapFactory.decodeFile(filePath, options);
		// 默认情况下 直接读取的时候竖屏也是上下排版 所以需要有个旋转的过程
		if (src == null) {
			return null;
		}
		// Rotates by the angle read from the file, so portrait photos come back upright.
		Bitmap newBitmap = BitmapCompressUtil.rotateBitmap(src, BitmapCompressUtil.readPictureDegree(filePath));

		ByteArrayOutputStream output = null;
		try {
			output = new ByteArrayOutputStream();
			newBitmap.compress(Bitmap.CompressFormat.JPEG, 80, output);// 以80的质量压缩
		} finally {
			try {
				if (output != null) {
					output.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// The result is the rotated decode, or null when decoding failed.
		return newBitmap;
	}

	/**
	 * 获取适当压缩的原图
	 * 
	 * @param filePath
	 * @param compresss 是否压缩
	 */
	public static Bitmap getSmallBitmap(String filePath, boolean compresss) {

		// 第一次解析将inJustDecodeBounds设置为true，来获取图片大小
		final BitmapFactory.Options options = new BitmapFactory.Options();
		// Without compression the options stay at their defaults, so the file decodes at full
		// size.
		if (compresss) {
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(filePath, options);
			// 计算inSampleSize值
			int reqWidth = 1200;
			int reqHeight = 1200;
			if (options.outWidth <= reqWidth && options.outHeight <= reqHeight) {
				reqWidth = options.outWidth;
				reqHeight = options.outHeight;
			} else {
				if (options.outWidth > options.outHeight) {
					reqWidth = 1200;
					reqHeight = options.outHeight / (options.outWidth / 1200);
				} else {
					reqHeight = 1200;
					reqWidth = options.outWidth / (options.outHeight / 1200);
				}
			}
			options.inSampleSize = BitmapCompressUtil.calculateInSampleSize(options, reqWidth, reqHeight);
			// 使用获取到的inSampleSize值再次解析图片
			options.inJustDecodeBounds = false;
		}

		Bitmap src = BitmapFactory.decodeFile(filePath, options);
		// 默认情况下 直接读取的时候竖屏也是上下排版 所以需要有个旋转的过程
		if (src == null) {
			return null;
		}
		Bitmap newBitmap = BitmapCompressUtil.rotateBitmap(src, BitmapCompressUtil.readPictureDegree(filePath));
		// The JPEG pass runs only together with the downsampling above.
		if (compresss) {
			ByteArrayOutputStream output = null;
			try {
				output = new ByteArrayOutputStream();
				newBitmap.compress(Bitmap.CompressFormat.JPEG, 80, output);// 以80的质量压缩
			} finally {
				try {
					if (output != null) {
						output.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return newBitmap;
	}

	/**
	 * cameradrr, tempSelectBitmap and selectBitmap are not cleared here.
	 */
	public static void clearContainer() {
		drr.clear();
		max = 0;
	}
}
