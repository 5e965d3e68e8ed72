/*
 * Keeps app-wide in-memory state for the social community screens: five bean lists (one type of
 * forum list held twice), an int type and a local video path. All of it lives on one lazily
 * created shared instance from getInstance, so every caller reads and writes the same fields. The
 * setters store the caller's list reference and the getters hand that same reference back, so
 * changes made through one caller are seen by all others.
 */
package com.zenbefen.android.factory.model;

import com.zenbefen.android.factory.bean.SocialCommunityCarouselFigureBean;
import com.zenbefen.android.factory.bean.SocialCommunityFansGroupBean;
import com.zenbefen.android.factory.bean.SocialCommunityForumBean;
import com.zenbefen.android.factory.bean.SocialCommunityHotActivityBean;
import com.zenbefen.android.factory.bean.SocialCommunityNoticeBean;

import java.util.ArrayList;

public class DataManager {
    /**
     * Every list starts null and stays null until its setter runs, so readers must handle null as
     * well as empty.
     */
    private ArrayList<SocialCommunityCarouselFigureBean> carouselFigureDataList = null;
    private ArrayList<SocialCommunityFansGroupBean> fansGroupDataList = null;
    private ArrayList<SocialCommunityHotActivityBean> hotActivityDataList = null;
    private ArrayList<SocialCommunityForumBean> forumDataList = null;
    private ArrayList<SocialCommunityNoticeBean> noticeDataList = null;
    private ArrayList<SocialCommunityForumBean> forumDataPlusList = null;

    /**
     * Shared instance, created on the first getInstance call and kept for the life of the process.
     */
    private static DataManager mInstance;
    /**
     * Plain int with no range checks; it reads 0 until setType is called.
     */
    private int type;

    private DataManager() {
    }

    /**
     * Starts as an empty string, so the getter returns non-null until a caller passes null to the
     * setter.
     */
    private String viedoPath = "";

    /**
     * get path of viedo local
     */
    public String getViedoPath() {
        return viedoPath;
    }

    /**
     * set path of viedo local
     */
    public void setViedoPath(String viedoPath) {
        this.viedoPath = viedoPath;
    }

    /**
     * The class lock is taken on every call, so threads racing on the first call still create only
     * one instance.
     */
    public static DataManager getInstance() {
        synchronized (DataManager.class) {
            if (mInstance == null) {
                mInstance = new DataManager();
            }
        }
        return mInstance;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public ArrayList<SocialCommunityCarouselFigureBean> getCarouselFigureDataList() {
        return carouselFigureDataList;
    }

    public void setCarouselFigureDataList(ArrayList<SocialCommunityCarouselFigureBean> carouselFigureDataList) {
        this.carouselFigureDataList = carouselFigureDataList;
    }

    public ArrayList<SocialCommunityFansGroupBean> getFansGroupDataList() {
        return fansGroupDataList;
    }

    public void setFansGroupDataList(ArrayList<SocialCommunityFansGroupBean> fansGroupDataList) {
        this.fansGroupDataList = fansGroupDataList;
    }

    public ArrayList<SocialCommunityHotActivityBean> getHotActivityDataList() {
        return hotActivityDataList;
    }

    public void setHotActivityDataList(ArrayList<SocialCommunityHotActivityBean> hotActivityDataList) {
        this.hotActivityDataList = hotActivityDataList;
    }

    public ArrayList<SocialCommunityForumBean> getForumDataList() {
        return forumDataList;
    }

    public void setForumDataList(ArrayList<SocialCommunityForumBean> forumDataList) {
        this.forumDataList = forumDataList;
    }

    public ArrayList<SocialCommunityNoticeBean> getNoticeDataList() {
        return noticeDataList;
    }

    public void setNoticeDataList(ArrayList<SocialCommunityNoticeBean> noticeDataList) {
        this.noticeDataList = noticeDataList;
    }

    public ArrayList<SocialCommunityForumBean> getForumDataPlusList() {
        return forumDataPlusList;
    }

    public void setForumDataPlusList(ArrayList<SocialCommunityForumBean> forumDataPlusList) {
        this.forumDataPlusList = forumDataPlusList;
    }
}
