/*
 * Saves a remote or inline image to the device gallery and shows a toast with the outcome.
 * doInBackground first downloads the image through DownloadAccessor into the app's picture folder.
 * onPostExecute then decodes a scaled bitmap from that file and writes it as a JPEG into a gallery
 * directory. When the download yields no path, a data:image/png;base64 URL is decoded in place,
 * and any other URL is fetched again on a plain thread by returnBitMap, which reports back through
 * the handler field. Each save also inserts the bitmap into MediaStore and asks the media scanner
 * to index the file.
 */
package com.zenbefen.android.hz24.task;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.widget.Toast;

import com.cyterel.lib.communication.data.DownloadParameter;
import com.cyterel.lib.communication.http.DownloadAccessor;
import com.cyterel.lib.util.BitmapUtils;
import com.cyterel.lib.util.FileUtils;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.common.Settings;
import com.zenbefen.android.hz24.util.Base64Util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.UUID;

// 保存图片任务
public class ImageLoaderTask extends AsyncTask<Void, Void, String> {
	
	private Context context;	
	private String mImageUrl;
	/**
	 * Written by the returnBitMap worker thread; it stays null when the stream cannot be decoded,
	 * which leads to message 2.
	 */
	Bitmap bitmap=null;
	/**
	 * pic may be an http URL or a data:image/png;base64 string; the second form is only handled by
	 * the fallback in onPostExecute.
	 */
	public ImageLoaderTask(Context context, String pic) {
		mImageUrl = pic;

		this.context = context;
	}

	@Override
	protected void onPreExecute() {
	}

	@Override
	protected String doInBackground(Void... params) {
		// A null or empty URL skips the download and returns null, which sends onPostExecute to
		// its fallback branches.
		if (mImageUrl != null && mImageUrl.length() > 0) {
			String fileName = FileUtils.getFileFullNameByUrl(mImageUrl);
			DownloadParameter downloadPara = new DownloadParameter();
			// The same URL-derived file name is used under both the temporary and the final
			// folder, so repeated downloads of one URL target the same save path.
			downloadPara.setSaveFilePath(Settings.PIC_PATH + File.separator
					+ fileName);
			downloadPara.setTempFilePath(Settings.TEMP_PATH + File.separator
					+ fileName);
			try {
				DownloadAccessor downloadAccessor = new DownloadAccessor(
						context);
				Boolean result = downloadAccessor.execute(mImageUrl,
						downloadPara);
				// Only Boolean.TRUE yields the saved path; FALSE, a null result or any exception
				// all map to null.
				if (result != null) {
					return result ? downloadPara.getSaveFilePath() : null;
				}
			} catch (Exception e) {
				return null;
			}
		}

		return null;
	}

