// Stand-in for the Java side of the video-editing engine (com.zenbefen.mediaedit, whose native library
// libVideoEditCore is not part of this build), beside JRecorder. The engine is absent and renders nothing:
// initialize and the boolean calls not named below answer false, the create* calls other than a demuxer's and a
// composer's answer the handle 0 that the screens take as failed (an export ends as failed, JRecorder
// too), the others do nothing, and authentication reports 0 (not authorised). A demuxer reads its file's
// length with the platform's MediaMetadataRetriever, which getDuration answers (a file of unknown length
// gets the handle 0). A composer keeps its items (addItem, removeItem; their summed length is
// getComposerDuration, an item's start getStartTick) and a playhead that play, pause, seek and
// setStartTick move at the clock's pace (getStartTick of the composer), reported to the callback object
// given to createComposer through its onStatus(status, tick) on the main thread: every period while it
// plays (PLAYING 1), once when paused or moved (PAUSED 0), and END (2) at the end, where it stops and goes
// back to 0.
package com.zenbefen.mediaedit;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.zenbefen.mediaedit.listener.OnAuthResultListener;

/**
 * Java entry point to the native library; the static create* methods return int handles that go
 * back into the matching destroy* and composer calls.
 */
public class VideoEditCore {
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

    public void nativeStartAuthenticate(Context context) { onAuthResult(0); }
	
	// 初始化接口
	public static boolean initialize(Context context) { return false; }
	
	// 反初始化接口
	public static void uninitialize() {}
	
	// 获取授权接口
	public static boolean getAuthResult() { return false; }

	//设置日志级别
	public static void setLog(int level) {}
	
	// 获取版本号
	public static String getVersion() { return ""; }
		
	// 创建音视频解码器
	public static int createDemuxer(String path, double trimIn, double trimOut, double sound, boolean mute, boolean isLoop,boolean isMirror) {
		long length = 0;
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		try {
			retriever.setDataSource(path);
			String ms = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
			length = ms == null ? 0 : Long.parseLong(ms);
			retriever.release();
		} catch (Exception e) {
			length = 0;
		}
		if (length <= 0) {
			return 0;
		}
		int demuxer = HANDLES.incrementAndGet();
		LENGTHS.put(demuxer, Math.round(length * (trimOut - trimIn)));
		return demuxer;
	}

	private static final java.util.concurrent.atomic.AtomicInteger HANDLES = new java.util.concurrent.atomic.AtomicInteger();
	private static final java.util.Map<Integer, Long> LENGTHS = new java.util.concurrent.ConcurrentHashMap<>();
	private static final java.util.Map<Integer, Composer> COMPOSERS = new java.util.concurrent.ConcurrentHashMap<>();

	private static final int PAUSED = 0;
	private static final int PLAYING = 1;
	private static final int END = 2;

	/**
	 * A composer's items in order and its playhead: at tick when it last moved (since, on the clock),
	 * on from there while playing. Its reports run on the main thread's Handler.
	 */
	private static final class Composer implements Runnable {
		final java.util.List<Integer> items = new java.util.concurrent.CopyOnWriteArrayList<>();
		final Handler clock = new Handler(Looper.getMainLooper());
		final Object callback;
		final int period;
		long tick;
		long since;
		boolean playing;

		Composer(Object callback, int period) {
			this.callback = callback;
			this.period = Math.max(1, period);
		}

		long duration() {
			long sum = 0;
			for (int item : items) {
				sum += getDuration(item);
			}
			return sum;
		}

		synchronized long position() {
			return playing ? Math.min(tick + SystemClock.uptimeMillis() - since, duration()) : tick;
		}

		synchronized boolean move(long to, boolean play) {
			tick = Math.max(0, Math.min(to, duration()));
			since = SystemClock.uptimeMillis();
			playing = play;
			clock.removeCallbacks(this);
			clock.post(this);
			return true;
		}

		@Override
		public void run() {
			int status;
			long at;
			synchronized (this) {
				at = position();
				status = !playing ? PAUSED : at < duration() ? PLAYING : END;
				if (status == PLAYING) {
					clock.postDelayed(this, period);
				} else if (status == END) {
					playing = false;
					tick = 0;
				}
			}
			try {
				callback.getClass().getMethod("onStatus", int.class, long.class).invoke(callback, status, at);
			} catch (java.lang.reflect.InvocationTargetException e) {
				throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause() : new IllegalStateException(e.getCause());
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(e);
			}
		}
	}
	
	// 根据图像/视频，创建画中画解码器
	public static int createPipByVideo(String path, double trimIn, double trimOut, double sound, boolean mute, boolean isLoop,boolean isMirror) { return 0; }
	public static int createPipByImage(String path) { return 0; }
	
	// 根据图像/视频，创建视频解码器
	public static int createDemuxerByImage(String path) { return 0; }
	
	// 创建配音解码器
	public static int createDub(String path, double trimIn, double trimOut) { return 0; }

	// 创建字幕
	public static int createCaption() {
		// An empty path is forwarded as is to the native overload.
		return createCaption("");
	}
	public static int createCaption(String path) { return 0; }
	
	// 根据图像数据，创建图像
	public static int createImageWithData(int width, int height, byte[] data) { return 0; }
	
	// 创建水印
	public static int createWatermark(String path) { return 0; }

	// 创建贴纸
	public static int createSticker(String path, double trimIn, double trimOut) { return 0; }

