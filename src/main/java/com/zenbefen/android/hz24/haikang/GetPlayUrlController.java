/*
 * Logs in to a video management platform through VMSNetSDK and then builds an RTSP live-view URL
 * for one camera with RtspClient. login checks the fixed server address, credentials and device
 * MAC address, and stores the server address in Config. It then runs the platform call on a worker
 * thread, whose result reaches MsgHandler as message codes that drive toasts and the progress
 * dialog. getPlayUrl is synchronous: it reads the saved login data from TempData, blocks while a
 * worker thread fetches camera and device details, and combines them into a LiveInfo. It needs a
 * camera ID set and login data saved before it runs.
 */
package com.zenbefen.android.hz24.haikang;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.hik.mcrsdk.rtsp.LiveInfo;
import com.hik.mcrsdk.rtsp.RtspClient;
import com.hikvision.vmsnetsdk.CameraInfoEx;
import com.hikvision.vmsnetsdk.ServInfo;
import com.hikvision.vmsnetsdk.ServerConfig;
import com.hikvision.vmsnetsdk.VMSNetSDK;
import com.hikvision.vmsnetsdk.netLayer.msp.deviceInfo.DeviceInfo;
import com.zenbefen.android.hz24.AppApplication;
import com.zenbefen.android.hz24.R;

public class GetPlayUrlController {
    /**
     * Created in initData on the constructing thread. A no-argument Handler binds to that thread's
     * Looper, so the controller must be built on a thread that has one, such as the main thread.
     */
    private MsgHandler handler;
    /**
     * servInfo is filled by login, while mServInfo is the saved login data read back in init for
     * building play URLs.
     */
    private ServInfo servInfo, mServInfo;
    private CameraInfoEx cameraInfoEx;
    private DeviceInfo deviceInfo;
    private String username, password;
    private String mCameraID = null;
    private String mDeviceID = "";
    private String mName;
    private String mPassword;
    /**
     * Written by the lookup thread and only logged after that.
     */
    private boolean getCameraDetailInfoResult = false;
    private boolean getDeviceInfoResult = false;
    private VMSNetSDK mVmsNetSDK = null;
    private RtspClient mRtspHandle = null;
    private String mToken = null;
    private String servAddr = "";
    private boolean isNeedVerifCode = false;
    private Context context;

    public GetPlayUrlController(Context context) {
        this.context = context;
        initData();
    }

    public GetPlayUrlController(String cameraID, Context context) {
        mCameraID = cameraID;
        this.context = context;
        initData();
    }

    public void setmCameraID(String mCameraID) {
        this.mCameraID = mCameraID;
    }

    public String getmName() {
        return mName;
    }

    public void setmName(String mName) {
        this.mName = mName;
    }

    public String getmPassword() {
        return mPassword;
    }

    public void setmPassword(String mPassword) {
        this.mPassword = mPassword;
    }

    /**
     * login uses the server address, user name and password fixed here, not mName or mPassword
     * from the setters above.
     */
    private void initData() {
        handler = new MsgHandler();
        servInfo = new ServInfo();
        username = "YOUR_USERNAME";
        password = "YOUR_PASSWORD";
        servAddr = "https://203.0.113.10:19001";
    }

    /**
     * Gathers what getPlayUrl needs: the saved login data, a CameraInfoEx keyed by mCameraID, the
     * SDK and RTSP singletons, and the device details. If the SDK instance is null it returns
     * before the lookup, which also leaves mRtspHandle null.
     */
    private void init() {
        mServInfo = TempData.getIns().getLoginData();
        cameraInfoEx = new CameraInfoEx();
        cameraInfoEx.setId(mCameraID);
        mVmsNetSDK = VMSNetSDK.getInstance();// 获取SDK管理类的实例
        if (null == mVmsNetSDK) {
            Log.e(Constants.LOG_TAG, "mVmsNetSDK is null");
            return;
        }
        // Runs a background lookup and waits for it. mDeviceID, deviceInfo, mName and
        // mPassword are filled in when that thread finishes.
        getCameraDetailInfo(Config.getIns().getServerAddr(),
                mServInfo.getSessionID());
        mRtspHandle = RtspClient.getInstance();
        if (null == mRtspHandle) {
            Log.e(Constants.LOG_TAG,
                    "initialize:RealPlay mRtspHandle is null!");
            return;
        }
    }

