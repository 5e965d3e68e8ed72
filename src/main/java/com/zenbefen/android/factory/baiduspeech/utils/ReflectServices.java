/*
 * Binds to ReadNewsService and forwards reading and playback commands to it through a static
 * service reference that all instances share. The BindSercice overloads bind only while that
 * reference is null; otherwise they push their settings to the service that is already connected.
 * The reference is set asynchronously in onServiceConnected and cleared by UnBindServices. Most
 * other methods call the service directly, so they need the connection to have completed first.
 * Speech-file checks delegate to BDTTsUtils, and a download dialog can be shown through a
 * FragmentManager.
 */
package com.zenbefen.android.factory.baiduspeech.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import androidx.fragment.app.FragmentManager;

import com.zenbefen.android.factory.baiduspeech.popuwindows.DownLoadSpeechDialog;
import com.zenbefen.android.factory.baiduspeech.services.ReadNewsService;

public class ReflectServices {
    private DownLoadSpeechDialog mDownLoadSpeechDialog;

    /**
     * Static, so a bind made through one instance serves every instance; it stays null between
     * bindService and the connection callback.
     */
    public static ReadNewsService mReadNewsService;

    /**
     * Set by the first two BindSercice overloads and read by the deprecated InitDataByIdView.
     */
    private String bindSign;

    private static Intent mServiceIntent;

    /**
     * Stored only when a new bind starts; the else branches pass this saved value, not the
     * ReadNewsStyle argument of the current call.
     */
    private static int mReadNewsStyle;

    //绑定服务
    public void BindSercice(Context context, int ReadNewsStyle, String sign) {
        bindSign = sign;
        if (mReadNewsService == null) {
            mReadNewsStyle = ReadNewsStyle;
            mServiceIntent = new Intent(context, ReadNewsService.class);
            // Only this overload puts "sign" into the intent; the other two overloads do not send
            // it.
            mServiceIntent.putExtra("sign", sign);
            mServiceIntent.putExtra("floatStyle", mReadNewsStyle);
            context.bindService(mServiceIntent, mServiceConnection, Context.BIND_AUTO_CREATE);
        }else {
            mReadNewsService.setSign(sign);
            mReadNewsService.setReadNewsStyle(mReadNewsStyle);
        }
    }

    public void BindSercice(Context context, int ReadNewsStyle, String sign, boolean showFloat, boolean showTimeSource) {
        bindSign = sign;
        if (mReadNewsService == null) {
            mReadNewsStyle = ReadNewsStyle;
            mServiceIntent = new Intent(context, ReadNewsService.class);
            mServiceIntent.putExtra("floatStyle", mReadNewsStyle);
            mServiceIntent.putExtra("showFloat", showFloat);
            mServiceIntent.putExtra("showTimeSource", showTimeSource);
            context.bindService(mServiceIntent, mServiceConnection, Context.BIND_AUTO_CREATE);
        } else {
            mReadNewsService.setReadNewsStyle(mReadNewsStyle);
            mReadNewsService.setShowFloat(showFloat);
            mReadNewsService.setShowTimeSource(showTimeSource);
        }
    }

    /**
     * This overload does not update bindSign, unlike the other two.
     */
    public void BindSercice(Context context, int ReadNewsStyle, String sign, boolean showFloat, boolean showTimeSource,boolean isOnlyReadContent) {
        if (mReadNewsService == null) {
            mReadNewsStyle = ReadNewsStyle;
            mServiceIntent = new Intent(context, ReadNewsService.class);
            mServiceIntent.putExtra("floatStyle", mReadNewsStyle);
            mServiceIntent.putExtra("showFloat", showFloat);
            mServiceIntent.putExtra("showTimeSource", showTimeSource);
            mServiceIntent.putExtra("isOnlyReadContent", isOnlyReadContent);
            context.bindService(mServiceIntent, mServiceConnection, Context.BIND_AUTO_CREATE);
        } else {
            mReadNewsService.setReadNewsStyle(mReadNewsStyle);
            mReadNewsService.setShowFloat(showFloat);
            mReadNewsService.setShowTimeSource(showTimeSource);
            mReadNewsService.setOnlyReadContent(isOnlyReadContent);
        }
    }

    public boolean mCidEqualId(String content_id) {
        // Reads the static mCid of ReadNewsService, so it needs no bound instance; a null mCid
        // throws a NullPointerException.
        String cid = ReadNewsService.mCid;
        if (cid.equals(content_id)) {
            return true;
        }
        return false;
    }

    /**
     * Uses the bindSign left by an earlier BindSercice call; the overload below takes the sign
     * explicitly.
     */
    @Deprecated
    public void InitDataByIdView(String content_id, String Column_id) {
        mReadNewsService.initDataByIdView(content_id, Column_id, bindSign);
        mReadNewsService.show();
    }

    public void InitDataByIdView(String content_id, String Column_id, String bindSign) {
        mReadNewsService.initDataByIdView(content_id, Column_id, bindSign);
        mReadNewsService.show();
    }

    public void InitDataByIdView(String news_title) {
        mReadNewsService.hideLastNextAction(news_title);
        mReadNewsService.show();
    }


    /**
     * Static, so the same connection object reaches bindService and unbindService from any
     * instance, since unbinding must be given the object used to bind.
     */
    private static ServiceConnection mServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mReadNewsService = ((ReadNewsService.NewsBinder) service).getService();
        }

        // The reference is kept when the service disconnects; only UnBindServices clears it.
        @Override
        public void onServiceDisconnected(ComponentName name) {
        }

    };

    public void readContent(String str) {
        mReadNewsService.readContent(str);
        mReadNewsService.synchPlayIcon();
    }

    public boolean ExitsSpeechFile() {
        return BDTTsUtils.ExitsSpeechFile();
    }

    public int getStatus() {
        return mReadNewsService.getStatus();
    }

    protected boolean isPlaying() {
        return mReadNewsService.isPlaying();
    }

    public void pause() {
        mReadNewsService.pause();
        mReadNewsService.synchPlayIcon();
    }

    public void resume() {
        mReadNewsService.resume();
        mReadNewsService.synchPlayIcon();
    }

    public void stop() {
        mReadNewsService.stop();
    }

    public void destory() {
        // The service is destroyed only while its floating view is hidden; with the float showing
        // it keeps running.
        if (!mReadNewsService.isShowFloating()) {
            mReadNewsService.onDestroy();
        }
    }

    public void InitDownLoadSpeechDialog(FragmentManager fgManger) {

        mDownLoadSpeechDialog = new DownLoadSpeechDialog();
        mDownLoadSpeechDialog.show(fgManger,"downloadspeechdialog");
    }

    public void UnBindServices(Context mContext) {
        // After unbinding, the reference is cleared so that the next BindSercice call binds anew.
        mContext.unbindService(mServiceConnection);
        mReadNewsService = null;
    }

    public void CloseServices(Context mContext) {
        // Checks for null, so it can be called before a connection exists.
        if (mReadNewsService != null) {
            mReadNewsService.closeFloatView();
        }
    }

    public void DownLoadFile(){
        mReadNewsService.DownLoadNewsFile();
    }
}