	@Override
	protected void onPostExecute(String picPath) {
		Bitmap picBitmap = null;
		FileOutputStream fout = null;
		if (picPath != null) {
			// Square bound scaled from a 640-wide layout and used for both sides: with
			// DISPLAY_WIDTH 1080, 1080*254/640 = 274320/640 = 428 after integer division.
			int width = Settings.DISPLAY_WIDTH * 254 / 640;
			int height = Settings.DISPLAY_WIDTH * 254 / 640;

			File imgFile = new File(picPath);
			picBitmap = BitmapUtils.getBitmapFromFile(imgFile, width, height);
			// 保存图片到SD卡

			if (picBitmap != null) {
				// A random UUID after the fixed prefix gives each save a new file name, so earlier
				// saves are not replaced.
				String name ="ihangzhou"+ UUID.randomUUID().toString();
				String dir = "";
				// From API 29 the target is the app-specific Pictures folder under external files;
				// older releases write to DCIM/Camera on shared storage.
				if (Build.VERSION.SDK_INT >= 29) {
					dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) + File.separator;
				} else {
					dir = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator;
				}
				
				File fileDir = null;
				String fileName = null;
				try {
					fileDir = new File(dir, name + ".jpg");
					fileName = fileDir.toString();
					// Any failure opening or writing the file shows the permission toast and
					// returns before anything reaches MediaStore or the scanner.
					fout = new FileOutputStream(fileName);
					picBitmap.compress(Bitmap.CompressFormat.JPEG, 90, fout);
					try {
						fout.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				} catch (Exception e) {
					e.getStackTrace();
					if(fout != null){
						try {
							fout.close();
						} catch (IOException e1) {
							e1.printStackTrace();
						}
					}
					Toast.makeText(context, "保存失败，请打开系统相册权限",
							Toast.LENGTH_SHORT).show();
					return;
				}
				// Adds a further copy of the bitmap to the system image store, titled with the
				// full file path.
				MediaStore.Images.Media.insertImage(
						context.getContentResolver(), picBitmap,
						fileName, null);

				// The broadcast and the later scanFile call both ask the media scanner to index
				// the written file so that gallery apps can list it.
				Intent intentBc = new Intent(
						Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);

				Uri uri = Uri.fromFile(fileDir);
				intentBc.setData(uri);
				context.sendBroadcast(intentBc);

				String[] paths = new String[1];
				paths[0] = dir + fileName + ".jpg";

				MediaScannerConnection.scanFile(context, paths, null, null);
				Toast.makeText(context,
						context.getString(R.string.prompt_saved),
						Toast.LENGTH_SHORT).show();
			
			}else{
				Toast.makeText(context, "图片下载失败", Toast.LENGTH_LONG).show();
			}
			}else{
			
			// The download gave no path, so an inline PNG data URL is decoded directly after
			// stripping its prefix. It is then saved the same way as a downloaded image, but
			// without downscaling.
			if(mImageUrl.startsWith("data:image/png;base64,")){
				Bitmap bitmapbase64 = Base64Util.base64ToBitmap(mImageUrl.replace("data:image/png;base64,",""));
				if(bitmapbase64 != null){
					
					String name ="ihangzhou"+ UUID.randomUUID().toString();
					
					String filePic = "";
					if (Build.VERSION.SDK_INT >= 29) {
						filePic = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) + File.separator;
					} else {
						filePic = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator;
					}
					File fileDir = null;
					String fileName = null;
					try {
						fileDir = new File(filePic, name + ".jpg");
						fileName = fileDir.toString();
						fout = new FileOutputStream(fileName);
						bitmapbase64.compress(Bitmap.CompressFormat.JPEG, 90, fout);
						try {
							fout.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					} catch (Exception e) {
						e.getStackTrace();
						if(fout != null){
							try {
								fout.close();
							} catch (IOException e1) {
								e1.printStackTrace();
							}
						}
						Toast.makeText(context, "保存失败，请打开系统相册权限",
								Toast.LENGTH_SHORT).show();
						return;
					}
					MediaStore.Images.Media.insertImage(
							context.getContentResolver(), bitmapbase64,
							fileName, null);
		
					Intent intentBc = new Intent(
							Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		
					Uri uri = Uri.fromFile(fileDir);
					intentBc.setData(uri);
					context.sendBroadcast(intentBc);
		
					String[] paths = new String[1];
					paths[0] = filePic + fileName + ".jpg";
		
					MediaScannerConnection.scanFile(context, paths, null, null);
					Toast.makeText(context,
							context.getString(R.string.prompt_saved),
							Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(context, "图片下载失败", Toast.LENGTH_LONG).show();
				}
			}else{
				// Any other URL is retried on a worker thread; the result arrives later through
				// handler, after onPostExecute has already returned.
				returnBitMap(mImageUrl); // 下载图片，由Url得到Bitmap.
			}
		}
	}

	/**
	 * 由Url得到Bitmap
	 *
	 * @param url
	 */
	public void returnBitMap(final String url) {
		// The worker decodes the whole HTTP response into a full-size bitmap and saves it like the
		// other branches. It reports message 1 on success and message 2 on failure; an IOException
		// during the fetch leaves bitmap null, so it also ends in message 2.
		new Thread(new Runnable() {
			URL imageUrl = null;
			@Override
			public void run() {
				FileOutputStream fout= null;
				try {
					imageUrl = new URL(url);
				} catch (MalformedURLException e) {
					e.printStackTrace();
					// A malformed URL reports failure at once, without attempting a connection.
					handler.sendEmptyMessage(2);
					return;
				}
				try {
					HttpURLConnection conn = (HttpURLConnection) imageUrl.openConnection();
					conn.setDoInput(true);
					conn.connect();
					InputStream is = conn.getInputStream();
					bitmap = BitmapFactory.decodeStream(is);
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
	
				if (bitmap != null) {
					String name ="ihangzhou"+ UUID.randomUUID().toString();
					
					String dir = "";
					if (Build.VERSION.SDK_INT >= 29) {
						dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) + File.separator;
					} else {
						dir = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator;
					}
					File fileDir = null;
					String fileName = null;
					try {
						fileDir = new File(dir, name + ".jpg");
						fileName = fileDir.toString();
						fout = new FileOutputStream(fileName);
						bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fout);
						try {
							fout.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					} catch (Exception e) {
						e.getStackTrace();
						if(fout != null){
							try {
								fout.close();
							} catch (IOException e1) {
								e1.printStackTrace();
							}
						}
						// 后台线程不能直接弹Toast，交给主线程
						handler.post(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(context, "保存失败，请打开系统相册权限",
										Toast.LENGTH_SHORT).show();
							}
						});
						return;
					}
					MediaStore.Images.Media.insertImage(
							context.getContentResolver(), bitmap,
							fileName, null);

					Intent intentBc = new Intent(
							Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);

					Uri uri = Uri.fromFile(fileDir);
					intentBc.setData(uri);
					context.sendBroadcast(intentBc);

					String[] paths = new String[1];
					paths[0] = dir + fileName + ".jpg";

					MediaScannerConnection.scanFile(context, paths, null, null);
	
					// Success is reported through handler so that the toast is shown on the
					// handler's thread rather than on this worker.
					Message msg=new Message();
					msg.what=1;
					handler.sendMessage(msg);
									
				}else{
					Message msg=new Message();
					msg.what=2;
					handler.sendMessage(msg);
				}
			}
		}).start();
	}
	
	/**
	 * Created in a field initializer, so it is bound to the looper of the thread that constructs
	 * the task. what 1 shows the saved prompt, what 2 the download-failed toast, and any other
	 * code is ignored.
	 */
	private Handler handler=new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Toast.makeText(context,
						context.getString(R.string.prompt_saved),
						Toast.LENGTH_SHORT).show();
				break;
			case 2:
				Toast.makeText(context, "图片下载失败", Toast.LENGTH_LONG).show();
				break;
			default:
				break;
			}
		}
		
	};
}
