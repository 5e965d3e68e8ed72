/*
 * Persists, per content id, a saved position and an update timestamp in two private
 * SharedPreferences files, "newsdetail" and "newsdetailUpdateTime".
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenbefen.android.factory.base.BaseApplication;

public class NewDetailsPreference {

    private static SharedPreferences getPres(){
        return BaseApplication.getInstance().getSharedPreferences("newsdetail", Context.MODE_PRIVATE);
    }

    private static SharedPreferences getPres2(){
        return BaseApplication.getInstance().getSharedPreferences("newsdetailUpdateTime", Context.MODE_PRIVATE);
    }

    /**
     * commit() writes synchronously; the result is 1 if the write succeeded, else 0.
     */
    public static int addNewsDetailPos(String id, int pos){
        return getPres().edit().putInt(id, pos).commit() ? 1 : 0;
    }

    /**
     * -1 means no saved position, including when the stored value is not an int and getInt throws.
     */
    public static int getNewDetailPos(String id){
        try{
            return getPres().getInt(id, -1);
        }catch(Exception e){
            return -1;
        }
    }

    public static void setUpdateTime(String id,long time){
        getPres2().edit().putLong(id,time).commit();
    }

    /**
     * Returns 0 for an id that was never stamped.
     */
    public static long getUpdateTime(String id){
      return getPres2().getLong(id,0);
    }
}
