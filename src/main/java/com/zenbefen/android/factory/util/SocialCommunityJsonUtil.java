/*
 * Turns JSON strings from the social community service into bean lists for the UI. The home-page
 * methods share one path. getHomeResponseCode reads "error_code", and getHomeList accepts the
 * response only when that code is "0" and returns its "list" array. getHomeModuleData then picks
 * one module from that array by index, and the per-module parsers read that module's "data" array
 * or, for posts, every module from a given index on. The paging and found parsers instead take a
 * bare JSON array. No state is shared between calls, and most paths catch and print failures, so
 * callers usually get null, an empty string or a possibly partial list instead of an exception.
 */
package com.zenbefen.android.factory.util;

import android.text.TextUtils;

import com.zenbefen.android.factory.bean.SocialCommunityCarouselFigureBean;
import com.zenbefen.android.factory.bean.SocialCommunityFansGroupBean;
import com.zenbefen.android.factory.bean.SocialCommunityForumBean;
import com.zenbefen.android.factory.bean.SocialCommunityForumImageBean;
import com.zenbefen.android.factory.bean.SocialCommunityFoundBean;
import com.zenbefen.android.factory.bean.SocialCommunityHotActivityBean;
import com.zenbefen.android.factory.bean.SocialCommunityHotActivityUserBean;
import com.zenbefen.android.factory.bean.SocialCommunityNoticeBean;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.util.LogUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SocialCommunityJsonUtil {

    /**
     * Log tag passed to LogUtil when getHomeList rejects a response.
     */
    private static final String TAG = "SocialCommunityJsonUtil";

    /**
     * Returns the "error_code" value as JsonUtil reads it, or an empty string when building the
     * JSONObject throws. Any exception, including one from non-JSON input, is caught and only
     * printed.
     */
    public static String getHomeResponseCode(String json) {
        String resultCode = "";
        try {
            JSONObject jsonObject = new JSONObject(json);
            resultCode = JsonUtil.parseJsonBykey(jsonObject, "error_code");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultCode;
    }

    /**
     * The string is parsed twice, once inside getHomeResponseCode and again here. Any code other
     * than exactly "0" yields null before the list is read, and that includes the empty string
     * returned after a parse failure. A code of "0" with no "list" array, or with a "list" that is
     * not an array, also yields null through optJSONArray.
     */
    public static JSONArray getHomeList(String json) {
        JSONArray jsonArray = null;
        String errorCode = getHomeResponseCode(json);
        if (!TextUtils.equals("0", errorCode)) {
            LogUtil.i(TAG, "getHomeResponseCode null");
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            jsonArray = jsonObject.optJSONArray("list");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonArray;
    }

    /**
     * Returns null when the list is unavailable, when moduleIdx is negative or past the end, or
     * when that element is not a JSON object, because optJSONObject returns null in each of these
     * cases. Every call re-parses the whole string through getHomeList.
     */
    public static JSONObject getHomeModuleData(String json, int moduleIdx) {
        JSONObject jsonObject = null;
        JSONArray jsonArray = getHomeList(json);
        if (jsonArray == null){
            return jsonObject;
        }

        jsonObject = jsonArray.optJSONObject(moduleIdx);
        return jsonObject;
    }

    /**
     * Maps each element of the module's "data" array to a notice bean holding its "title" and
     * "id". The idx is 1-based, so the third element gets idx 3. A missing module or an empty
     * "data" array gives an empty list, never null.
     */
    public static ArrayList<SocialCommunityNoticeBean> getHomeNoticeData(String json, int moduleIdx) {
        ArrayList<SocialCommunityNoticeBean> dataList = new ArrayList<>();
        JSONObject jsonObject = getHomeModuleData(json, moduleIdx);
        if (jsonObject == null){
            return dataList;
        }

        JSONArray noticeArray = jsonObject.optJSONArray("data");
        if (noticeArray == null || noticeArray.length() <= 0){
            return dataList;
        }

        for (int i = 0; i < noticeArray.length(); i++) {
            SocialCommunityNoticeBean noticeBean = new SocialCommunityNoticeBean();
            JSONObject noticeObject = noticeArray.optJSONObject(i);
            String title = JsonUtil.parseJsonBykey(noticeObject, "title");
            String id = JsonUtil.parseJsonBykey(noticeObject, "id");
            noticeBean.setIdx(i + 1);
            noticeBean.setDes(title);
            noticeBean.setNoticeId(id);
            dataList.add(noticeBean);
        }
        return dataList;
    }

    /**
     * Only the first "pics" entry supplies the image. Its "host" and "filename" are joined
     * directly with no separator added, and when "pics" is absent or empty the bean gets no icon
     * path. The "time_status" string is stored as the living status without any mapping.
     */
    public static ArrayList<SocialCommunityCarouselFigureBean> getHomeCarouselFigureData(String json, int moduleIdx) {
        ArrayList<SocialCommunityCarouselFigureBean> dataList = new ArrayList<>();
        JSONObject jsonObject = getHomeModuleData(json, moduleIdx);
        if (jsonObject == null){
            return dataList;
        }

        JSONArray figureArray = jsonObject.optJSONArray("data");
        if (figureArray == null || figureArray.length() <= 0){
            return dataList;
        }

        for (int i = 0; i < figureArray.length(); i++) {
            SocialCommunityCarouselFigureBean figureBean = new SocialCommunityCarouselFigureBean();
            JSONObject figureObject = figureArray.optJSONObject(i);
            JSONArray picsArray = figureObject.optJSONArray("pics");
            if (picsArray != null && picsArray.length() > 0) {
                JSONObject picsObject = picsArray.optJSONObject(0);
                String host = JsonUtil.parseJsonBykey(picsObject, "host");
                String filename = JsonUtil.parseJsonBykey(picsObject, "filename");
                figureBean.setIconPath(host + filename);
            }

            String title = JsonUtil.parseJsonBykey(figureObject, "title");
            String outlink = JsonUtil.parseJsonBykey(figureObject, "outlink");
            String timeStatus = JsonUtil.parseJsonBykey(figureObject, "time_status");

            figureBean.setIdx(i + 1);
            figureBean.setName(title);
            figureBean.setLivingStatus(timeStatus);
            figureBean.setJumpLink(outlink);
            dataList.add(figureBean);
        }
        return dataList;
    }

    /**
     * Builds fan-group entries from the module's "data" array. An entry whose counts cannot be
     * parsed as numbers is skipped.
     */
    public static ArrayList<SocialCommunityFansGroupBean> getHomeFansGroupData(String json, int moduleIdx) {
        ArrayList<SocialCommunityFansGroupBean> dataList = new ArrayList<>();
        JSONObject jsonObject = getHomeModuleData(json, moduleIdx);
        if (jsonObject == null){
            return dataList;
        }

        JSONArray fansGroupArray = jsonObject.optJSONArray("data");
        if (fansGroupArray == null || fansGroupArray.length() <= 0){
            return dataList;
        }

        for (int i = 0; i < fansGroupArray.length(); i++) {
            SocialCommunityFansGroupBean fansGroupBean = new SocialCommunityFansGroupBean();
            JSONObject fansGroupObject = fansGroupArray.optJSONObject(i);

            // Both counts must parse before anything else is read. If either fails, continue skips
            // the whole entry but i still advances, so idx keeps the element's position. For
            // example, when the second of three entries fails, the list holds idx 1 and 3.
            int count;
            int isCanse;
            try {
                count = Integer.parseInt(JsonUtil.parseJsonBykey(fansGroupObject, "all_post_num"));
                isCanse = Integer.parseInt(JsonUtil.parseJsonBykey(fansGroupObject, "is_care"));
            } catch (NumberFormatException e) {
                e.printStackTrace();
                continue;
            }
            String title = JsonUtil.parseJsonBykey(fansGroupObject, "title");
            String id = JsonUtil.parseJsonBykey(fansGroupObject, "id");
            String link = JsonUtil.parseJsonBykey(fansGroupObject, "link");

            // The group image comes from a single "indexpic" object rather than a "pics" array.
            // Without that object no icon path is set.
            JSONObject indexPicsObject = fansGroupObject.optJSONObject("indexpic");
            if (indexPicsObject != null) {
                String host = JsonUtil.parseJsonBykey(indexPicsObject, "host");
                String filename = JsonUtil.parseJsonBykey(indexPicsObject, "filename");
                fansGroupBean.setIconPath(host + filename);
            }

            fansGroupBean.setIdx(i + 1);
            fansGroupBean.setName(title);
            // Any nonzero "is_care" number, negative values included, marks the group as joined.
            fansGroupBean.setJoined(isCanse != 0);
            fansGroupBean.setForumCount(count);
            fansGroupBean.setGroupId(id);
            fansGroupBean.setJumpLink(link);
            dataList.add(fansGroupBean);
        }
        return dataList;
    }

    /**
     * Everything runs inside one try block. The get* calls throw JSONException when an element is
     * not an object, when "pics" is missing or is not an array, or when "pics" is empty and index
     * 0 is out of range. The outer catch then returns the activities added so far. For example, if
     * the third activity has an empty "pics" array, the result holds only the first two.
     */
    public static ArrayList<SocialCommunityHotActivityBean> getHomeHotActivityData(String json, int moduleIdx) {
        ArrayList<SocialCommunityHotActivityBean> dataList = new ArrayList<>();
        try {
            JSONObject jsonObject = getHomeModuleData(json, moduleIdx);
            if (jsonObject == null){
                return dataList;
            }

            JSONArray hotAtyArray = jsonObject.optJSONArray("data");
            if (hotAtyArray == null || hotAtyArray.length() <= 0){
                return dataList;
            }

            for (int i = 0; i < hotAtyArray.length(); i++) {
                SocialCommunityHotActivityBean activityBean = new SocialCommunityHotActivityBean();
                JSONObject fansGroupObject = hotAtyArray.getJSONObject(i);
                String title = JsonUtil.parseJsonBykey(fansGroupObject, "title");
                String brief = JsonUtil.parseJsonBykey(fansGroupObject, "brief");
                String timeStatus = JsonUtil.parseJsonBykey(fansGroupObject, "time_status");
                String link = JsonUtil.parseJsonBykey(fansGroupObject, "link");
                String id = JsonUtil.parseJsonBykey(fansGroupObject, "id");


                // Here the first picture is required, whereas getHomeCarouselFigureData treats it
                // as optional.
                JSONArray picsArray = fansGroupObject.getJSONArray("pics");
                JSONObject picsObject = picsArray.getJSONObject(0);
                String host = JsonUtil.parseJsonBykey(picsObject, "host");
                String filename = JsonUtil.parseJsonBykey(picsObject, "filename");
                activityBean.setIconPath(host + filename);

                // Praise users get their own try block, so a malformed user entry stops only the
                // user loop. The users gathered before it are kept and the activity is still
                // added.
                ArrayList<SocialCommunityHotActivityUserBean> userBeanArrayList = new ArrayList<>();
                try {
                    JSONArray userArray = fansGroupObject.optJSONArray("praise_users");
                    if (userArray != null && userArray.length() > 0) {
                        for (int j = 0; j < userArray.length(); j++) {
                            SocialCommunityHotActivityUserBean userBean = new SocialCommunityHotActivityUserBean();
                            JSONObject userObject = userArray.getJSONObject(j);
                            JSONObject avatarObject = userObject.optJSONObject("avatar");
                            // A user without an "avatar" object is still added, just with no icon
                            // path. Up to any failing element, the user list therefore has the
                            // same length as praise_users.
                            if (avatarObject != null){
                                String userIconHost = JsonUtil.parseJsonBykey(avatarObject, "host");
                                String userIconFilename = JsonUtil.parseJsonBykey(avatarObject, "filename");
                                userBean.setIconPath(userIconHost + userIconFilename);
                            }
                            userBeanArrayList.add(userBean);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


                activityBean.setIdx(i + 1);
                activityBean.setName(title);
                activityBean.setDes(brief);
                activityBean.setState(timeStatus);
                activityBean.setUserBeanList(userBeanArrayList);
                activityBean.setJumpLink(link);
                activityBean.setActivityId(id);
                dataList.add(activityBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return dataList;
    }

    /**
     * Returns an empty list when the home list is unavailable or empty. Any exception inside the
     * loop, for example a "comment_count" that Integer.parseInt rejects, reaches the outer handler
     * and ends parsing with the posts already added.
     */
    public static ArrayList<SocialCommunityForumBean> getHomeForumData(String json, int moduleIdx) {
        ArrayList<SocialCommunityForumBean> dataList = new ArrayList<>();
        try {
            JSONArray jsonArray = getHomeList(json);
            if (jsonArray == null || jsonArray.length() <= 0) {
                return dataList;
            }
            // every module from moduleIdx to the end of the list is a post
            int forumCount = jsonArray.length() - moduleIdx;
            // Worked example: with 5 list elements and moduleIdx 3, forumCount is 2, so modules 3
            // and 4 become posts with idx 1 and 2. If moduleIdx is at or beyond the list length,
            // forumCount is zero or negative and the loop does not run.
            for (int i = 0; i < forumCount; i++) {
                SocialCommunityForumBean forumBean = new SocialCommunityForumBean();
                // getHomeModuleData re-parses the whole json string on each pass. A null module
                // still adds an empty bean, which keeps the idx of later posts aligned with their
                // list position.
                JSONObject jsonObject = getHomeModuleData(json, i + moduleIdx);
                if (jsonObject == null){
                    dataList.add(forumBean);
                    continue;
                }

                String publishTime = JsonUtil.parseJsonBykey(jsonObject, "create_time_format");
                String desc = JsonUtil.parseJsonBykey(jsonObject, "content_text");
                String commitCount = JsonUtil.parseJsonBykey(jsonObject, "comment_count");
                String praiseCount = JsonUtil.parseJsonBykey(jsonObject, "praise_num");
                String isPraised = JsonUtil.parseJsonBykey(jsonObject, "is_praised");
                String fansGroupName = JsonUtil.parseJsonBykey(jsonObject, "forum_title");
                String address = JsonUtil.parseJsonBykey(jsonObject, "address");
                String link = JsonUtil.parseJsonBykey(jsonObject, "link");
                String contentUrl = JsonUtil.parseJsonBykey(jsonObject, "content_url");
                String postId = JsonUtil.parseJsonBykey(jsonObject, "id");
                String isTop = JsonUtil.parseJsonBykey(jsonObject, "is_top");
                String isHaveVideo = JsonUtil.parseJsonBykey(jsonObject, "is_have_video");

                ArrayList<SocialCommunityForumImageBean> attachedImgList = new ArrayList<>();

                // Video and pictures are exclusive. Only the exact string "1" selects the single
                // cover taken from the "video" object's "img". Any other value, including a
                // missing one, falls through to the "pics" array. The video cover carries no width
                // or height.
                if (TextUtils.equals(isHaveVideo, "1")){  // 有视频
                    JSONObject videoObject = jsonObject.optJSONObject("video");
                    if (videoObject != null) {
                        SocialCommunityForumImageBean vedioImageBean = new SocialCommunityForumImageBean();
                        String videoPic = JsonUtil.parseJsonBykey(videoObject, "img");
                        vedioImageBean.setIconPath(videoPic);
                        vedioImageBean.setVedio(true);
                        attachedImgList.add(vedioImageBean);
                    }
                } else {  // 有图片
                    JSONArray picsArray = jsonObject.optJSONArray("pics");
                    if (picsArray != null && picsArray.length() > 0) {
                        for (int j = 0; j < picsArray.length(); j++) {
                            SocialCommunityForumImageBean imageBean = new SocialCommunityForumImageBean();
                            JSONObject picsObject = picsArray.getJSONObject(j);
                            String host = JsonUtil.parseJsonBykey(picsObject, "host");
                            String filename = JsonUtil.parseJsonBykey(picsObject, "filename");
                            String imgwidth = JsonUtil.parseJsonBykey(picsObject, "imgwidth");
                            String imgHeight = JsonUtil.parseJsonBykey(picsObject, "imgheight");
                            imageBean.setIconPath(host + filename);
                            imageBean.setVedio(false);
                            // A bad width or height only skips the size, and the image is still
                            // added. Width is set first, so a valid width with an invalid height
                            // leaves the width set and the height unset.
                            try {
                                imageBean.setWidth(Integer.parseInt(imgwidth));
                                imageBean.setHeight(Integer.parseInt(imgHeight));
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                            attachedImgList.add(imageBean);
                        }
                    }
                }

                forumBean.setAttachedImgList(attachedImgList);


                JSONObject userInfoObject = jsonObject.optJSONObject("user_info");
                if (userInfoObject != null) {
                    String userName = JsonUtil.parseJsonBykey(userInfoObject, "user_name");
                    forumBean.setUserName(userName);
                    JSONObject avatarObject = userInfoObject.optJSONObject("avatar");
                    if (avatarObject != null) {
                        String iconHost = JsonUtil.parseJsonBykey(avatarObject, "host");
                        String iconFilename = JsonUtil.parseJsonBykey(avatarObject, "filename");
                        forumBean.setIconPath(iconHost + iconFilename);
                    }
                }

                JSONObject forumObject = jsonObject.optJSONObject("forum_info");
                if (forumObject != null){
                    String isJoined = JsonUtil.parseJsonBykey(forumObject, "is_care");
                    // Joined is decided by a string test here: any "is_care" value other than "0"
                    // counts as joined. getHomeFansGroupData uses a numeric test instead.
                    forumBean.setIsJoined(!TextUtils.equals("0", isJoined));
                    forumBean.setFansGroupId(JsonUtil.parseJsonBykey(forumObject, "id"));
                }

                forumBean.setIdx(i + 1);
                forumBean.setDescription(desc);
                forumBean.setPublishTime(publishTime);
                // These parses run after the other fields are set but before the bean is added. A
                // non-numeric count therefore drops this post and every later one through the
                // outer catch.
                forumBean.setCommentCount(Integer.parseInt(commitCount));
                forumBean.setPraiseCount(Integer.parseInt(praiseCount));
                forumBean.setFansGroupName(fansGroupName);
                forumBean.setAddress(address);
                forumBean.setJumpLink(link);
                forumBean.setContentUrl(contentUrl);
                forumBean.setPostId(postId);
                forumBean.setPraised(TextUtils.equals("1", isPraised));
                forumBean.setTop(TextUtils.equals("1", isTop));
                dataList.add(forumBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dataList;
    }

    /**
     * Parses a bare JSON array of posts for paging. There is no "error_code" check here. Compared
     * with getHomeForumData, this path doesn't read "content_url".
     */
    public static ArrayList<SocialCommunityForumBean> getHomeLoadMoreForumData(String json) {
        ArrayList<SocialCommunityForumBean> dataList = new ArrayList<>();
        try {
            // The input must be a top-level array; any other input throws, and the catch returns
            // an empty list. getJSONObject throws on a non-object element, which ends parsing with
            // the posts built so far.
            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
                SocialCommunityForumBean forumBean = new SocialCommunityForumBean();
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String publishTime = JsonUtil.parseJsonBykey(jsonObject, "create_time_format");
                String desc = JsonUtil.parseJsonBykey(jsonObject, "content_text");
                String commitCount = JsonUtil.parseJsonBykey(jsonObject, "comment_count");
                String praiseCount = JsonUtil.parseJsonBykey(jsonObject, "praise_num");
                String isPraised = JsonUtil.parseJsonBykey(jsonObject, "is_praised");
                String fansGroupName = JsonUtil.parseJsonBykey(jsonObject, "forum_title");
                String address = JsonUtil.parseJsonBykey(jsonObject, "address");
                String link = JsonUtil.parseJsonBykey(jsonObject, "link");

                String postId = JsonUtil.parseJsonBykey(jsonObject, "id");
                String isTop = JsonUtil.parseJsonBykey(jsonObject, "is_top");
                String isHaveVideo = JsonUtil.parseJsonBykey(jsonObject, "is_have_video");

                ArrayList<SocialCommunityForumImageBean> attachedImgList = new ArrayList<>();

                if (TextUtils.equals(isHaveVideo, "1")){  // 有视频
                    JSONObject videoObject = jsonObject.optJSONObject("video");
                    if (videoObject != null) {
                        SocialCommunityForumImageBean vedioImageBean = new SocialCommunityForumImageBean();
                        String videoPic = JsonUtil.parseJsonBykey(videoObject, "img");
                        vedioImageBean.setIconPath(videoPic);
                        vedioImageBean.setVedio(true);
                        attachedImgList.add(vedioImageBean);
                    }
                } else {  // 有图片
                    JSONArray picsArray = jsonObject.optJSONArray("pics");
                    if (picsArray != null && picsArray.length() > 0) {
                        for (int j = 0; j < picsArray.length(); j++) {
                            SocialCommunityForumImageBean imageBean = new SocialCommunityForumImageBean();
                            JSONObject picsObject = picsArray.getJSONObject(j);
                            String host = JsonUtil.parseJsonBykey(picsObject, "host");
                            String filename = JsonUtil.parseJsonBykey(picsObject, "filename");
                            String imgwidth = JsonUtil.parseJsonBykey(picsObject, "imgwidth");
                            String imgHeight = JsonUtil.parseJsonBykey(picsObject, "imgheight");
                            imageBean.setIconPath(host + filename);
                            imageBean.setVedio(false);
                            try {
                                imageBean.setWidth(Integer.parseInt(imgwidth));
                                imageBean.setHeight(Integer.parseInt(imgHeight));
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                            attachedImgList.add(imageBean);
                        }
                    }
                }

                forumBean.setAttachedImgList(attachedImgList);


                JSONObject userInfoObject = jsonObject.optJSONObject("user_info");
                if (userInfoObject != null) {
                    String userName = JsonUtil.parseJsonBykey(userInfoObject, "user_name");
                    forumBean.setUserName(userName);
                    JSONObject avatarObject = userInfoObject.optJSONObject("avatar");
                    if (avatarObject != null) {
                        String iconHost = JsonUtil.parseJsonBykey(avatarObject, "host");
                        String iconFilename = JsonUtil.parseJsonBykey(avatarObject, "filename");
                        forumBean.setIconPath(iconHost + iconFilename);
                    }
                }

                JSONObject forumObject = jsonObject.optJSONObject("forum_info");
                if (forumObject != null){
                    String isJoined = JsonUtil.parseJsonBykey(forumObject, "is_care");
                    forumBean.setIsJoined(!TextUtils.equals("0", isJoined));
                    forumBean.setFansGroupId(JsonUtil.parseJsonBykey(forumObject, "id"));
                }

                // idx counts from 1 within this page only, so each later page starts again at 1.
                forumBean.setIdx(i + 1);
                forumBean.setDescription(desc);
                forumBean.setPublishTime(publishTime);
                forumBean.setCommentCount(Integer.parseInt(commitCount));
                forumBean.setPraiseCount(Integer.parseInt(praiseCount));
                forumBean.setFansGroupName(fansGroupName);
                forumBean.setAddress(address);
                forumBean.setJumpLink(link);
                forumBean.setPostId(postId);
                forumBean.setPraised(TextUtils.equals("1", isPraised));
                forumBean.setTop(TextUtils.equals("1", isTop));
                dataList.add(forumBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dataList;
    }

    /**
     * Parses a bare JSON array of found entries. Each entry pairs a fan group with an optional
     * post detail. A failure while parsing, such as a non-numeric count below, ends parsing with
     * the entries collected so far.
     */
    public static ArrayList<SocialCommunityFoundBean> getFoundData(String json) {
        ArrayList<SocialCommunityFoundBean> dataList = new ArrayList<>();
        try {
            JSONArray foundArray = new JSONArray(json);
            for (int i = 0; i < foundArray.length(); i++) {
                SocialCommunityFoundBean foundBean = new SocialCommunityFoundBean();
                SocialCommunityFansGroupBean groupBean = new SocialCommunityFansGroupBean();
                JSONObject foundObject = foundArray.optJSONObject(i);

                String title = JsonUtil.parseJsonBykey(foundObject, "title");
                int isCare = Integer.parseInt(JsonUtil.parseJsonBykey(foundObject, "is_care"));
                String tags = JsonUtil.parseJsonBykey(foundObject, "tags");
                String brief = JsonUtil.parseJsonBykey(foundObject, "brief");
                String isLiving = JsonUtil.parseJsonBykey(foundObject, "is_living");
                String id = JsonUtil.parseJsonBykey(foundObject, "id");
                int count = Integer.parseInt(JsonUtil.parseJsonBykey(foundObject, "all_post_num"));
                groupBean.setForumCount(count);
                JSONObject indexPicsObject = foundObject.optJSONObject("indexpic");
                if (indexPicsObject != null) {
                    String host = JsonUtil.parseJsonBykey(indexPicsObject, "host");
                    String filename = JsonUtil.parseJsonBykey(indexPicsObject, "filename");
                    groupBean.setIconPath(host + filename);
                }

                // The group idx is 0-based here, while the found bean and its post use i + 1. The
                // first entry therefore has group idx 0 and found idx 1.
                groupBean.setIdx(i);
                groupBean.setName(title);
                groupBean.setJoined(isCare != 0);
                groupBean.setDes(brief);
                // Tag separators become spaces, so "a:b;c" turns into "a b c".
                groupBean.setLabels(tags.replace(":", " ").replace(";", " "));
                // Any "is_living" value other than "0" marks the group as living.
                groupBean.setLiving(!TextUtils.equals("0", isLiving));
                groupBean.setGroupId(id);

                JSONObject postDetailObject = foundObject.optJSONObject("post_detail");
                if (postDetailObject != null) {
                    SocialCommunityForumBean forumBean = new SocialCommunityForumBean();
                    String publishTime = JsonUtil.parseJsonBykey(postDetailObject, "create_time_format");
                    String startTime = JsonUtil.parseJsonBykey(postDetailObject, "start_time");
                    String endTime = JsonUtil.parseJsonBykey(postDetailObject, "end_time");
                    String desc = JsonUtil.parseJsonBykey(postDetailObject, "title");
                    String address = JsonUtil.parseJsonBykey(postDetailObject, "act_address");
                    String isActivity = JsonUtil.parseJsonBykey(postDetailObject, "is_activity");

                    String chargeType = JsonUtil.parseJsonBykey(postDetailObject, "charge_type");
                    String postId = JsonUtil.parseJsonBykey(postDetailObject, "id");
                    String linkUrl = JsonUtil.parseJsonBykey(postDetailObject, "outlink");
                    String livingNum = JsonUtil.parseJsonBykey(postDetailObject, "living_num");
                    String isPraised = JsonUtil.parseJsonBykey(postDetailObject, "is_praised");
                    String isHaveVideo = JsonUtil.parseJsonBykey(postDetailObject, "is_have_video");

                    forumBean.setPostId(postId);
                    forumBean.setJumpLink(linkUrl);
                    forumBean.setPraised(TextUtils.equals("1", isPraised));
                    // These steps share one try block, so their order matters. If "is_activity"
                    // fails to parse, charge type, living number and living status are all
                    // skipped. A failure at "living_num" still leaves the first two set. The post
                    // itself is kept in every such case.
                    try {
                        forumBean.setIsActivity(Integer.parseInt(isActivity));
                        forumBean.setChargeType(Integer.parseInt(chargeType));
                        forumBean.setLivingNum(Integer.parseInt(livingNum));
                        String livingStatus = JsonUtil.parseJsonBykey(postDetailObject, "time_status");
                        // A null or empty status is normalized to an empty string before it is
                        // stored.
                        if (TextUtils.isEmpty(livingStatus)) {
                            livingStatus = "";
                        }
                        forumBean.setLivingStatus(livingStatus);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    ArrayList<SocialCommunityForumImageBean> attachedImgList = new ArrayList<>();

                    // In this payload the video cover comes from the first element of a "videos"
                    // array, not from a "video" object as in the home parsers.
                    if (TextUtils.equals(isHaveVideo, "1")){  // 有视频
                        JSONArray videoArray = postDetailObject.optJSONArray("videos");
                        if (videoArray != null && videoArray.length() > 0) {
                            JSONObject videoObject = videoArray.getJSONObject(0);
                            SocialCommunityForumImageBean vedioImageBean = new SocialCommunityForumImageBean();
                            String videoPic = JsonUtil.parseJsonBykey(videoObject, "img");
                            vedioImageBean.setIconPath(videoPic);
                            vedioImageBean.setVedio(true);
                            attachedImgList.add(vedioImageBean);
                        }
                    } else {  // 有图片
                        JSONArray picsArray = postDetailObject.optJSONArray("pics");
                        if (picsArray != null && picsArray.length() > 0) {
                            for (int j = 0; j < picsArray.length(); j++) {
                                SocialCommunityForumImageBean imageBean = new SocialCommunityForumImageBean();
                                JSONObject picsObject = picsArray.getJSONObject(j);
                                String host = JsonUtil.parseJsonBykey(picsObject, "host");
                                String filename = JsonUtil.parseJsonBykey(picsObject, "filename");
                                String imgwidth = JsonUtil.parseJsonBykey(picsObject, "imgwidth");
                                String imgHeight = JsonUtil.parseJsonBykey(picsObject, "imgheight");
                                imageBean.setIconPath(host + filename);
                                imageBean.setVedio(false);
                                try {
                                    imageBean.setWidth(Integer.parseInt(imgwidth));
                                    imageBean.setHeight(Integer.parseInt(imgHeight));
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }
                                attachedImgList.add(imageBean);
                            }
                        }
                    }

                    forumBean.setAttachedImgList(attachedImgList);


                    JSONObject userInfoObject = postDetailObject.optJSONObject("user_info");
                    if (userInfoObject != null) {
                        String userName = JsonUtil.parseJsonBykey(userInfoObject, "user_name");
                        forumBean.setUserName(userName);
                        JSONObject avatarObject = userInfoObject.optJSONObject("avatar");
                        if (avatarObject != null) {
                            String iconHost = JsonUtil.parseJsonBykey(avatarObject, "host");
                            String iconFilename = JsonUtil.parseJsonBykey(avatarObject, "filename");
                            forumBean.setIconPath(iconHost + iconFilename);
                        }
                    }

                    // Only the joined flag is read from "forum_info" here. The fan group id is not
                    // set on this post bean.
                    JSONObject forumObject = postDetailObject.optJSONObject("forum_info");
                    if (forumObject != null){
                        String forumCare = JsonUtil.parseJsonBykey(forumObject, "is_care");
                        forumBean.setIsJoined(!TextUtils.equals("0", forumCare));
                    }

                    ArrayList<SocialCommunityHotActivityUserBean> userBeanList = new ArrayList<>();
                    try {
                        // A missing "praise_users" array leaves the user list empty, and so does
                        // an empty one, because the loop body never runs. A malformed user stops
                        // only this loop.
                        JSONArray praiseUsersArray = postDetailObject.optJSONArray("praise_users");
                        if (praiseUsersArray != null) {
                            for (int j = 0; j < praiseUsersArray.length(); j++) {
                                SocialCommunityHotActivityUserBean userBean = new SocialCommunityHotActivityUserBean();
                                JSONObject userObject = praiseUsersArray.getJSONObject(j);
                                JSONObject avatarObject = userObject.optJSONObject("avatar");
                                if (avatarObject != null) {
                                    String userIconHost = JsonUtil.parseJsonBykey(avatarObject, "host");
                                    String userIconFilename = JsonUtil.parseJsonBykey(avatarObject, "filename");
                                    userBean.setIconPath(userIconHost + userIconFilename);
                                }
                                userBeanList.add(userBean);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                    forumBean.setUserBeanList(userBeanList);
                    forumBean.setIdx(i + 1);
                    forumBean.setDescription(desc);
                    forumBean.setPublishTime(publishTime);
                    forumBean.setStartTime(startTime);
                    forumBean.setEndTime(endTime);
                    forumBean.setAddress(address);
                    // The post's fan group name is the found entry's own "title", the same value
                    // stored as the group name.
                    forumBean.setFansGroupName(title);
                    // The found bean gets a post only when "post_detail" is a JSON object;
                    // otherwise its forum bean is left unset.
                    foundBean.setForumBean(forumBean);
                }



                foundBean.setIdx(i + 1);
                foundBean.setFansGroupBean(groupBean);
                // Entries are added in array order, so the returned list is a prefix of the input
                // up to the first failure that escapes the inner catches.
                dataList.add(foundBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dataList;
    }


}
