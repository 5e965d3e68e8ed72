/*
 * Holds one live-room content item: status, title, num, publish time, site id, outlink, brief, id
 * and order id as strings, an ImageData index picture and a nested SubscribeBean. The first seven
 * fields, live_status through outlink, have getters and setters; brief, id, order_id and subscribe
 * can only be set. SubscribeBean in turn holds five set-only values: brief, site id, name, an
 * is_subscribe string and its own ImageData picture.
 */
package com.zenbefen.android.factory.beans;

import com.zenbefen.android.factory.bean.ImageData;
import java.io.Serializable;

public class LiveRoomContentStyle14Bean implements Serializable {

    private String live_status;
    private String title;
    private String num;
    /**
     * indexpic is an ImageData object; serializing this bean also serializes it, so ImageData
     * instances must be serializable.
     */
    private ImageData indexpic;
    private String publish_time;
    private String site_id;
    private String outlink;
    private String brief;
    /**
     * id and order_id are strings, so sorting by them as text puts "10" before "9"; parse them
     * first when they hold numbers and numeric order matters.
     */
    private String id;
    private String order_id;
    private SubscribeBean subscribe;

    public String getLive_status() {
        return live_status;
    }

    public void setLive_status(String live_status) {
        this.live_status = live_status;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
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

    public void setPublish_time(String publish_time) {
        this.publish_time = publish_time;
    }

    public String getSite_id() {
        return site_id;
    }

    public void setSite_id(String site_id) {
        this.site_id = site_id;
    }

    public String getOutlink() {
        return outlink;
    }

    public void setOutlink(String outlink) {
        this.outlink = outlink;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public void setSubscribe(SubscribeBean subscribe) {
        this.subscribe = subscribe;
    }

    /**
     * Static nested class, so it holds no reference to an enclosing bean and can be created on its
     * own; it must be Serializable itself because the outer subscribe field is serialized along
     * with the outer bean.
     */
    public static class SubscribeBean implements Serializable {

        private String brief;
        private String site_id;
        private String name;
        /**
         * is_subscribe is a string, not a boolean, and nothing here fixes which strings mean yes
         * or no.
         */
        private String is_subscribe;
        private ImageData indexpic;

        public void setBrief(String brief) {
            this.brief = brief;
        }

        public void setSite_id(String site_id) {
            this.site_id = site_id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setIs_subscribe(String is_subscribe) {
            this.is_subscribe = is_subscribe;
        }

        public void setIndexpic(ImageData indexpic) {
            this.indexpic = indexpic;
        }
    }
}
