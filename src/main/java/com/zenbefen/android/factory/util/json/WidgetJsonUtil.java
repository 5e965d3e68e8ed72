/*
 * Turns JSON text from server responses into the app's beans for messages, chats, comments, credit
 * records, invitations and credit rankings. Each public method takes a raw JSON string (or, for
 * the two image helpers, a parsed JSONObject), walks the array or object, and copies named keys
 * into bean setters, mostly through JsonUtil.parseJsonBykey. Image objects become a URL by joining
 * host, dir, filepath and filename with no separator added. Most list methods catch their own
 * exceptions and return whatever they built before a failure, while parseMyjiFen and
 * parseMyJiFenItem let JSON errors reach the caller. The only shared state touched is
 * Variable.READED_ITEM_IDS, which the database-backed getMessageList adds to.
 */
package com.zenbefen.android.factory.util.json;

import android.text.TextUtils;
import android.util.Pair;

import com.alibaba.fastjson.JSON;
import com.zenbefen.android.factory.bean.DBReadedBean;
import com.zenbefen.android.factory.bean.IndexPicBean;
import com.zenbefen.android.factory.bean.MessageBean;
import com.zenbefen.android.factory.bean.MessageCommentBean;
import com.zenbefen.android.factory.bean.MessagePersonBean;
import com.zenbefen.android.factory.bean.MessageReplyBean;
import com.zenbefen.android.factory.bean.MyJiFenBean;
import com.zenbefen.android.factory.bean.MyJiFenCreditBean;
import com.zenbefen.android.factory.bean.MyJiFenItemBean;
import com.zenbefen.android.factory.bean.PicBean;
import com.zenbefen.android.factory.bean.UserMessageBean;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.json.CoreJsonUtil;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.db.FinalDb;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static parsers and no fields of its own; apart from the ids added to
 * Variable.READED_ITEM_IDS, calls leave no state behind.
 */
