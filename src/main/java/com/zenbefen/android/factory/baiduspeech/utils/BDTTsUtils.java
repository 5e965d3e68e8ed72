/*
 * Wraps the Baidu SpeechSynthesizer singleton for online text-to-speech. The constructor stores a
 * context and a listener, and initialTts reads the credentials from ConfigureUtils.config_map,
 * applies the voice, speed and model-file settings held in fields, and starts the engine. After
 * that, speak, batchSpeak, pause, resume and stop forward to the engine. The voice and speed
 * setters only take effect if called before initialTts, because their fields are read nowhere
 * else. The static ExitsSpeechFile check stands apart and reads only configuration and external
 * storage.
 */
package com.zenbefen.android.factory.baiduspeech.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.baidu.tts.client.SpeechSynthesizeBag;
import com.baidu.tts.client.SpeechSynthesizer;
import com.baidu.tts.client.SpeechSynthesizerListener;
import com.baidu.tts.client.TtsMode;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.util.ConvertUtils;

import java.io.File;
import java.util.List;
import java.util.Map;

public class BDTTsUtils {

    public static final String Tag = "BDTTsUtils";

    private Context mContext;

    /**
     * Root of external storage, resolved once when the class loads; the model, licence and offline
     * directory paths below are all built under it.
     */
    public static final String mSampleDirPath = Environment.getExternalStorageDirectory().toString();

    /**
     * Null until initialTts runs; speak, batchSpeak, pause, resume and stop dereference it, so
     * they need initialTts first, while releaseSource checks for null.
     */
    public SpeechSynthesizer mSpeechSynthesizer;

    public SpeechSynthesizerListener mSpeechSynthesizerListener;

    /**
     * 合成语速
     */
    private String paramSpeed = "5";
    /**
     * Only the exact value "女声" selects the female model and speaker "0"; any other string selects
     * the male model and speaker "1".
     */
    private String speekModel_cn = "女声";
    private String online_speekModel_cn = "0";
    /**
     * Set true by speak, batchSpeak and resume and false by pause; the engine's listener callbacks
     * do not update it.
     */
    private boolean mPlayState = false;

    public BDTTsUtils(Context mContext, SpeechSynthesizerListener mSpeechSynthesizerListener) {
        this.mContext = mContext;
        this.mSpeechSynthesizerListener = mSpeechSynthesizerListener;
    }

