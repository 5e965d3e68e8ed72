/*
 * Describes one live stream entry: its id, name, type, cover picture, a short-video marker, a url,
 * a direct playUrl, a ratio width and height, and a nested PlayStream with one address per
 * protocol. playUrl and the three PlayStream addresses are stored apart, and nothing here chooses
 * between them, so callers pick one and must handle any of them being null.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

public class SpotLiveInfo implements Serializable {

    /**
     * ratioWidth and ratioHeight default to 0. For a 16 by 9 ratio at a width of 1080, the height
     * is 1080 * 9 / 16 = 607 in int math, and a zero ratioWidth would throw ArithmeticException.
     */
    private int ratioWidth;
    private int ratioHeight;
    private String name;
    private String type;
    private ImageData indexPic;
    /**
     * is_svideo is a String, not a boolean, so checks must compare text and handle null.
     */
    private String is_svideo;
    private String id;
    private String url;
    /**
     * play_stream is null until set, so a call such as getPlay_stream().getHls() needs a null
     * check first.
     */
    private PlayStream play_stream;
    private String playUrl;

    public int getRatioWidth() {
        return ratioWidth;
    }

    public void setRatioWidth(int ratioWidth) {
        this.ratioWidth = ratioWidth;
    }

    public int getRatioHeight() {
        return ratioHeight;
    }

    public void setRatioHeight(int ratioHeight) {
        this.ratioHeight = ratioHeight;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public ImageData getIndexPic() {
        return indexPic;
    }

    public void setIndexPic(ImageData indexPic) {
        this.indexPic = indexPic;
    }

    public String getIs_svideo() {
        return is_svideo;
    }

    public void setIs_svideo(String is_svideo) {
        this.is_svideo = is_svideo;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public PlayStream getPlay_stream() {
        return play_stream;
    }

    public void setPlay_stream(PlayStream play_stream) {
        this.play_stream = play_stream;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    /**
     * The addresses of the live stream, one per protocol.
     */
    public static class PlayStream implements Serializable {
        private String hls;
        private String rtmp;
        private String flv;

        public String getHls() {
            return hls;
        }

        public void setHls(String hls) {
            this.hls = hls;
        }

        public String getRtmp() {
            return rtmp;
        }

        public void setRtmp(String rtmp) {
            this.rtmp = rtmp;
        }

        public String getFlv() {
            return flv;
        }

        public void setFlv(String flv) {
            this.flv = flv;
        }
    }
}
