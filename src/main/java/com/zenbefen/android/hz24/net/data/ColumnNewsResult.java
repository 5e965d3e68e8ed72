/*
 * Response for one column's page: the column itself, icon entries, banners and a list of
 * information items, plus its own haveMore flag. Banner and IconsBean share the same login and
 * sharing fields; an icon adds a name, a type and an id, while a banner adds a picture address and
 * a news_type.
 */
package com.zenbefen.android.hz24.net.data;

import com.zenbefen.android.hz24.adapter.rong.InformationsBean;
import java.util.List;

public class ColumnNewsResult extends BaseResult {
    /**
     * Reuses the column type nested in RongColumnsResult rather than declaring one here.
     */
    private RongColumnsResult.ColumnsBean column;
    private List<IconsBean> icons;
    private List<Banner> banners;
    private List<InformationsBean> informations;
    /**
     * A second paging flag beside the inherited havemore, spelled with a capital M; only this one
     * has a setter.
     */
    private int haveMore;

    public RongColumnsResult.ColumnsBean getColumn() {
        return column;
    }

    public List<IconsBean> getIcons() {
        return icons;
    }

    public List<Banner> getBanners() {
        return banners;
    }

    public List<InformationsBean> getInformations() {
        return informations;
    }

    public int getHaveMore() {
        return haveMore;
    }

    /**
     * The only setter in the class, letting a caller change the paging flag after the response is
     * read.
     */
    public void setHaveMore(int haveMore) {
        this.haveMore = haveMore;
    }

    /**
     * Banner entry: picture address, news_type and content, with integer is_login and is_share
     * values and four share_ strings.
     */
    public static class Banner {
        private String picurl;
        private int news_type;
        private String content;
        private int is_login;
        private int is_share;
        private String share_title;
        private String share_intro;
        private String share_picurl;
        private String share_url;

        public String getPicurl() {
            return picurl;
        }

        public int getNews_type() {
            return news_type;
        }

        public String getContent() {
            return content;
        }

        public int getIs_login() {
            return is_login;
        }

        public int getIs_share() {
            return is_share;
        }

        public String getShare_title() {
            return share_title;
        }

        public String getShare_intro() {
            return share_intro;
        }

        public String getShare_picurl() {
            return share_picurl;
        }

        public String getShare_url() {
            return share_url;
        }
    }

    /**
     * Icon entry: the same login and share fields as Banner, but with a name, an integer type and
     * a string id instead of a picture and news_type.
     */
    public static class IconsBean {
        private String name;
        private int type;
        private String id;
        private String content;
        private int is_login;
        private int is_share;
        private String share_title;
        private String share_intro;
        private String share_picurl;
        private String share_url;

        public String getName() {
            return name;
        }

        public int getType() {
            return type;
        }

        public String getId() {
            return id;
        }

        public String getContent() {
            return content;
        }

        public int getIs_login() {
            return is_login;
        }

        public int getIs_share() {
            return is_share;
        }

        public String getShare_title() {
            return share_title;
        }

        public String getShare_intro() {
            return share_intro;
        }

        public String getShare_picurl() {
            return share_picurl;
        }

        public String getShare_url() {
            return share_url;
        }
    }
}