    /**
     * 查询设备信息
     */
    private void getCameraDetailInfo(final String serAddr,
                                     final String sessionid) {
        // join makes this call effectively synchronous, and it also makes the fields written by
        // the thread visible to the caller afterwards. If the waiting thread is interrupted, it
        // restores the interrupt flag and returns, possibly before those fields are set.
        Thread lookup = new Thread(new Runnable() {

            @Override
            public void run() {
                getCameraDetailInfoResult = mVmsNetSDK.getCameraInfoEx(serAddr,
                        sessionid, mCameraID, cameraInfoEx);// 获取设备详细信息
                Log.i(Constants.LOG_TAG, "result is :"
                        + getCameraDetailInfoResult);
                // The device ID comes from the camera details and is the key for the device lookup
                // below.
                mDeviceID = cameraInfoEx.getDeviceId();
                Log.i(Constants.LOG_TAG, "mDeviceID is :" + mDeviceID);

                deviceInfo = new DeviceInfo();
                getDeviceInfoResult = mVmsNetSDK.getDeviceInfo(serAddr,
                        sessionid, mDeviceID, deviceInfo);
                // A failed lookup and a device record missing a name or password both fall back to
                // the same fixed default name and password, so mName and mPassword are non-empty
                // after this block.
                if (!getDeviceInfoResult || (null == deviceInfo)) {
                    deviceInfo.setLoginName("admin");
                    deviceInfo.setLoginPsw("12345");
                } else {
                    if (TextUtils.isEmpty(deviceInfo.getLoginName())
                            || TextUtils.isEmpty(deviceInfo.getLoginPsw())) {
                        deviceInfo.setLoginName("admin");
                        deviceInfo.setLoginPsw("12345");
                    }
                }
                // These copies are what getmName and getmPassword return.
                mName = deviceInfo.getLoginName();
                mPassword = deviceInfo.getLoginPsw();
                DebugLog.info(Constants.LOG_TAG, "ret is :" + getDeviceInfoResult
                        + "----------------" + deviceInfo.getDeviceName()
                        + "--------deviceLoginName is " + mName
                        + "-----deviceID is " + mDeviceID);
            }
        });
        lookup.start();
        try {
            lookup.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Calls init first, so each call repeats the detail lookup and rereads the saved login data.
     */
    public String getPlayUrl() {
        init();

        // A play token is requested only when the platform requires token verification. Otherwise
        // it is passed as null below.
        if (mServInfo.isTokenVerify()) {
            mToken = mVmsNetSDK.getPlayToken(mServInfo.getSessionID());
            DebugLog.info(Constants.LOG_TAG, "mToken is :" + mToken);
        }

        LiveInfo liveInfo = new LiveInfo();
        // The stream server address and port come from the MAG server in the login data, and the
        // camera index code is the mCameraID set in init.
        liveInfo.setMagIp(mServInfo.getMagServer().getMagStreamSerAddr());
        liveInfo.setMagPort(mServInfo.getMagServer().getMagStreamSerPort());
        liveInfo.setCameraIndexCode(cameraInfoEx.getId());
        if (mServInfo.isTokenVerify()) {
            liveInfo.setToken(mToken);
        } else {
            liveInfo.setToken(null);
        }
        liveInfo.setStreamType(1);
        liveInfo.setMcuNetID(mServInfo.getAppNetId());
        liveInfo.setDeviceNetID(cameraInfoEx.getDeviceNetId());
        liveInfo.setiPriority(mServInfo.getUserAuthority());
        liveInfo.setCascadeFlag(cameraInfoEx.getCascadeFlag());
        // For cascaded cameras the device credentials are reset to the fixed defaults. mName and
        // mPassword were copied earlier, so they keep their looked-up values.
        if (null != deviceInfo && cameraInfoEx.getCascadeFlag() == 1) {
            deviceInfo.setLoginName("admin");
            deviceInfo.setLoginPsw("12345");
        }
        String mRTSPUrl = "";
        // On the wide-area network two URLs are generated, without and with transcoding. Only the
        // non-transcoded one is returned, and the transcoded one is only logged.
        if (mServInfo.isInternet()) {
            liveInfo.setIsInternet(1);// 当前为广域网
            liveInfo.setbTranscode(false);
            String url1 = mRtspHandle.generateLiveUrl(liveInfo);
            Log.d(Constants.LOG_TAG, "url1:" + url1);
            mRTSPUrl = url1;

            liveInfo.setbTranscode(true);
            String url2 = mRtspHandle.generateLiveUrl(liveInfo);
            Log.d(Constants.LOG_TAG, "url2:" + url2);
        } else {
            liveInfo.setIsInternet(0);// 当前为内网
            liveInfo.setbTranscode(false);
            String url1 = mRtspHandle.generateLiveUrl(liveInfo);
            Log.d(Constants.LOG_TAG, "url1:" + url1);
            mRTSPUrl = url1;
        }
        Log.i(Constants.LOG_TAG, "mRTSPUrl" + mRTSPUrl);
        return mRTSPUrl;
    }

    /**
     * The checks run in order, and the first one that fails shows a toast and returns: server
     * address, pending verification code, user name, password, MAC address. The login itself runs
     * on a worker thread and reports back through handler messages.
     */
    public void login() {
        if (servAddr.length() <= 0) {
            UIUtil.showToast(context, R.string.serveraddr_empty_tip);
            return;
        } else {
            Config.getIns().setServerAddr(servAddr);
        }
        // This is set by the verification-code result codes. No code can be entered here, so the
        // next login stops at this point once and clears it, and the login after that goes on.
        if (isNeedVerifCode) {
            isNeedVerifCode = false;
            UIUtil.showToast(context, R.string.verifCode_empty_tip);
            return;
        }
        if (username.length() <= 0) {
            UIUtil.showToast(context, R.string.username_empty_tip);
            return;
        }
        if (password.length() <= 0) {
            UIUtil.showToast(context, R.string.password_empty_tip);
            return;
        }
        final String macAddress = AppApplication.myAppLication.getMacAddr();
        if (macAddress.length() == 0) {
            UIUtil.showToast(context, R.string.macaddr_empty_tip);
            return;
        }
        // Only the older login path below needs the bare host name.
        final String mDomainAddress = clearDomainAddress(servAddr);
        handler.sendEmptyMessage(2);
        new Thread(new Runnable() {

            @Override
            public void run() {
                // Whether the server returns a configuration decides the login API. The newer
                // platform login passes servInfo through dealNewLoginResult, while the older login
                // posts success (4) or failure (5) directly.
                ServerConfig config = new ServerConfig();
                if (VMSNetSDK.getInstance().getServerConfig(servAddr, config,
                        true)) {
                    boolean login = VMSNetSDK.getInstance()
                            .safeLoginNewPlatform(servAddr, username, password,
                                    macAddress, 3, "5060", "",
                                    servInfo.getVerifCodeKey(), servInfo, config);
                    if (servInfo != null)
                        TempData.getInstance().setLoginData(servInfo);
                    dealNewLoginResult(servInfo, login);
                } else {
                    final boolean login = VMSNetSDK.getInstance().login(servAddr,
                            username, password, macAddress, servInfo,
                            mDomainAddress);
                    if (login) {
                        TempData.getInstance().setLoginData(servInfo);
                        handler.sendEmptyMessage(4);
                    } else {
                        handler.sendEmptyMessage(5);
                    }
                }
            }
        }).start();
    }

    private String clearDomainAddress(String domainAdress) {
        if (TextUtils.isEmpty(domainAdress)) {
            return null;
        }
        if (domainAdress.contains("http://")
                || domainAdress.contains("https://")) {
            String[] split1 = domainAdress.split("//");
            if (split1.length >= 2) {
                domainAdress = split1[1];
            }
        }
        if (domainAdress.contains(":")) {
            return domainAdress.split(":")[0];
        }
        if (!domainAdress.contains(":") && domainAdress.contains("/")) {
            return domainAdress.split("/")[0];
        }
        return domainAdress;
    }

    /**
     * Called on the login worker thread. A null servInfo or a false result posts failure, while a
     * success is routed by its result code and the login data is saved.
     */
    public void dealNewLoginResult(ServInfo servInfo, boolean tag) {
        if (servInfo == null) {
            handler.sendEmptyMessage(5);
            return;
        }
        int srcCode = servInfo.getSrcCode();
        if (tag) {
            handleLoginSuccess(srcCode, servInfo);
            TempData.getInstance().setLoginData(servInfo);
        } else {
            handler.sendEmptyMessage(5);
        }
    }

    /**
     * Maps platform result codes to handler messages. The listed success codes post 4, and the
     * lock code posts 6 with a localized text. The three verification-code results set
     * isNeedVerifCode and post 7, 8 or 9 with servInfo. Any other code posts nothing, so the
     * handler gets no outcome message for it.
     */
    private void handleLoginSuccess(int srcCode, ServInfo servInfo) {
        switch (srcCode) {
            case 20030:
            case 20031:
            case 20032:
            case 200:
                handler.sendEmptyMessage(4);
                break;

            case 20042:
                isNeedVerifCode = true;
                sendHandleMessage(7, srcCode, servInfo);
                break;
            case 20043:
                String mes = context
                        .getResources()
                        .getString(R.string.login_user_has_lock);
                sendHandleMessage(6, srcCode, mes);
                break;
            case 20044:
                isNeedVerifCode = true;
                sendHandleMessage(8, srcCode, servInfo);
                break;
            case 20045:
                isNeedVerifCode = true;
                sendHandleMessage(9, srcCode, servInfo);
                break;
            default:
                break;
        }
    }

    /**
     * Builds a pooled Message that carries the result code in arg1 and the payload in obj, and
     * posts it to the handler's thread.
     */
    public void sendHandleMessage(int what, int arg1, Object obj) {
        if (handler == null) {
            Log.e("haikang_login", "the handler is null.");
            return;
        }
        Message msg = Message.obtain();
        msg.what = what;
        msg.arg1 = arg1;
        msg.obj = obj;
        handler.sendMessage(msg);
    }

    /**
     * The toast fills the login_failed string with the last error description from UIUtil.
     */
    public void onLoginFailed() {
        cancelProgress();
        UIUtil.showToast(
                context,
                context.getString(R.string.login_failed,
                        UIUtil.getErrorDesc()));
    }

    public void onLoginSuccess() {
        cancelProgress();
    }

    private void showLoginProgress() {
        UIUtil.showProgressDialog(context, R.string.login_process_tip);
    }

    private void cancelProgress() {
        UIUtil.cancelProgressDialog();
    }

    /**
     * Runs on the Looper of the thread that built the controller, so toasts and dialog calls
     * happen there even though results come from worker threads. Codes: 2 start, 3 cancel
     * progress, 4 success, 5 failure, 6 locked account with a message string, 7 to 9
     * verification-code results.
     */
    private final class MsgHandler extends Handler

    {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 4:
                    onLoginSuccess();
                    break;
                case 5:
                    onLoginFailed();
                    break;
                case 2:
                    // login started; nothing to do
                    break;
                case 3:
                    cancelProgress();
                    break;
                case 7:
                    cancelProgress();
                    UIUtil.showToast(context,
                            R.string.login_user_password_error);
                    // For code 7, obj is the ServInfo passed by handleLoginSuccess.
                    ServInfo info = (ServInfo) msg.obj;
                    if (!TextUtils.isEmpty(info.getVerifCode())) {
                        TextUtils.isEmpty(info.getVerifCodeKey());
                    }
                    break;
                case 8:
                    cancelProgress();
                    UIUtil.showToast(context, R.string.login_verifcode_err);
                    break;
                case 9:
                    cancelProgress();
                    UIUtil.showToast(context, R.string.login_verifcode_invalide);
                    break;
                // Here obj is the localized lock message built in handleLoginSuccess.
                case 6:
                    cancelProgress();
                    UIUtil.showToast(context, msg.obj.toString());
                    break;
                default:
                    // Unknown codes are turned into a failure message, so they end in
                    // onLoginFailed.
                    handler.sendEmptyMessage(5);
            }
        }
    }
}
