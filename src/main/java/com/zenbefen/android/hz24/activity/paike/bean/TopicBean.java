/*
 * Carries a topic as a Parcelable. The Parcel constructor reads back the nine fields in the order
 * writeToParcel writes them, and CREATOR is the entry point the platform uses to rebuild it. There
 * are no setters, so the only ways in are that constructor and the no-argument one, which leaves
 * strings null and numbers zero.
 */
package com.zenbefen.android.hz24.activity.paike.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class TopicBean implements Parcelable {
    private String thumbPicUrl;
    private String name;
    private String description;
    private String joinCount;
    private String addTime;
    private int type;
    private String content;
    private long id;
    private String topicShareUrl;

    public String getThumbPicUrl() {
        return thumbPicUrl;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getJoinCount() {
        return joinCount;
    }

    public String getAddTime() {
        return addTime;
    }

    public int getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public long getId() {
        return id;
    }

    public String getTopicShareUrl() {
        return topicShareUrl;
    }

    public TopicBean() {
    }

    /**
     * Must mirror writeToParcel: five strings, the int type, content, the long id, then
     * topicShareUrl. Any mismatch shifts every later read.
     */
    protected TopicBean(Parcel in) {
        thumbPicUrl = in.readString();
        name = in.readString();
        description = in.readString();
        joinCount = in.readString();
        addTime = in.readString();
        type = in.readInt();
        content = in.readString();
        id = in.readLong();
        topicShareUrl = in.readString();
    }

    @Override
    public int describeContents() {
        // Zero means no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(thumbPicUrl);
        dest.writeString(name);
        dest.writeString(description);
        dest.writeString(joinCount);
        dest.writeString(addTime);
        dest.writeInt(type);
        dest.writeString(content);
        dest.writeLong(id);
        dest.writeString(topicShareUrl);
    }

    /**
     * Looked up by the platform through this public static field; newArray returns an array of
     * nulls.
     */
    public static final Creator<TopicBean> CREATOR = new Creator<TopicBean>() {
        @Override
        public TopicBean createFromParcel(Parcel in) {
            return new TopicBean(in);
        }

        @Override
        public TopicBean[] newArray(int size) {
            return new TopicBean[size];
        }
    };
}
