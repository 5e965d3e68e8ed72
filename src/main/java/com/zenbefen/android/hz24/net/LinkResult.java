/*
 * Response type that adds one nested LinkBean to BaseResult, describing a link page: its content,
 * title, sharing fields and login flag. The fields use the snake_case names shown in the sample,
 * so their names match the payload keys.
 */
package com.zenbefen.android.hz24.net;

import com.zenbefen.android.hz24.net.data.BaseResult;

public class LinkResult extends BaseResult {
    /**
     * Stays null until setLink is called or the response is filled in.
     */
    private LinkBean link;

    public LinkBean getLink() {
        return link;
    }

    public void setLink(LinkBean link) {
        this.link = link;
    }

    /**
     * Static nested class, so it can be created without an enclosing LinkResult.
     */
    public static class LinkBean {

        /**
         * id : 1
         * link_content :
         * link_title : 说明页
         * is_share : 2
         * is_login : 1
         * share_title : 说明页
         * share_intro : 说明页
         */

        private long id;
        /**
         * Kept as a plain String; the sample shows it may be empty.
         */
        private String link_content;
        private String link_title;
        /**
         * is_share and is_login are int codes, with 2 and 1 in the sample; an unset field reads 0,
         * which differs from both.
         */
        private int is_share;
        private int is_login;
        /**
         * share_picurl and share_url are not in the sample above but belong to the same bean.
         */
        private String share_picurl;
        private String share_title;
        private String share_intro;
        private String share_url;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getLink_content() {
            return link_content;
        }

        public void setLink_content(String link_content) {
            this.link_content = link_content;
        }

        public String getLink_title() {
            return link_title;
        }

        public void setLink_title(String link_title) {
            this.link_title = link_title;
        }

        public int getIs_share() {
            return is_share;
        }

        public void setIs_share(int is_share) {
            this.is_share = is_share;
        }

        public int getIs_login() {
            return is_login;
        }

        public void setIs_login(int is_login) {
            this.is_login = is_login;
        }

        public String getShare_picurl() {
            return share_picurl;
        }

        public void setShare_picurl(String share_picurl) {
            this.share_picurl = share_picurl;
        }

        public String getShare_title() {
            return share_title;
        }

        public void setShare_title(String share_title) {
            this.share_title = share_title;
        }

        public String getShare_intro() {
            return share_intro;
        }

        public void setShare_intro(String share_intro) {
            this.share_intro = share_intro;
        }

        public String getShare_url() {
            return share_url;
        }

        public void setShare_url(String share_url) {
            this.share_url = share_url;
        }
    }
}
