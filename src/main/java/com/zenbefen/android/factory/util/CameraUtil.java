/*
 * Chooses a camera size for a w by h view from the camera's supported sizes. getCameraPreviewSize
 * prefers a supported video size that is also a preview size. When the camera reports no separate
 * video sizes, it uses the preview sizes alone. getOptimalPreviewSize makes the choice, first with
 * an aspect-ratio filter and then without it.
 */
package com.zenbefen.android.factory.util;

import android.hardware.Camera;

import java.util.List;

public class CameraUtil {
	// 选择图片时最多可选的数量
	public static final int IMAGE_SELECT_COUNT = 15;

	public static Camera.Size getCameraPreviewSize(Camera.Parameters params,
			int w, int h) {
		// getSupportedVideoSizes returns null when video and preview share the same sizes, which
		// selects the else branch.
		List<Camera.Size> videoSizes = params.getSupportedVideoSizes();
		List<Camera.Size> previewSizes = params.getSupportedPreviewSizes();
		Camera.Size preferSize = null;
		if (videoSizes != null) {
			preferSize = getOptimalPreviewSize(videoSizes, previewSizes, w, h);
		} else {
			preferSize = getOptimalPreviewSize(previewSizes, previewSizes, w,
					h);
		}
		StringBuilder sizesInfo = new StringBuilder();
		sizesInfo.append("Supported Video Sizes:\n");
		if (videoSizes != null) {
			for (Camera.Size size : videoSizes) {
				sizesInfo.append(size.width).append(" x ").append(size.height)
						.append(",  w/h=" + (float) size.width / size.height)
						.append("\n");
			}
		} else {
			sizesInfo.append("null").append("\n");
		}
		sizesInfo.append("Supported Preview Sizes:\n");
		if (previewSizes != null) {
			for (Camera.Size size : previewSizes) {
				sizesInfo.append(size.width).append(" x ").append(size.height)
						.append(",  w/h=" + (float) size.width / size.height)
						.append("\n");
			}
		} else {
			sizesInfo.append("null").append("\n");
		}
		sizesInfo.append("View is: ").append(w).append(" x ").append(h)
				.append(",  w/h=" + (float) w / h).append("\n");
		if (preferSize != null) {
			sizesInfo.append("Chosen Video Size is: ").append(preferSize.width)
					.append(" x ").append(preferSize.height)
					.append(",  w/h=" + (float) preferSize.width / preferSize.height);
		} else {
			sizesInfo.append("Chosen Video Size is: ").append("null");
		}
		// May be null when no candidate is also a preview size.
		return preferSize;
	}

	private static Camera.Size getOptimalPreviewSize(
			List<Camera.Size> videoSizes, List<Camera.Size> previewSizes,
			int width, int height) {
		// Example: w=1920 and h=1080 give 1.778. Both 1280x720 and 1920x1080 are within 0.1 of
		// that, and 1920x1080 wins with a height difference of 0, while 640x480 at 1.333 is
		// skipped.
		double aspectRatio = (double) width / height;
		Camera.Size optimalSize = null;
		// Use a very small tolerance because we want an exact match.
		final double MAX_ASPECT_DISTORTION = 0.1;
		double minDiffHeight = Double.MAX_VALUE;

		int targetHeight = height;

		// Try to find an size match aspect ratio and size
		for (Camera.Size size : videoSizes) {
			double ratio = (double) size.width / size.height;
			if (Math.abs(ratio - aspectRatio) > MAX_ASPECT_DISTORTION) {
				continue;
			}

			// The strict less-than keeps the first of several equal-height candidates; contains
			// relies on Camera.Size.equals, which compares width and height.
			if (Math.abs(size.height - targetHeight) < minDiffHeight
					&& previewSizes.contains(size)) {
				optimalSize = size;
				minDiffHeight = Math.abs(size.height - targetHeight);
			}
		}

		// Cannot find the one match the aspect ratio, ignore the requirement
		if (optimalSize == null) {
			// The second pass drops the ratio test and picks the closest height among video sizes
			// that are also preview sizes, or null if there are none.
			minDiffHeight = Double.MAX_VALUE;
			for (Camera.Size size : videoSizes) {
				if (Math.abs(size.height - targetHeight) < minDiffHeight
						&& previewSizes.contains(size)) {
					optimalSize = size;
					minDiffHeight = Math.abs(size.height - targetHeight);
				}
			}
		}
		return optimalSize;
	}

}
