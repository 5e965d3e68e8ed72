package com.zenbefen.android.factory.beans;

import java.io.Serializable;

public class LiveRoomContentStyle14Bean implements Serializable {

    private String live_status;
    private String title;
    private String num;
    private ImageData indexpic;
    private String publish_time;
    private String site_id;
    private String outlink;

    public String getLive_status() {
        return live_status;
    }

    public String getTitle() {
        return title;
    }

    public String getNum() {
        return num;
    }

    public ImageData getIndexpic() {
        return indexpic;
    }

    public void setIndexpic(ImageData indexpic) {
        this.indexpic = indexpic;
    }

    public String getPublish_time() {
        return publish_time;
    }

    public String getSite_id() {
        return site_id;
    }

    public String getOutlink() {
        return outlink;
    }
}
