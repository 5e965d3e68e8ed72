package com.zenbefen.mediaedit;

import android.content.Context;

import com.zenbefen.mediaedit.listener.OnAuthResultListener;

/**
 * Java entry point to the native library; the static create* methods return int handles that go
 * back into the matching destroy* and composer calls.
 */
public class VideoEditCore {
    static {
        System.loadLibrary("VideoEditCore");
    }
    private OnAuthResultListener onAuthResultListener;
    /**
     * Results are dropped while no listener is set.
     */
    public  void onAuthResult(int success) {
        if (onAuthResultListener==null){
            return;
        }
        onAuthResultListener.onAuthResult(success);
    }

    public void setOnAuthResultListener(OnAuthResultListener onAuthResultListener) {
        this.onAuthResultListener = onAuthResultListener;
    }

    /**
     * Runs native authentication on a new thread, so the listener may be called off the calling
     * thread.
     */
    public void startAuthenticate(final Context context) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                nativeStartAuthenticate(context);
            }
        }).start();

    }

    public native void nativeStartAuthenticate(Context context);
	
	// 初始化接口
	public static native boolean initialize(Context context);
	
	// 反初始化接口
	public static native void uninitialize();
	
	// 获取授权接口
	public static native boolean getAuthResult();

	//设置日志级别
	public static native void setLog(int level);
	
	// 获取版本号
	public static native String getVersion();
		
	// 创建音视频解码器
	public static native int createDemuxer(String path, double trimIn, double trimOut, double sound, boolean mute, boolean isLoop,boolean isMirror);
	
	// 根据图像/视频，创建画中画解码器
	public static native int createPipByVideo(String path, double trimIn, double trimOut, double sound, boolean mute, boolean isLoop,boolean isMirror);
	public static native int createPipByImage(String path);
	
	// 根据图像/视频，创建视频解码器
	public static native int createDemuxerByImage(String path);
	
	// 创建配音解码器
	public static native int createDub(String path, double trimIn, double trimOut);

	// 创建字幕
	public static int createCaption() {
		// An empty path is forwarded as is to the native overload.
		return createCaption("");
	}
	public static native int createCaption(String path);
	
	// 根据图像数据，创建图像
	public static native int createImageWithData(int width, int height, byte[] data);
	
	// 创建水印
	public static native int createWatermark(String path);

	// 创建贴纸
	public static native int createSticker(String path, double trimIn, double trimOut);

	//创建封面帧
	public static native int createFrame(String path);
	
	// 创建转场特效
	public static native int createTransition();
	
	// 创建视频合成器
	public static native int createComposer(int width, int height, int fps, Object window, int format, Object function, Object ptr);
	
	// 销毁音视频解码器
	public static native void destroyDemuxer(int demuxer);
	
	// 销毁画中画解码器
	public static native void destroyPipByVideo(int pip);
	public static native void destroyPipByImage(int pip);

	// 销毁图形解码器
	public static native void destroyDemuxerByImage(int demuxer);
	
	// 销毁配音解码器
	public static native void destroyDub(int dub);

	// 销毁字幕
	public static native void destroyCaption(int caption);
	
	// 销毁水印
	public static native void destroyWatermark(int watermark);

	// 销毁贴纸
	public static native void destroySticker(int sticker);
	
	//销毁封面帧
	public static native void destroyFrame(int frame);
	
	// 销毁转场特效
	public static native void destroyTransition(int transition);
	
	// 销毁合成器
	public static native void destroyComposer(int composer);
	
	// 获取视频合成器时长
	public static native long getDuration(int composer);
	public static native long getComposerDuration(int composer);
	
	// 添加一段媒体项
	public static native boolean addItem(int composer, int item);
		
	// 删除媒体项
	public static native boolean removeItem(int composer, int item);
	
	// 替换媒体项
	public static native boolean replaceItem(int composer, int overlay, int item);
	
	// 更新合成器
	public static native boolean update(int composer);

	// 在合成器中，添加一段OverLay对象
	public static native boolean addOverlay(int composer, int overlay);
	
	// 在合成器中，删除一段OverLay对象
	public static native boolean removeOverlay(int composer, int overlay);
	
	// 设定指定解码器的转场特效
	public static native boolean setTransition(int composer, int demuxer, int transition);

	// 设定转场特效的模式
	public static native boolean setTransitionMode(int transition, int mode);
	
	// 设定解码器的起始时间戳
	public static native boolean setStartTick(int composer, long startTick);
	
	// 通过合成器接口控制视频播放
	public static native boolean play(int composer);
	
	// 通过合成器接口暂停视频播放
	public static native boolean pause(int composer);
	
	// 通过合成器接口设定视频播放位置
	public static native boolean seek(int composer, long tick, boolean autoPlay);

	// 通过合成器设定播放器音量
	public static native void setVolumeGain(int composer, float gain);
	public static native void setOutputVolumeGain(int composer, float gain);
	
	// 通过合成器获取当前播放位置
	public static native long getStartTick(int composer);

	// 设定时长
	public static native boolean setDuration(int composer, long duration);
	
	// 设定分屏模式
	public static native boolean setPosition(int composer, int demuxer, float x, float y, float w, float h);

	// 设定对象级别
	public static native void setLevel(int composer, int level);
	public static native int getLevel(int composer);
	
	// 重置字幕文字内容
	public static native boolean setCaptionText(int caption, String text, String fontPath, int fontSize, int fontColor, int frameColor, int frameSize);

	// 设定指定解码器的背景效果
	public static native boolean setVideoBkgEffect(int composer, int effect);
	
	// 设定指定解码器的视频滤镜
	public static native boolean setVideoFilter(int composer, int filter, float intensity);
	public static native boolean setACVFilter(int composer, byte[] filter);
	
	// 设定指定解码器的淡入淡出
	public static native boolean setFadeInFadeOut(int composer, int fadeIn, int fadeOut);
	
	// 开始导出
	public static native boolean startExport(int composer);
	
	// 终止导出
	public static native void stopExport(int composer);

	/**
	 * Value sets passed to the native setters; bkgEffect_* goes with setVideoBkgEffect and
	 * videoFilter_* goes with setVideoFilter.
	 */
	public final static int bkgEffect_None = 0;
	public final static int bkgEffect_Dim = 1;
	public final static int bkgEffect_Blur = 2;
	public final static int videoFilter_None = 0;
	/**
	 * The ACV filter takes its data from setACVFilter.
	 */
	public final static int videoFilter_ACV = 16;
	public final static int videoFilter_Grey = 1;
	public final static int videoFilter_Memory = 2;
	
	public final static int layout_fit = 0;
	public final static int layout_clip = 1;
	public final static int layout_stretch = 2;

	/**
	 * The count of transMode_* values, which run 0 through 5; keep it in step if a mode is added.
	 */
	public final static int transModeCount = 6;
	public final static int transMode_None = 0;
	public final static int transMode_Blend = 1;
	public final static int transMode_Push = 2;
	public final static int transMode_Fan = 3;
	public final static int transMode_BlendLine = 4;
	public final static int transMode_BlendCircle = 5;


	/**
	 * Levels for setLog; apart from DEFAULT and SILENT they reuse android.util.Log priorities,
	 * with FATAL mapped to ASSERT.
	 */
	public final static int HVE_LOG_DEFAULT = 1; ///< Default log level.
	public final static int HVE_LOG_VERBOSE = android.util.Log.VERBOSE; ///< Verbose logging.
	public final static int HVE_LOG_DEBUG = android.util.Log.DEBUG; ///< Debug logging.
	public final static int HVE_LOG_INFO = android.util.Log.INFO; ///< Informational logging.
	public final static int HVE_LOG_WARN = android.util.Log.WARN; ///< Warning logging.
	public final static int HVE_LOG_ERROR = android.util.Log.ERROR; ///< Error logging.
	public final static int HVE_LOG_FATAL = android.util.Log.ASSERT; ///< Fatal logging.
	public final static int HVE_LOG_SILENT = 8; ///< Silence.
};