    public void initialTts() {
        this.mSpeechSynthesizer = SpeechSynthesizer.getInstance();
        mSpeechSynthesizer.setContext(mContext);
        mSpeechSynthesizer.setSpeechSynthesizerListener(mSpeechSynthesizerListener);
        Map<String, String> msalist = ConfigureUtils.config_map;
        String appId = ConfigureUtils.getMultiValue(msalist,"thirdparty/CompBaiduSpeech/appid","YOUR_BAIDU_SPEECH_APP_ID");
        String apikey= ConfigureUtils.getMultiValue(msalist,"thirdparty/CompBaiduSpeech/appkey","YOUR_BAIDU_SPEECH_API_KEY");
        String secretKey= ConfigureUtils.getMultiValue(msalist,"thirdparty/CompBaiduSpeech/secret","YOUR_BAIDU_SPEECH_SECRET_KEY");
        String appDefaultId = "111111";
        String apikeyDefault = "111111";
        String secretKeyDefault = "111111";
        // 任一配置项为"111111"时，全部使用默认值
        if (TextUtils.equals(appDefaultId,appId) ||
        TextUtils.equals(apikeyDefault,apikey ) ||
        TextUtils.equals(secretKeyDefault,secretKey)){
            appId = "YOUR_BAIDU_SPEECH_APP_ID";
            apikey= "YOUR_BAIDU_SPEECH_API_KEY";
            secretKey=   "YOUR_BAIDU_SPEECH_SECRET_KEY";
        }
        this.mSpeechSynthesizer.setAppId(appId);
        this.mSpeechSynthesizer.setApiKey(apikey, secretKey);

        // 文本模型文件路径
        this.mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_TTS_TEXT_MODEL_FILE, mSampleDirPath + "/bd_etts_text.dat");
        // 声学模型文件路径及说话人
        if ("女声".equals(speekModel_cn)) {
            this.mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_TTS_SPEECH_MODEL_FILE, mSampleDirPath + "/bd_etts_speech_female.dat");
            this.mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_SPEAKER, "0");
        } else {
            this.mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_TTS_SPEECH_MODEL_FILE, mSampleDirPath + "/bd_etts_speech_male.dat");
            this.mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_SPEAKER, "1");
        }

        //设置临时授权文件路径
        this.mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_TTS_LICENCE_FILE, mSampleDirPath + "/temp_license");

        //设置合成语速
        this.mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_SPEED, paramSpeed);
        // All parameters are set before initTts below, so the engine starts with the values
        // gathered here.
        this.mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_MIX_MODE, SpeechSynthesizer.MIX_MODE_HIGH_SPEED_NETWORK);

        // 初始化tts
        this.mSpeechSynthesizer.initTts(TtsMode.ONLINE);
    }

    public boolean isPlaying() {
        return mPlayState;
    }

    public void speak(String str) {
        // Empty or null text is replaced by a fixed message meaning "speech synthesis failed", so
        // the engine never receives an empty string.
        if(TextUtils.isEmpty(str)){
            str = "语音合成失败";
        }
        mSpeechSynthesizer.speak(str);
        mPlayState = true;
    }

    public void batchSpeak(List<SpeechSynthesizeBag> bags) {
        mSpeechSynthesizer.batchSpeak(bags);
        mPlayState = true;
    }

    /**
     * 判断是否需要下载数据文件
     */
    public static boolean ExitsSpeechFile() {
        // When the "attrs/isNeedDownloadVoiceZip" setting converts to false (its default is "0"),
        // no download is needed and the method returns true without touching storage.
        if (!ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/isNeedDownloadVoiceZip", "0"))) {
            return true;
        }
        // The directory is created when missing, so the check below passes and the result is
        // whether its reported length is under 40,000,000 bytes; a length of 0 returns true, and
        // if creation fails neither check passes and false is returned.
        File file = new File(mSampleDirPath, "offline_femal+male");
        if (!file.exists()) {
            file.mkdirs();
        }

        boolean underSizeLimit = false;

        if (file.exists() || file.isFile()) {
            underSizeLimit = file.length() < 40000000;
        }
        return underSizeLimit;
    }

    public void pause() {
        mSpeechSynthesizer.pause();
        mPlayState = false;
    }

    public void resume() {
        mSpeechSynthesizer.resume();
        mPlayState = true;

    }

    /**
     * Unlike pause, stop leaves mPlayState as it is.
     */
    public void stop() {
        mSpeechSynthesizer.stop();
    }

    //合成时候的资源回收
    public void releaseSource() {
        // Guards against a call made before initialTts, while the synthesizer field is still null;
        // stop is issued before release.
        if (this.mSpeechSynthesizer != null) {
            this.mSpeechSynthesizer.stop();
            this.mSpeechSynthesizer.release();
        }
    }

    public void setOnline_speekModel_cn(String online_speekModel_cn) {
        this.online_speekModel_cn = online_speekModel_cn;
    }

    public void setSpeekModel_cn(String speekModel_cn) {
        this.speekModel_cn = speekModel_cn;
    }

    public void setParamSpeed(String paramSpeed) {
        this.paramSpeed = paramSpeed;
    }

    /**
     * Writes the same speed field as setParamSpeed, so either one must be called before initialTts
     * to change the rate.
     */
    public void setChangeSpeech(String changeSpeech) {
        this.paramSpeed = changeSpeech;
    }
}
