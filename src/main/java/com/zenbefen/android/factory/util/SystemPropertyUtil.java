/*
 * Reads settings from the raw resource mxu_system into Properties and fills global Variable
 * fields: the crash-to-file flag, database version and name, and storage paths. Paths are first
 * built under base directories from FilePathUtil; if that throws, they switch to the app's
 * internal files and cache directories and those directories are created. The input stream is
 * closed in finally on every path.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;

import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.LogUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class SystemPropertyUtil {

	public static void initSystemProperties(Context c) {
		InputStream is = c.getResources().openRawResource(R.raw.mxu_system);
		Properties system = new Properties();
		try {
			system.load(is);
			// Anything other than a case-insensitive "true" parses as false.
			Variable.CRASH_2_FILE = Boolean.parseBoolean(system.getProperty("crash2file", "false"));
			// The app version code is added to the configured value, so a new version code raises
			// the database version; dbversion 1 with version code 20 gives 21.
			Variable.DATABASE_VERSION = Integer.parseInt(system.getProperty("dbversion", "1")) + Util.getVersionCode(c);
			Variable.DATABASE_NAME = system.getProperty("dbname");
			try{
				Variable.LOG_PATH	= FilePathUtil.getBaseSDPath()+ File.separator +"hogeapp_" + Util.getProgramName(c) + File.separator + "crashlog" + File.separator;
				Variable.CONFIG_PATH =FilePathUtil.getBaseAppPath() + system.getProperty("configpath") + File.separator;
				Variable.IMAGE_PATH  =FilePathUtil.getImageCachePath()+ system.getProperty("imagepath") + File.separator;
				Variable.FILE_PATH   =FilePathUtil.getBaseAppPath() + File.separator;
				Variable.IMAGE_EDIT = FilePathUtil.getBaseAppPath() + File.separator + "imageedit" + File.separator;
				Variable.VIDEO_EDIT = FilePathUtil.getBaseAppPath() + File.separator + "videoedit" + File.separator;

				LogUtil.d("init_config",Variable.CONFIG_PATH);
			}catch (Exception e){
				// fall back to the app's internal storage
				Variable.LOG_PATH	 = c.getFilesDir()	+"/crashlog/";
				Variable.CONFIG_PATH = c.getFilesDir() +"/config/";
				Variable.FILE_PATH   = c.getCacheDir() + File.separator;
				Variable.IMAGE_PATH  = c.getCacheDir() + File.separator;
				Variable.IMAGE_EDIT  = c.getCacheDir() + File.separator;
				Variable.VIDEO_EDIT  = c.getCacheDir() + File.separator;
				mkdirs(Variable.LOG_PATH);
				mkdirs(Variable.CONFIG_PATH);
				mkdirs(Variable.FILE_PATH);
				mkdirs(Variable.IMAGE_EDIT);
				mkdirs(Variable.VIDEO_EDIT);

				if(e!=null){
					LogUtil.e("init Variable.FILE_PAH,LOG_PAHT error ： " + e.getMessage());
				}
				
				 LogUtil.d("init_config",Variable.CONFIG_PATH);
			}
        } catch (IOException e) {
            // A load failure happens before any assignment, so none of the Variable fields are set
            // by this call.
            LogUtil.e(e.getMessage());
        } finally {
        	Util.closeStream(is);
		}
	}

	/**
	 * Creates the directory and any missing parents only when the path does not exist yet.
	 */
	private static void mkdirs(String path){
		File f=new File(path);
		if(!f.exists()) f.mkdirs();
	}
}
