package com.zenbefen.android.factory.extension.component;

import com.taobao.weex.bridge.JSCallback;

/**
 * 视频播放器组件
 */
interface IHGUniVideoPlayer {

    /**
     * The values sent as detail.status in the "playStatus" event. Errors are negative, and the JS
     * side compares against these exact numbers.
     */
    int STATUS_LOADING =-1;
    int STATUS_PAUSE= 0;
    int STATUS_PLAYING=1;
    int STATUS_FINISH=2;
    int STATUS_ERROR=-2;


    /**
     * autoPlay="true" 是否自动播放
     * @param auto
     */
    void autoPlay(String auto);


    /**
     * radius="5" 圆角半径
     * @param radius
     */
    void setRadius(String radius);

    /**
     * isVerticalVideo="false" 是否是竖向视频
     * @param isVerticalVideo
     */
    void isVerticalVideo(String isVerticalVideo);


    /**
     * smallPlayer="true" 是否为小播放器
     * @param issmall
     */
    void smallPlayer(String issmall);

    /**
     * forceFullScreen="true" 为 true 时隐藏相关操作视图，否则显示
     * @param issmall
     */
    void forceFullScreen(String issmall);

    /**
     * url="http://www.baidu.com" 视频地址
     * @param url
     */
    void url(String url);

    /**
     * 切换播放视频
     * @param url 含 url 字段的 JSON 字符串，或以 http 开头的视频地址
     * @param jsCallback
     */
    void playUrl(String url,JSCallback jsCallback);

    /**
     * 跳转到对应位置
     * @param timems
     */
    void seekTo(long timems);

    /**
     * 获取当前播放位置
     * @param jsCallback
     */
    void getCurrentPosition(JSCallback jsCallback);



    /**
     * 视频播放状态变更 * @status 视频状态
     * @STATUS_ERROR -2
     * @STATUS_LOADING -1
     * @STATUS_PAUSE  0
     * @STATUS_PLAYING 1
     * @STATUS_FINISH 2
     *
     * status 值
     */

    /**
     * videoScreenState:function(status){},
     * status为1 就是全屏的
     * status为0 就不是全屏的
     * @param status
     */
    void videoScreenState(JSCallback status);

    /**
     *  SeekState 拖动进度结束后的回调
     * function (position) {}
     *  position 为当前播放位置
     *
     * @param status
     */
    void videoSeekState(JSCallback status);

    /**
     *  Finish 播放完成后的回调
     * function (params) {}
     *  params 为空
     *
     */
    void playFinish(JSCallback status);

    /**
     * 重播
     */
    void replay();

    /**
     *  暂停
     */
    void pause();


    /**
     *  继续
     */
    void resume();

    /**
     *  销毁
     */
    void videoDestory();


    /**
     * 进入全屏
     */
    void goFullScreen();

    /**
     * 退出全屏
     */
    void outFullScreen();
}
