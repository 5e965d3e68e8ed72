package com.zenbefen.android.factory.bean;

import java.io.Serializable;

public class SpotLiveInfo implements Serializable {

    private int ratioWidth;
    private int ratioHeight;
    private String name;
    private String type;
    private ImageData indexPic;
    private String is_svideo;
    private String id;
    private String url;
    private String play_stream;
    private String playUrl;

    public int getRatioWidth() {
        return ratioWidth;
    }

    public int getRatioHeight() {
        return ratioHeight;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public ImageData getIndexPic() {
        return indexPic;
    }

    public String getIs_svideo() {
        return is_svideo;
    }

    public String getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public String getPlay_stream() {
        return play_stream;
    }

    public String getPlayUrl() {
        return playUrl;
    }
}