public class WidgetJsonUtil {
    /**
     * 获取消息列表
     *
     * @param fdb
     * @param data
     * @return
     */
    public static ArrayList<UserMessageBean> getMessageList(FinalDb fdb, String data) {
        // The list is filled item by item, so a JSONException part way through returns the
        // messages already added rather than an empty list.
        ArrayList<UserMessageBean> message_list = new ArrayList<UserMessageBean>();
        JSONArray jsonArray;
        try {
            // Parsing the whole string first means malformed JSON fails here and, through the
            // outer catch, yields an empty list.
            jsonArray = new JSONArray(data);
            if (jsonArray.length() > 0) {
                int len = jsonArray.length();
                JSONObject jsonObject;
                for (int i = 0; i < len; i++) {
                    jsonObject = jsonArray.getJSONObject(i);
                    if (jsonObject == null) {
                        return null;
                    }
                    UserMessageBean bean = new UserMessageBean();
                    // The id is read first because it is also the key for the read-state lookup
                    // below.
                    bean.setId(JsonUtil.parseJsonBykey(jsonObject, "id"));
                    bean.setTitle(JsonUtil.parseJsonBykey(jsonObject, "title"));
                    bean.setTime(JsonUtil.parseJsonBykey(jsonObject, "send_time"));
                    bean.setDetail(JsonUtil.parseJsonBykey(jsonObject, "content"));
                    // The lookup has its own catch, so a database or indexing failure for one
                    // message skips setting its read flag but still adds the message.
                    try {
                        String[] selectItems = new String[]{"dataId"};
                        String[] selectValues = new String[]{bean.getId()};
                        // Queries DBReadedBean rows whose dataId column equals this message's id.
                        List temp = fdb.findAllByWhere(DBReadedBean.class, selectItems, selectValues);
                        // Only the first row is checked; a match marks the message read and
                        // records its id in the shared Variable.READED_ITEM_IDS collection.
                        if (temp != null && temp.get(0) != null) {
                            bean.setRead(true);
                            Variable.READED_ITEM_IDS.add(bean.getId());
                        } else {
                            bean.setRead(false);
                        }
                    } catch (Exception e) {
                    }
                    message_list.add(bean);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Never null here: an empty array or a JSONException gives an empty list.
        return message_list;
    }

    /**
     * 获取我的积分列表
     *
     * @param data
     * @return
     * @throws Exception
     */
    public static ArrayList<MyJiFenBean> parseMyjiFen(String data) throws Exception {
        // Empty input and an empty array both return null, not an empty list, so callers must
        // null-check; malformed JSON throws to the caller instead.
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        JSONArray array = new JSONArray(data);
        if (array.length() == 0) {
            return null;
        }

        // Each element is one date group: its dateline plus a nested "lists" array of records
        // parsed by parseMyJiFenItem.
        ArrayList<MyJiFenBean> date_list = new ArrayList<MyJiFenBean>();
        int len = array.length();
        JSONObject jsonObject;
        for (int i = 0; i < len; i++) {
            jsonObject = array.getJSONObject(i);
            if (jsonObject != null) {
                MyJiFenBean bean = new MyJiFenBean();
                bean.setDateline(JsonUtil.parseJsonBykey(jsonObject, "dateline"));
                // A bad nested list is caught here so the group is still added, just without its
                // lists; an empty nested array sets lists to null.
                try {
                    bean.setLists(parseMyJiFenItem(JsonUtil.parseJsonBykey(jsonObject, "lists")));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Only non-null elements are added, so the result can be shorter than the input
                // array.
                date_list.add(bean);
            }
        }
        return date_list;
    }

    /**
     * Parses one array of credit records; an empty array returns null, and malformed JSON or a
     * non-object element throws to the caller, which parseMyjiFen catches.
     */
    public static ArrayList<MyJiFenItemBean> parseMyJiFenItem(String data) throws Exception {
        JSONArray array = new JSONArray(data);
        if (array.length() == 0) {
            return null;
        }

        ArrayList<MyJiFenItemBean> date_list = new ArrayList<MyJiFenItemBean>();
        int len = array.length();
        JSONObject jsonObject;
        for (int j = 0; j < len; j++) {
            jsonObject = array.getJSONObject(j);
            if (jsonObject != null) {
                MyJiFenItemBean bean = new MyJiFenItemBean();
                bean.setTitle(JsonUtil.parseJsonBykey(jsonObject, "title"));
                bean.setRemark(JsonUtil.parseJsonBykey(jsonObject, "remark"));
                // credit_detail is handed to fastjson as text and mapped onto MyJiFenCreditBean;
                // this call has no try of its own, so any exception here ends the whole list.
                bean.setJiFenCreditBean(JSON.parseObject(JsonUtil.parseJsonBykey(jsonObject, "credit_detail"), MyJiFenCreditBean.class));
                bean.setDateline(JsonUtil.parseJsonBykey(jsonObject, "dateline"));
                bean.setOperationTime(JsonUtil.parseJsonBykey(jsonObject, "operation_time"));
                // The icon is optional: getJSONObject throws when the key is missing or not an
                // object, and the catch keeps the record without an icon.
                try {
                    JSONObject indexPic = jsonObject.getJSONObject("icon");
                    if (indexPic != null) {
                        bean.setIcon(parsePic(indexPic));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                date_list.add(bean);
            }
        }
        // Like parseMyjiFen, this returns null for no records but a non-empty list otherwise.
        return date_list;
    }

    /**
     * Builds a PicBean from an image object; width and height are copied as strings, not numbers.
     */
    public static PicBean parsePic(JSONObject indexObj) {
        String host = JsonUtil.parseJsonBykey(indexObj, "host");
        String dir = JsonUtil.parseJsonBykey(indexObj, "dir");
        String filepath = JsonUtil.parseJsonBykey(indexObj, "filepath");
        String filename = JsonUtil.parseJsonBykey(indexObj, "filename");
        String imgwidth = JsonUtil.parseJsonBykey(indexObj, "imgwidth");
        String imgheight = JsonUtil.parseJsonBykey(indexObj, "imgheight");

        // Plain concatenation with no separators: "a/", "b/", "c/" and "d.jpg" give "a/b/c/d.jpg",
        // so the server values must carry their own slashes.
        String url = host + dir + filepath + filename;
        PicBean indexPicBean = new PicBean();
        indexPicBean.setUrl(url);
        indexPicBean.setImgheight(imgheight);
        indexPicBean.setImgwidth(imgwidth);
        return indexPicBean;
    }

    /**
     * Same URL join as parsePic, but the IndexPicBean also keeps the four URL parts separately.
     */
    public static IndexPicBean parseImages(JSONObject picObj) {
        IndexPicBean indexPicBean = new IndexPicBean();
        String host = JsonUtil.parseJsonBykey(picObj, "host");
        String dir = JsonUtil.parseJsonBykey(picObj, "dir");
        String filepath = JsonUtil.parseJsonBykey(picObj, "filepath");
        String filename = JsonUtil.parseJsonBykey(picObj, "filename");
        String url = host + dir + filepath + filename;
        indexPicBean.setHost(JsonUtil.parseJsonBykey(picObj, "host"));
        indexPicBean.setDir(JsonUtil.parseJsonBykey(picObj, "dir"));
        indexPicBean.setFilename(JsonUtil.parseJsonBykey(picObj, "filename"));
        indexPicBean.setFilepath(JsonUtil.parseJsonBykey(picObj, "filepath"));
        indexPicBean.setUrl(url);
        // Size keys are copied only when present; an absent key leaves that size unset, while an
        // exception while reading it sets it to "0".
        try {
            if (picObj.has("imgheight")) {
                indexPicBean.setImgheight(JsonUtil.parseJsonBykey(picObj, "imgheight"));
            }
        } catch (Exception e) {
            indexPicBean.setImgheight("0");
        }
        try {
            if (picObj.has("imgwidth")) {
                indexPicBean.setImgwidth(JsonUtil.parseJsonBykey(picObj, "imgwidth"));
            }
        } catch (Exception e) {
            indexPicBean.setImgwidth("0");
        }
        return indexPicBean;
    }

    /**
     * 获取单个人的消息列表
     *
     * @param data
     * @return
     */
    public static ArrayList<MessagePersonBean> getPersonMessageList(String data) {
        // The list is filled item by item, so an exception part way through returns only the
        // earlier messages.
        ArrayList<MessagePersonBean> message_list = new ArrayList<MessagePersonBean>();
        JSONArray jsonArray;
        try {
            // There is no length or null-element check here; a non-object element makes
            // getJSONObject throw and the outer catch ends the loop.
            jsonArray = new JSONArray(data);
            int len = jsonArray.length();
            JSONObject jsonObject;
            for (int i = 0; i < len; i++) {
                jsonObject = jsonArray.getJSONObject(i);
                MessagePersonBean bean = new MessagePersonBean();
                bean.setBundle_id(JsonUtil.parseJsonBykey(jsonObject, "bundle_id"));
                bean.setModule_id(JsonUtil.parseJsonBykey(jsonObject, "module_id"));
                bean.setTitle(JsonUtil.parseJsonBykey(jsonObject, "title"));
                bean.setCreate_time(JsonUtil.parseJsonBykey(jsonObject, "create_time"));
                bean.setOutlink(JsonUtil.parseJsonBykey(jsonObject, "outlink"));
                // is_read arrives as text and is turned into a boolean by ConvertUtils.toBoolean.
                bean.setIs_read(ConvertUtils.toBoolean(JsonUtil.parseJsonBykey(jsonObject, "is_read")));
                // The outer "id" becomes the message id, while setId below takes the "id" inside
                // content, so the two ids come from different levels of the JSON.
                bean.setMessage_id(JsonUtil.parseJsonBykey(jsonObject, "id"));
                try {
                    // content is parsed as a nested object only when its text is non-empty; if it
                    // is a plain string, getJSONObject throws and the catch keeps the message with
                    // only its top-level fields.
                    if (!Util.isEmpty(JsonUtil.parseJsonBykey(jsonObject, "content"))) {
                        JSONObject contentObj = jsonObject.getJSONObject("content");
                        bean.setUser_name(JsonUtil.parseJsonBykey(contentObj, "operate_user_name"));
                        bean.setId(JsonUtil.parseJsonBykey(contentObj, "id"));
                        bean.setIs_activity(JsonUtil.parseJsonBykey(contentObj, "is_activity"));
                        bean.setReply_content(JsonUtil.parseJsonBykey(contentObj, "operate_content"));
                        bean.setOrig_title(JsonUtil.parseJsonBykey(contentObj, "title"));
                        bean.setOrig_content(JsonUtil.parseJsonBykey(contentObj, "content"));
                        // The avatar has its own try, so a missing or non-object avatar keeps the
                        // content fields set just above.
                        try {
                            JSONObject avatarObj = contentObj.getJSONObject("avatar");
                            if (avatarObj != null) {
                                String host = JsonUtil.parseJsonBykey(avatarObj, "host");
                                String dir = JsonUtil.parseJsonBykey(avatarObj, "dir");
                                String filepath = JsonUtil.parseJsonBykey(avatarObj, "filepath");
                                String filename = JsonUtil.parseJsonBykey(avatarObj, "filename");
                                // Same host + dir + filepath + filename join as parsePic, stored
                                // as a bare URL string.
                                String url = host + dir + filepath + filename;
                                bean.setAvatar(url);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                message_list.add(bean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return message_list;
    }

    /**
     * Each array element is turned back into text and reparsed by getMessageBean, so both methods
     * share one set of field mappings.
     */
    public static ArrayList<MessageBean> getMessageList(String data) {
        ArrayList<MessageBean> messageList = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(data);
            int len = array.length();
            for (int i = 0; i < len; i++) {
                // getMessageBean never returns null, so each element adds one bean; only a
                // non-object element, where getJSONObject throws, stops the loop and keeps the
                // earlier beans.
                messageList.add(getMessageBean(array.getJSONObject(i).toString()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return messageList;
    }

    public static MessageBean getMessageBean(String data) {
        // The bean exists before parsing starts, so a failure returns a partly filled bean rather
        // than null.
        MessageBean bean = new MessageBean();
        try {
            JSONObject jsonObject = new JSONObject(data);
            bean.setId(JsonUtil.parseJsonBykey(jsonObject, "id"));
            bean.setTitle(JsonUtil.parseJsonBykey(jsonObject, "title"));
            bean.setContent(JsonUtil.parseJsonBykey(jsonObject, "content"));
            bean.setCreate_time(JsonUtil.parseJsonBykey(jsonObject, "create_time"));
            bean.setOutlink(JsonUtil.parseJsonBykey(jsonObject, "outlink"));
            bean.setCreate_time_show(JsonUtil.parseJsonBykey(jsonObject, "create_time_show"));
            bean.setSend_time(JsonUtil.parseJsonBykey(jsonObject, "send_time"));
            try {
                // indexpic must be an array; if it is missing or not an array, the pic list stays
                // unset while the text fields above are kept.
                JSONArray indexPic = jsonObject.getJSONArray("indexpic");
                ArrayList<String> listPic = new ArrayList<>();
                int len = indexPic.length();
                for (int i = 0; i < len; i++) {
                    JSONObject indexPicObj = indexPic.getJSONObject(i);
                    // These parts are read through CoreJsonUtil rather than JsonUtil, unlike the
                    // other image joins in this class.
                    String host = CoreJsonUtil.parseJsonBykey(indexPicObj, "host");
                    String dir = CoreJsonUtil.parseJsonBykey(indexPicObj, "dir");
                    String filepath = CoreJsonUtil.parseJsonBykey(indexPicObj, "filepath");
                    String filename = CoreJsonUtil.parseJsonBykey(indexPicObj, "filename");
                    String url = host + dir + filepath + filename;
                    listPic.add(url);
                }
                // The list is set only after every image is read, so one bad image entry drops the
                // whole pic list for this message.
                bean.setPicList(listPic);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bean;
    }

    /**
     * Each comment may carry an avatar, a pics array and a nested reply; each is parsed in its own
     * try, so one failing leaves the others and the comment itself in place.
     */
    public static ArrayList<MessageCommentBean> getMessageCommentList(String data) {
        ArrayList<MessageCommentBean> message_list = new ArrayList<MessageCommentBean>();
        try {
            JSONArray jsonArray = new JSONArray(data);
            int len = jsonArray.length();
            JSONObject jsonObject, replyObj;
            for (int i = 0; i < len; i++) {
                jsonObject = jsonArray.getJSONObject(i);
                MessageCommentBean bean = new MessageCommentBean();
                bean.setId(JsonUtil.parseJsonBykey(jsonObject, "id"));
                bean.setContent(JsonUtil.parseJsonBykey(jsonObject, "content"));
                bean.setCreate_time(JsonUtil.parseJsonBykey(jsonObject, "create_time"));
                bean.setReply_id(JsonUtil.parseJsonBykey(jsonObject, "reply_id"));
                bean.setUser_name(JsonUtil.parseJsonBykey(jsonObject, "user_name"));
                bean.setUser_id(JsonUtil.parseJsonBykey(jsonObject, "user_id"));
                try {
                    JSONObject avatarObj = jsonObject.getJSONObject("avatar");
                    if (avatarObj != null) {
                        String host = JsonUtil.parseJsonBykey(avatarObj, "host");
                        String dir = JsonUtil.parseJsonBykey(avatarObj, "dir");
                        String filepath = JsonUtil.parseJsonBykey(avatarObj, "filepath");
                        String filename = JsonUtil.parseJsonBykey(avatarObj, "filename");
                        String url = host + dir + filepath + filename;
                        bean.setAvatar(url);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // The pics text is checked first, and then each element goes through
                    // parseImages, which keeps both the URL and its parts.
                    if (!Util.isEmpty(JsonUtil.parseJsonBykey(jsonObject, "pics"))) {
                        JSONArray picArray = jsonObject.getJSONArray("pics");
                        ArrayList<IndexPicBean> list = new ArrayList<>();
                        for (int p = 0; p < picArray.length(); p++) {
                            list.add(parseImages(picArray.getJSONObject(p)));
                        }
                        bean.setPics(list);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    // getJSONObject throws when reply is missing or not an object, and the catch
                    // treats that as a comment without a reply.
                    replyObj = jsonObject.getJSONObject("reply");
                    if (replyObj != null && !Util.isEmpty(JsonUtil.parseJsonBykey(jsonObject, "reply"))) {
                        // The reply object is turned back into text and reparsed by
                        // getMessageReplyBean.
                        bean.setReplyBean(getMessageReplyBean(replyObj.toString()));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                message_list.add(bean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return message_list;
    }

    /**
     * Uses the same avatar and pics handling as a comment, but copies only content and user_name
     * as text; on failure it returns a partly filled bean rather than null.
     */
    public static MessageReplyBean getMessageReplyBean(String data) {
        MessageReplyBean bean = new MessageReplyBean();
        try {
            JSONObject jsonObject = new JSONObject(data);
            bean.setContent(JsonUtil.parseJsonBykey(jsonObject, "content"));
            bean.setUser_name(JsonUtil.parseJsonBykey(jsonObject, "user_name"));
            try {
                JSONObject avatarObj = jsonObject.getJSONObject("avatar");
                if (avatarObj != null) {
                    String host = JsonUtil.parseJsonBykey(avatarObj, "host");
                    String dir = JsonUtil.parseJsonBykey(avatarObj, "dir");
                    String filepath = JsonUtil.parseJsonBykey(avatarObj, "filepath");
                    String filename = JsonUtil.parseJsonBykey(avatarObj, "filename");
                    String url = host + dir + filepath + filename;
                    bean.setAvatar(url);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                if (!Util.isEmpty(JsonUtil.parseJsonBykey(jsonObject, "pics"))) {
                    JSONArray picArray = jsonObject.getJSONArray("pics");
                    ArrayList<IndexPicBean> list = new ArrayList<>();
                    for (int p = 0; p < picArray.length(); p++) {
                        list.add(parseImages(picArray.getJSONObject(p)));
                    }
                    bean.setPics(list);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bean;
    }

    /**
     * 通讯列表
     *
     * @param data
     * @return
     */
    public static ArrayList<MessageBean> getChatList(String data) {
        // Chat rows use sender keys: send_uname, send_uid and send_time map onto MessageBean's
        // user and time fields, and message onto content.
        ArrayList<MessageBean> message_list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(data);
            int len = array.length();
            JSONObject jsonObject;
            for (int i = 0; i < len; i++) {
                jsonObject = array.getJSONObject(i);
                MessageBean bean = new MessageBean();
                bean.setId(JsonUtil.parseJsonBykey(jsonObject, "id"));
                bean.setUser_name(JsonUtil.parseJsonBykey(jsonObject, "send_uname"));
                bean.setUser_id(JsonUtil.parseJsonBykey(jsonObject, "send_uid"));
                bean.setCreate_time(JsonUtil.parseJsonBykey(jsonObject, "send_time"));
                bean.setContent(JsonUtil.parseJsonBykey(jsonObject, "message"));
                // unread_num is kept as a string, exactly as read.
                bean.setUnread_num(JsonUtil.parseJsonBykey(jsonObject, "unread_num"));
                try {
                    // The sender avatar sits under send_uavatar rather than avatar.
                    JSONObject avatarObj = jsonObject.getJSONObject("send_uavatar");
                    if (avatarObj != null) {
                        String host = JsonUtil.parseJsonBykey(avatarObj, "host");
                        String dir = JsonUtil.parseJsonBykey(avatarObj, "dir");
                        String filepath = JsonUtil.parseJsonBykey(avatarObj, "filepath");
                        String filename = JsonUtil.parseJsonBykey(avatarObj, "filename");
                        String url = host + dir + filepath + filename;
                        bean.setAvatar(url);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                message_list.add(bean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return message_list;
    }

    /**
     * Returns 0 for empty input or for any exception while parsing, so a 0 cannot be told apart
     * from a real rank of 0.
     */
    public static int getMyCreditRank(String response) {
        if (TextUtils.isEmpty(response)) {
            return 0;
        }
        int rank = 0;
        try {
            JSONObject jsonObject = new JSONObject(response);
            rank = JsonUtil.parseIntJsonBykey(jsonObject, "rank");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rank;
    }

    //获取我的积分明细
    public static ArrayList<MyJiFenItemBean> getMyCreditDetail(String response) {
        // Always returns a list, possibly empty, never null.
        ArrayList<MyJiFenItemBean> list = new ArrayList<MyJiFenItemBean>();
        if (TextUtils.isEmpty(response)) {
            return list;
        }
        JSONArray obj;
        MyJiFenItemBean bean;
        try {
            obj = new JSONArray(response);
            if (obj.length() > 0) {
                // Each entry has its own try, so an exception in one entry drops only that entry
                // and the rest are kept.
                for (int i = 0; i < obj.length(); i++) {
                    try {
                        JSONObject cache = obj.optJSONObject(i);
                        bean = new MyJiFenItemBean();
                        String remark = JsonUtil.parseJsonBykey(cache, "remark");
                        // created_at becomes the operation time and remark the title; credit1 is
                        // copied as text.
                        String operationTime = JsonUtil.parseJsonBykey(cache, "created_at");
                        String credit1 = JsonUtil.parseJsonBykey(cache, "credit1");
                        bean.setTitle(remark);
                        bean.setOperationTime(operationTime);
                        bean.setCredit1(credit1);
                        list.add(bean);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    //获取我的邀请好友明细
    public static ArrayList<MyJiFenItemBean> getMyInvitationList(String response) {
        // Always returns a list, possibly empty, never null.
        ArrayList<MyJiFenItemBean> list = new ArrayList<MyJiFenItemBean>();
        if (TextUtils.isEmpty(response)) {
            return list;
        }
        JSONObject json;
        JSONArray inviteDetail;
        MyJiFenItemBean bean;
        try {
            json = new JSONObject(response);
            // invite_detail is read as text and reparsed as an array; if it is missing or not an
            // array, the outer catch returns an empty list.
            inviteDetail = new JSONArray(JsonUtil.parseJsonBykey(json, "invite_detail"));
            if (inviteDetail.length() > 0) {
                for (int i = 0; i < inviteDetail.length(); i++) {
                    try {
                        // optJSONObject gives null for a non-object entry, which leads to an
                        // exception before the add, so the inner catch drops that entry.
                        JSONObject cache = inviteDetail.optJSONObject(i);
                        bean = new MyJiFenItemBean();
                        String inv_member_name = JsonUtil.parseJsonBykey(cache, "inv_member_name");
                        String operationTime = JsonUtil.parseJsonBykey(cache, "inv_time");
                        String credit1 = JsonUtil.parseJsonBykey(cache, "my_reward_gold");
                        bean.setTitle(inv_member_name);
                        bean.setOperationTime(operationTime);
                        bean.setCredit1(credit1);
                        JSONObject avatar = cache.optJSONObject("avatar");
                        if (null != avatar) {
                            PicBean picBean = new PicBean();
                            // Unlike the other avatar URLs, this join also inserts the path value
                            // between dir and filepath: "a/", "b/", "p/", "c/" and "d.jpg" give
                            // "a/b/p/c/d.jpg".
                            picBean.setUrl(JsonUtil.parseJsonBykey(avatar, "host") + JsonUtil.parseJsonBykey(avatar, "dir") + JsonUtil.parseJsonBykey(avatar, "path") + JsonUtil.parseJsonBykey(avatar, "filepath") + JsonUtil.parseJsonBykey(avatar, "filename"));
                            bean.setIcon(picBean);
                        }
                        // status is kept as an int read through JsonUtil.parseIntJsonBykey, while
                        // the other fields stay strings.
                        int status = JsonUtil.parseIntJsonBykey(cache, "status");
                        bean.setStatus(status);
                        list.add(bean);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    //获取我的邀请到底有多少个
    public static Pair<Integer, Integer> getInvitationNum(String response) {
        // Null means no counts: empty input and a parse failure both return null, so callers must
        // check before reading the pair.
        if (TextUtils.isEmpty(response)) {
            return null;
        }
        Pair<Integer, Integer> pair;
        JSONObject json;
        try {
            json = new JSONObject(response);
            int total_num = JsonUtil.parseIntJsonBykey(json, "total_num");
            int success_num = JsonUtil.parseIntJsonBykey(json, "success_num");
            // first holds total_num and second success_num, in that order.
            pair = new Pair<Integer, Integer>(total_num, success_num);
            return pair;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    //获取积分排行
    public static ArrayList<MyJiFenItemBean> getCreditRank(String response) {
        ArrayList<MyJiFenItemBean> list = new ArrayList<MyJiFenItemBean>();
        if (TextUtils.isEmpty(response)) {
            return list;
        }
        JSONArray array;
        MyJiFenItemBean bean;
        try {
            array = new JSONArray(response);
            if (array.length() > 0) {
                for (int i = 0; i < array.length(); i++) {
                    try {
                        // optJSONObject gives null for a non-object entry, which leads to an
                        // exception before the add, so that entry is dropped.
                        JSONObject cache = array.optJSONObject(i);
                        bean = new MyJiFenItemBean();
                        String nick_name = JsonUtil.parseJsonBykey(cache, "nick_name");
                        // The ranking's credit value goes into credit1 and nick_name into title,
                        // so ranking rows reuse the credit record bean; no operation time is set.
                        String credit1 = JsonUtil.parseJsonBykey(cache, "credit");
                        bean.setTitle(nick_name);
                        bean.setCredit1(credit1);
                        JSONObject avatar = cache.optJSONObject("avatar");
                        if (null != avatar) {
                            PicBean picBean = new PicBean();
                            picBean.setUrl(JsonUtil.parseJsonBykey(avatar, "host") + JsonUtil.parseJsonBykey(avatar, "dir") + JsonUtil.parseJsonBykey(avatar, "filepath") + JsonUtil.parseJsonBykey(avatar, "filename"));
                            bean.setIcon(picBean);
                        }
                        list.add(bean);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Empty input, unparsable JSON or an empty array all give an empty list, never null.
        return list;
    }
}