	//创建封面帧
	public static int createFrame(String path) { return 0; }
	
	// 创建转场特效
	public static int createTransition() { return 0; }
	
	// 创建视频合成器
	public static int createComposer(int width, int height, int fps, Object callback, int period, Object surface, Object recorder) {
		int composer = HANDLES.incrementAndGet();
		COMPOSERS.put(composer, new Composer(callback, period));
		return composer;
	}
	
	// 销毁音视频解码器
	public static void destroyDemuxer(int demuxer) { LENGTHS.remove(demuxer); }
	
	// 销毁画中画解码器
	public static void destroyPipByVideo(int pip) {}
	public static void destroyPipByImage(int pip) {}

	// 销毁图形解码器
	public static void destroyDemuxerByImage(int demuxer) {}
	
	// 销毁配音解码器
	public static void destroyDub(int dub) {}

	// 销毁字幕
	public static void destroyCaption(int caption) {}
	
	// 销毁水印
	public static void destroyWatermark(int watermark) {}

	// 销毁贴纸
	public static void destroySticker(int sticker) {}
	
	//销毁封面帧
	public static void destroyFrame(int frame) {}
	
	// 销毁转场特效
	public static void destroyTransition(int transition) {}
	
	// 销毁合成器
	public static void destroyComposer(int composer) {
		Composer c = COMPOSERS.remove(composer);
		if (c != null) {
			synchronized (c) {
				c.playing = false;
				c.clock.removeCallbacks(c);
			}
		}
	}
	
	// 获取视频合成器时长
	public static long getDuration(int composer) { Long length = LENGTHS.get(composer); return length == null ? 0 : length; }
	public static long getComposerDuration(int composer) { Composer c = COMPOSERS.get(composer); return c == null ? 0 : c.duration(); }
	
	// 添加一段媒体项
	public static boolean addItem(int composer, int item) { Composer c = COMPOSERS.get(composer); return c != null && item != 0 && c.items.add(item); }
		
	// 删除媒体项
	public static boolean removeItem(int composer, int item) { Composer c = COMPOSERS.get(composer); return c != null && c.items.remove(Integer.valueOf(item)); }
	
	// 替换媒体项
	public static boolean replaceItem(int composer, int overlay, int item) { return false; }
	
	// 更新合成器
	public static boolean update(int composer) { return COMPOSERS.containsKey(composer); }

	// 在合成器中，添加一段OverLay对象
	public static boolean addOverlay(int composer, int overlay) { return false; }
	
	// 在合成器中，删除一段OverLay对象
	public static boolean removeOverlay(int composer, int overlay) { return false; }
	
	// 设定指定解码器的转场特效
	public static boolean setTransition(int composer, int demuxer, int transition) { return false; }

	// 设定转场特效的模式
	public static boolean setTransitionMode(int transition, int mode) { return false; }
	
	// 设定解码器的起始时间戳
	public static boolean setStartTick(int composer, long startTick) { Composer c = COMPOSERS.get(composer); return c != null && c.move(startTick, c.playing); }
	
	// 通过合成器接口控制视频播放
	public static boolean play(int composer) { Composer c = COMPOSERS.get(composer); return c != null && c.move(c.position(), true); }
	
	// 通过合成器接口暂停视频播放
	public static boolean pause(int composer) { Composer c = COMPOSERS.get(composer); return c != null && c.move(c.position(), false); }
	
	// 通过合成器接口设定视频播放位置
	public static boolean seek(int composer, long tick, boolean autoPlay) { Composer c = COMPOSERS.get(composer); return c != null && c.move(tick, c.playing); }

	// 通过合成器设定播放器音量
	public static void setVolumeGain(int composer, float gain) {}
	public static void setOutputVolumeGain(int composer, float gain) {}
	
	// 通过合成器获取当前播放位置
	public static long getStartTick(int composer) {
		Composer c = COMPOSERS.get(composer);
		if (c != null) {
			return c.position();
		}
		for (Composer of : COMPOSERS.values()) { // an item: where it starts in its composer
			long start = 0;
			for (int item : of.items) {
				if (item == composer) {
					return start;
				}
				start += getDuration(item);
			}
		}
		return 0;
	}

	// 设定时长
	public static boolean setDuration(int composer, long duration) { return false; }
	
	// 设定分屏模式
	public static boolean setPosition(int composer, int demuxer, float x, float y, float w, float h) { return false; }

	// 设定对象级别
	public static void setLevel(int composer, int level) {}
	public static int getLevel(int composer) { return 0; }
	
	// 重置字幕文字内容
	public static boolean setCaptionText(int caption, String text, String fontPath, int fontSize, int fontColor, int frameColor, int frameSize) { return false; }

	// 设定指定解码器的背景效果
	public static boolean setVideoBkgEffect(int composer, int effect) { return false; }
	
	// 设定指定解码器的视频滤镜
	public static boolean setVideoFilter(int composer, int filter, float intensity) { return false; }
	public static boolean setACVFilter(int composer, byte[] filter) { return false; }
	
	// 设定指定解码器的淡入淡出
	public static boolean setFadeInFadeOut(int composer, int fadeIn, int fadeOut) { return false; }
	
	// 开始导出
	public static boolean startExport(int composer) { return false; }
	
	// 终止导出
	public static void stopExport(int composer) {}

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
