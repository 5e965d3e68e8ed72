/*
 * Holds a list of NewsListThridVo cards and defines two nested value types for card content.
 * MyNewsInfoVo carries up to two news slots, each with id, title, picture URL, column name and
 * time text, or instead a live entry, and its three constructors choose which of these get filled.
 * NewsListThridVo is a single news item whose accessors use names different from its fields, so
 * getNews_id reads newsid and getPicurl reads home_page_pic_url. Neither type copies lists or
 * checks values.
 */
package com.zenbefen.android.hz24.data;

import com.zenbefen.android.hz24.net.data.GetDynamicResult;

import java.util.List;

public class NewsCardVo {

    /**
     * Package-private and exposed as getMyList and setMyList, which read and replace this same
     * reference.
     */
    List<NewsListThridVo> cardnewslist;

    /**
     * Static nested class, so it can be created without a NewsCardVo instance; its fields are
     * package-private and readable directly within this package.
     */
    public static class MyNewsInfoVo{
        int type;
        long newId1;
        String title1;
        String picurl1;
        String columnName1;
        String publishTimeFormat1;
        long newId2;

        public String getPublishTimeFormat2() {
            return publishTimeFormat2;
        }

        public void setPublishTimeFormat2(String publishTimeFormat2) {
            this.publishTimeFormat2 = publishTimeFormat2;
        }

        public String getPublishTimeFormat1() {
            return publishTimeFormat1;
        }

        public void setPublishTimeFormat1(String publishTimeFormat1) {
            this.publishTimeFormat1 = publishTimeFormat1;
        }

        public GetDynamicResult.LiveInfo getLiveinfo() {
            return liveinfo;
        }

        public void setLiveinfo(GetDynamicResult.LiveInfo liveinfo) {
            this.liveinfo = liveinfo;
        }

        String title2;
        String picurl2;
        String columnName2;
        String publishTimeFormat2;
        GetDynamicResult.LiveInfo liveinfo;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public long getNewId1() {
            return newId1;
        }

        public void setNewId1(long newId1) {
            this.newId1 = newId1;
        }

        public String getColumnName1() {
            return columnName1;
        }

        public void setColumnName1(String columnName1) {
            this.columnName1 = columnName1;
        }

        public String getColumnName2() {
            return columnName2;
        }

        public void setColumnName2(String columnName2) {
            this.columnName2 = columnName2;
        }

        public long getNewId2() {
            return newId2;
        }

        public void setNewId2(long newId2) {
            this.newId2 = newId2;
        }

        public String getPicurl1() {
            return picurl1;
        }

        public void setPicurl1(String picurl1) {
            this.picurl1 = picurl1;
        }

        public String getPicurl2() {
            return picurl2;
        }

        public void setPicurl2(String picurl2) {
            this.picurl2 = picurl2;
        }

        public String getTitle1() {
            return title1;
        }

        public void setTitle1(String title1) {
            this.title1 = title1;
        }

        public String getTitle2() {
            return title2;
        }

        public void setTitle2(String title2) {
            this.title2 = title2;
        }

        /**
         * Takes the two slots interleaved: both ids, then both titles, pictures, columns and
         * times, each as a slot-one, slot-two pair. Because each pair shares a type, swapping the
         * two values of a pair still compiles and silently exchanges the slots. liveinfo stays
         * null.
         */
        public MyNewsInfoVo(int type,long newId1, long newId2, String title1, String title2, String picurl1, String picurl2,String columnName1,String columnName2,String pTime1,String pTime2) {
            this.type=type;
            this.newId1 = newId1;
            this.title1 = title1;
            this.picurl1 = picurl1;
            this.columnName1=columnName1;
            this.newId2 = newId2;
            this.title2 = title2;
            this.picurl2 = picurl2;
            this.columnName2=columnName2;
            this.publishTimeFormat1=pTime1;
            this.publishTimeFormat2=pTime2;

        }

        /**
         * Sets only type and the live entry; both ids read 0 and every string field reads null
         * afterwards.
         */
        public MyNewsInfoVo(int type,GetDynamicResult.LiveInfo liveinfo) {
            this. type = type;
            this. liveinfo = liveinfo;

        }

        /**
         * Fills slot one only, leaving newId2 at 0 and the slot-two strings and liveinfo null; for
         * example, type 1 with id 42 gives getNewId1 42 and getNewId2 0.
         */
        public MyNewsInfoVo(int type,long newId1,String title1,String picurl1,String columnName1,String publishTimeFormat1) {
            this.type=type;
            this.newId1 = newId1;
            this.title1 = title1;
            this.picurl1 = picurl1;
            this.columnName1=columnName1;
            this.publishTimeFormat1=publishTimeFormat1;
        }
    }

    /**
     * Stores the given list reference as is; null is accepted, and getMyList then returns null.
     */
    public NewsCardVo(List<NewsListThridVo> cardnewslist) {
        this.cardnewslist = cardnewslist;
    }

    public List<NewsListThridVo> getMyList() {
        return cardnewslist;
    }

    public void setMyList(List<NewsListThridVo> myList) {
        this.cardnewslist = myList;
    }



    /**
     * Static nested class for one news card; the live field is set only through setLiveinfo,
     * because neither constructor takes it.
     */
    public static class NewsListThridVo {
        long newsid;
        int cardtype;
        String title;
        String home_page_pic_url;
        String column_name;
        String publish_time_format;
        GetDynamicResult.LiveInfo live;


        public NewsListThridVo(long newsid, int cardtype, String title, String home_page_pic_url, String column_name, String time) {
            this.newsid = newsid;
            this.cardtype=cardtype;
            this.title = title;
            this.home_page_pic_url = home_page_pic_url;
            this.column_name = column_name;
            this.publish_time_format=time;
        }
        /**
         * Same as the six-argument form but without a card type, so cardtype stays 0 until
         * setCardtype is called.
         */
        public NewsListThridVo(long newsid, String title, String home_page_pic_url, String column_name, String time) {
            this.newsid = newsid;

            this.title = title;
            this.home_page_pic_url = home_page_pic_url;
            this.column_name = column_name;
            this.publish_time_format=time;
        }

        public GetDynamicResult.LiveInfo getLiveinfo() {
            return live;
        }

        public void setLiveinfo(GetDynamicResult.LiveInfo liveinfo) {
            this.live = liveinfo;
        }

        /**
         * Named after news_id but returns the long field newsid; setNews_id writes that same
         * field.
         */
        public long getNews_id() {
            return newsid;
        }

        public void setNews_id(long news_id) {
            newsid = news_id;
        }

        public int getCardtype() {
            return cardtype;
        }

        public void setCardtype(int cardtype) {
            this.cardtype = cardtype;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getPicurl() {
            return home_page_pic_url;
        }

        public void setPicurl(String picurl) {
            this.home_page_pic_url = picurl;
        }

        public String getColumn_name() {
            return column_name;
        }

        public void setColumn_name(String column_name) {
            this.column_name = column_name;
        }

        public String getPublishTimeFormat() {
            return publish_time_format;
        }

        public void setPublishTimeFormat(String publish_time_format) {
            this.publish_time_format = publish_time_format;
        }
    }

}
