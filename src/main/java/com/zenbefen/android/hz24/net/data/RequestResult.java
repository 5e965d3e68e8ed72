/*
 * Feedback list response of ResuestVo items. Each item holds a reply_list of ReplyListVo and a
 * comment_list of CommentListVo. The outer class only exposes the list, while the three nested
 * types carry the data and implement Serializable, so an item and its nested entries can be
 * written as one object graph. CommentListVo holds further CommentListVo entries in commentlist,
 * forming a tree.
 */
package com.zenbefen.android.hz24.net.data;

import java.io.Serializable;
import java.util.List;

/**
 * The outer class does not implement Serializable; only the nested item types do.
 */
public class RequestResult extends BaseResult {
    private List<ResuestVo> feedbackList;

    public List<ResuestVo> getFeedbackList() {
        return feedbackList;
    }

    /**
     * Almost every field has a setter, so an item can be edited in place after decoding.
     * comment_count and comment_list are the only read-only fields here.
     */
    public static class ResuestVo implements Serializable {
        private long id;
        /**
         * label is a list of strings and stays null when never filled, so loops over it need a
         * null check.
         */
        private List<String> label;
        private int status;
        private String portrait;
        private String nick_name;
        /**
         * useful_count and is_useful are independent ints. Changing one through its setter does
         * not change the other.
         */
        private int useful_count;
        private int is_useful;
        private String publish_time;
        private String content;
        private List<ReplyListVo> reply_list;
        /**
         * comment_count is stored apart from comment_list, so nothing here keeps it equal to
         * comment_list.size().
         */
        private int comment_count;
        private List<CommentListVo> comment_list;
        private String user_id;
        /**
         * The three picture urls are fixed fields, not a list. Any url never filled stays null.
         */
        private String pic1_url;
        private String pic2_url;
        private String pic3_url;
        /**
         * reply is a single string held alongside reply_list. The two fields are independent.
         */
        private String reply;
        private String mobile;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public List<String> getLabel() {
            return label;
        }

        public void setLabel(List<String> label) {
            this.label = label;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getPortrait() {
            return portrait;
        }

        public void setPortrait(String portrait) {
            this.portrait = portrait;
        }

        public String getNick_name() {
            return nick_name;
        }

        public void setNick_name(String nick_name) {
            this.nick_name = nick_name;
        }

        public int getUseful_count() {
            return useful_count;
        }

        public void setUseful_count(int useful_count) {
            this.useful_count = useful_count;
        }

        public int getIs_useful() {
            return is_useful;
        }

        public void setIs_useful(int is_useful) {
            this.is_useful = is_useful;
        }

        public String getPublish_time() {
            return publish_time;
        }

        public void setPublish_time(String publish_time) {
            this.publish_time = publish_time;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public List<ReplyListVo> getReply_list() {
            return reply_list;
        }

        public void setReply_list(List<ReplyListVo> reply_list) {
            this.reply_list = reply_list;
        }

        public int getComment_count() {
            return comment_count;
        }

        public List<CommentListVo> getComment_list() {
            return comment_list;
        }

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public String getPic1_url() {
            return pic1_url;
        }

        public void setPic1_url(String pic1_url) {
            this.pic1_url = pic1_url;
        }

        public String getPic2_url() {
            return pic2_url;
        }

        public void setPic2_url(String pic2_url) {
            this.pic2_url = pic2_url;
        }

        public String getPic3_url() {
            return pic3_url;
        }

        public void setPic3_url(String pic3_url) {
            this.pic3_url = pic3_url;
        }

        public String getReply() {
            return reply;
        }

        public void setReply(String reply) {
            this.reply = reply;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }
    }

    /**
     * A reply entry with name, content, user_type, portrait and newcontent. Only content and
     * portrait can be rewritten.
     */
    public static class ReplyListVo implements Serializable {
        private String name;
        private String content;
        private int user_type;
        private String portrait;
        /**
         * newcontent has no setter and is separate from content, so setContent does not change
         * what getNewcontent returns.
         */
        private String newcontent;

        public String getName() {
            return name;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public int getUser_type() {
            return user_type;
        }

        public String getPortrait() {
            return portrait;
        }

        public void setPortrait(String portrait) {
            this.portrait = portrait;
        }

        public String getNewcontent() {
            return newcontent;
        }
    }

    /**
     * A comment node whose commentlist holds child CommentListVo nodes. Walking the tree is
     * recursive and stops wherever a list is null or empty. This class puts no bound on depth, so
     * a recursive walk over deeply nested data can exhaust the stack.
     */
    public static class CommentListVo implements Serializable {
        private String portrait;
        private String comment;
        private String user_name;
        private List<CommentListVo> commentlist;
        /**
         * id is a string here, while ResuestVo.id is a long.
         */
        private String id;

        public String getPortrait() {
            return portrait;
        }

        public String getComment() {
            return comment;
        }

        public String getUser_name() {
            return user_name;
        }

        public List<CommentListVo> getCommentlist() {
            return commentlist;
        }

        public String getId() {
            return id;
        }
    }
}
