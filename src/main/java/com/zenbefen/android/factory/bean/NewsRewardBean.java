/*
 * Holds six string fields for a goods item and a score entry, reached through plain getters and
 * setters, and carries them between Android components as a Parcelable. writeToParcel writes the
 * six strings in declaration order. CREATOR rebuilds an instance through the Parcel constructor,
 * which reads them back in the same order. A parcel stores values by position rather than by name,
 * so the write and read sequences must stay matched.
 */
package com.zenbefen.android.factory.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class NewsRewardBean implements Parcelable {

    private String goods_id;
    private String goods_title;
    private String goods_img;
    private String scoreName;
    private String scoreIcon;
    private String scoreSlug;

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getGoods_title() {
        return goods_title;
    }

    public void setGoods_title(String goods_title) {
        this.goods_title = goods_title;
    }

    public String getGoods_img() {
        return goods_img;
    }

    public void setGoods_img(String goods_img) {
        this.goods_img = goods_img;
    }

    public String getScoreName() {
        return scoreName;
    }

    public void setScoreName(String scoreName) {
        this.scoreName = scoreName;
    }

    public String getScoreIcon() {
        return scoreIcon;
    }

    public void setScoreIcon(String scoreIcon) {
        this.scoreIcon = scoreIcon;
    }

    public String getScoreSlug() {
        return scoreSlug;
    }

    public void setScoreSlug(String scoreSlug) {
        this.scoreSlug = scoreSlug;
    }


    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors, which holds because only strings are
        // written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.goods_id);
        dest.writeString(this.goods_title);
        dest.writeString(this.goods_img);
        dest.writeString(this.scoreName);
        dest.writeString(this.scoreIcon);
        dest.writeString(this.scoreSlug);
    }

    public NewsRewardBean() {
    }

    /**
     * Each read must match writeToParcel one for one: adding a field to one side only shifts every
     * later value into the wrong field.
     */
    protected NewsRewardBean(Parcel in) {
        this.goods_id = in.readString();
        this.goods_title = in.readString();
        this.goods_img = in.readString();
        this.scoreName = in.readString();
        this.scoreIcon = in.readString();
        this.scoreSlug = in.readString();
    }

    public static final Parcelable.Creator<NewsRewardBean> CREATOR = new Parcelable.Creator<NewsRewardBean>() {
        @Override
        public NewsRewardBean createFromParcel(Parcel source) {
            return new NewsRewardBean(source);
        }

        @Override
        public NewsRewardBean[] newArray(int size) {
            return new NewsRewardBean[size];
        }
    };
}
