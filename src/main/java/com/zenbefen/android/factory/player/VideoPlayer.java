/*
 * Builds video players by reflection, so player classes that may be absent from the build are
 * loaded by name at run time. The createVideoPlayer overloads choose the plain "Standard" player
 * or the danmaku-capable "Pro" player from Variable.HASDANMU and hasLib. Each Standard or Pro
 * getter reads the configured style, maps it to a class name and passes it to getInstance, which
 * returns null on any failure. getVideoView separately wraps an optional QiNiuPlayer in an
 * IVideoPlayer proxy.
 */
package com.zenbefen.android.factory.player;

import android.content.Context;

import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.LogUtil;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;

public class VideoPlayer {

	/**
	 * Set only in the static block when the danmaku library class loads; while false, every
	 * createVideoPlayer overload falls back to a Standard player.
	 */
	public static boolean hasLib = false;

	/**
	 * Set by getVideoView as soon as the QiNiuPlayer class is found, before its constructor is
	 * looked up, and never cleared here.
	 */
	public static boolean openQiuNiu = false;

	static {
		try {
			// Class.forName throws instead of returning null for a missing class, so an absent
			// library lands in the catch and leaves hasLib false.
			if (Class.forName("master.flame.danmaku.impl.DanmakuUtil") != null) {
				hasLib = true;
			}
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 创建播放器
	 *
	 * @param context
	 * @param playerType 播放器样式
	 */
	public static VideoPlayerBase createVideoPlayer(Context context, int playerType) {
		// Standard is used when HASDANMU is 0 or the library is absent; otherwise the Pro player
		// receives the caller's playerType.
		if (Variable.HASDANMU == 0 || !hasLib) {
			return getVideoPlayerStandard(context, playerType);
		} else {
			return getVideoPlayerPro(context, playerType);
		}
	}

	/**
	 * 创建播放器，默认样式
	 *
	 * @param context
	 */
	public static VideoPlayerBase createVideoPlayer(Context context) {
		if (Variable.HASDANMU == 0 || !hasLib) {
			return getVideoPlayerStandard(context);
		} else {
			return getVideoPlayerPro(context, 11);
		}
	}

	/**
	 * 创建播放器
	 *
	 * @param context
	 * @param needDanmu 是否需要弹幕
	 */
	public static VideoPlayerBase createVideoPlayer(Context context, boolean needDanmu) {
		// needDanmu can only narrow the choice: false forces Standard even when danmaku is
		// available.
		if (!needDanmu || (Variable.HASDANMU == 0 || !hasLib)) {
			return getVideoPlayerStandard(context);
		} else {
			return getVideoPlayerPro(context);
		}
	}

	public static IVideoPlayer getVideoView(final Context mContext) {
		Class clazz = null;
		try {
			clazz = Class.forName("com.zenbefen.android.factory.QiNiuPlayer");
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		if (clazz == null) {
			return new NormalPlayer(mContext);
		} else {
			Class<?>[] parameterTypes = {Context.class};
			try {
				openQiuNiu = true;
				Constructor c = clazz.getConstructor(parameterTypes);
				try {
					Object o = c.newInstance(new Object[]{mContext});

					VideoPlayerHandler videoPlayerHandler = new VideoPlayerHandler(o);
					// Callers reach the instance only through the dynamic proxy, so every
					// IVideoPlayer call is routed through VideoPlayerHandler.
					return (IVideoPlayer) Proxy.newProxyInstance(o.getClass().getClassLoader(), new Class[]{IVideoPlayer.class}, videoPlayerHandler);
				} catch (InstantiationException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					e.printStackTrace();
				}
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			}
		}
		// Reached only when QiNiuPlayer exists but its Context constructor is missing or throws,
		// so callers must handle null.
		return null;
	}

	/**
	 * 视频界面播放中
	 *
	 * @param context
	 * @return
	 */
	public static VideoPlayerBase getVideoPlayerStandard(Context context) {
		String playerType = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/playerType", "CompPlayerStyle1");//后台配置的播放器样式

		// Every "CompPlayer" in the style becomes "VideoPlayerStandard", so the default
		// "CompPlayerStyle1" resolves to PLAYER_PACKAGE_NAME + "VideoPlayerStandardStyle1".
		return (VideoPlayerBase) getInstance(Variable.PLAYER_PACKAGE_NAME + playerType.replace("CompPlayer", "VideoPlayerStandard"),
				new Class[]{Context.class, int.class}, new Object[]{context, 11});
	}

	/**
	 * 根据样式类型返回对应播放器
	 * @param context
	 * @param playerStyle
	 * @return
	 */
	public static VideoPlayerBase getVideoPlayerStyleStandard(Context context, String playerStyle) {
		VideoPlayerBase videoPlayerBase = null;
		try {
			// Here the style comes from the caller instead of the config map; an exception, such
			// as from a null playerStyle, is logged under the "hoge" tag and null is returned.
			videoPlayerBase = (VideoPlayerBase) getInstance(Variable.PLAYER_PACKAGE_NAME + playerStyle.replace("CompPlayer", "VideoPlayerStandard"),
					new Class[]{Context.class, int.class}, new Object[]{context, 11});
		} catch (Exception e) {
			LogUtil.e("hoge", "get video play " + playerStyle + " failed");
		}
		return videoPlayerBase;
	}


	/**
	 * 视频界面播放中
	 *
	 * @param context
	 * @param playerType
	 * @return
	 */
	public static VideoPlayerBase getVideoPlayerStandard(Context context, int playerType) {
		String playerStyle = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/playerType", "CompPlayerStyle1");//后台配置的播放器样式

		return (VideoPlayerBase) getInstance(Variable.PLAYER_PACKAGE_NAME + playerStyle.replace("CompPlayer", "VideoPlayerStandard"),
				new Class[]{Context.class, int.class}, new Object[]{context, playerType});
	}

	/**
	 * 视频界面播放中
	 * @param context
	 * @param playerType
	 * @param modleType
	 * @return
	 */
	public static VideoPlayerBase getVideoPlayerStandard(Context context, int playerType, int modleType) {

		String playerStyle = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/playerType", "CompPlayerStyle1");//后台配置的播放器样式

		return (VideoPlayerBase) getInstance(Variable.PLAYER_PACKAGE_NAME + playerStyle.replace("CompPlayer", "VideoPlayerStandard"),
				new Class[]{Context.class, int.class, int.class}, new Object[]{context, playerType, modleType});
	}

	/**
	 * danmu界面播放中
	 *
	 * @param context
	 * @return
	 */
	public static VideoPlayerBase getVideoPlayerPro(Context context) {

		// Same mapping as the Standard getters but to "VideoPlayerPro", e.g. "CompPlayerStyle1"
		// becomes "VideoPlayerProStyle1".
		String playerType = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/playerType", "CompPlayerStyle1");

		//由CompPlayerStyle换为VideoPlayerPro
		return (VideoPlayerBase) getInstance(Variable.PLAYER_PACKAGE_NAME + playerType.replace("CompPlayer", "VideoPlayerPro"),
				new Class[]{Context.class}, new Object[]{context});

	}

	/**
	 * danmu界面播放中
	 *
	 * @param context
	 * @param playerType
	 * @return
	 */
	public static VideoPlayerBase getVideoPlayerPro(Context context, int playerType) {
		String playerStyle = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/playerType", "CompPlayerStyle1");

		//由CompPlayerStyle换为VideoPlayerPro
		return (VideoPlayerBase) getInstance(Variable.PLAYER_PACKAGE_NAME + playerStyle.replace("CompPlayer", "VideoPlayerPro"),
				new Class[]{Context.class, int.class}, new Object[]{context, playerType});
	}

	/**
	 * danmu界面播放中
	 *
	 * @param context
	 * @param playerType
	 * @param UserTencent 是否是用腾讯播放器
	 * @return
	 */
	public static VideoPlayerBase getVideoPlayerPro(Context context, int playerType, boolean UserTencent) {
		// getConstructor matches parameter types exactly, so the target class needs a primitive
		// boolean parameter; a Boolean one would not be found.
		String playerStyle = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/playerType", "CompPlayerStyle1");

		//由CompPlayerStyle换为VideoPlayerPro
		return (VideoPlayerBase) getInstance(Variable.PLAYER_PACKAGE_NAME + playerStyle.replace("CompPlayer", "VideoPlayerPro"),
				new Class[]{Context.class, int.class, boolean.class}, new Object[]{context, playerType, UserTencent});
	}

	/**
	 * danmu界面播放中
	 * @param context
	 * @param playerType
	 * @param modleType
	 * @return
	 */
	public static VideoPlayerBase getVideoPlayerPro(Context context, int playerType, int modleType) {
		String playerStyle = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/playerType", "CompPlayerStyle1");

		//由CompPlayerStyle换为VideoPlayerPro
		return (VideoPlayerBase) getInstance(Variable.PLAYER_PACKAGE_NAME + playerStyle.replace("CompPlayer", "VideoPlayerPro"),
				new Class[]{Context.class, int.class, int.class}, new Object[]{context, playerType, modleType});
	}

	private static Object getInstance(String str, Class<?>[] classes, Object[] objects) {
		try {
			// An unknown class, a constructor without exactly these parameter types, or a throwing
			// constructor is logged with its toString and becomes null.
			Class<?> cls = Class.forName(str);
			Constructor<?> con = cls.getConstructor(classes);
			return con.newInstance(objects);
		} catch (Exception e) {
			LogUtil.e(e.toString());
			return null;
		}

	}

}
