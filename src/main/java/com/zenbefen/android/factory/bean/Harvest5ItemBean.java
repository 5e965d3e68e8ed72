package com.zenbefen.android.factory.bean;

import java.io.Serializable;

public class Harvest5ItemBean implements Serializable {

    private String outlink;
    private String id;
    private String title;
    private String content_fromid;
    private String module_id;
    private String content_id;
    private String imgUrl;
    private String publish_time;
    private String content_url;
    private String bundle_id;
    private String brief;
    private String column_id;
    private String column_name;
    private SubscribeBean subscribeBean;
    private String site_id;
    private String response;
    private boolean ad;

    public String getOutlink() {
        return outlink;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent_fromid() {
        return content_fromid;
    }

    public String getModule_id() {
        return module_id;
    }

    public String getContent_id() {
        return content_id;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getPublish_time() {
        return publish_time;
    }

    public String getContent_url() {
        return content_url;
    }

    public String getBundle_id() {
        return bundle_id;
    }

    public String getBrief() {
        return brief;
    }

    public String getColumn_id() {
        return column_id;
    }

    public String getColumn_name() {
        return column_name;
    }

    public SubscribeBean getSubscribeBean() {
        return subscribeBean;
    }

    public String getSite_id() {
        return site_id;
    }

    public String getResponse() {
        return response;
    }

    public boolean isAd() {
        return ad;
    }
}
