package com.zenbefen.android.hz24.data;

/**
 * One programme as its detail (media getVideoDetail) gives it: its name, brief, picture and the address it plays from.
 */
public class VideoInfoVo {
    private String id;
    private String name;
    private String brief;
    private String pic_url;
    private String url;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getBrief() {
        return brief;
    }

    public String getPic_url() {
        return pic_url;
    }

    public String getUrl() {
        return url;
    }
}
