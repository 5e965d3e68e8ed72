/*
 * Describes one tag or column entry with its identifiers, display text, colours, link, icon and
 * flags. It is stored through the afinal database layer keyed by _id, passed between Android
 * components as a Parcelable, compared on a subset of its fields in equals, and copied with clone.
 * The Parcel writer and the protected Parcel constructor mirror each other over all twenty-six
 * fields in one order, with the nested TagBeanIcon parcelled inside. Every field except icon and
 * hide is a String, so flag-like and numeric values such as is_lock or column_num are kept as
 * text.
 */
package com.zenbefen.android.factory.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import net.tsz.afinal.db.annotation.sqlite.Id;

public class TagBean implements Parcelable, Cloneable {

    @Id
    private String _id;
    private String id;
    private String fid;
    private String name;
    private String title;
    private String color;
    private String linkUrl;
    private String haveSecondColumn;
    private String indexpic;
    private TagBeanIcon icon;
    private String sign;
    /**
     * The only int field; it defaults to 0 and travels through the parcel with writeInt and
     * readInt.
     */
    private int hide;
    private String  is_dy;
    private String is_lock;
    private String new_tag;
    private String subscribe;
    private String keyword;
    private String isKeyWord;
    private String column_num;
    /**
     * 投票模式。
     */
    private String data_mode;
    /**
     * 用来区分是否是编号栏目。
     */
    private String channelTag;

    // 标签页普通和选中状态的颜色值
    private String normal_color;
    private String selected_color;

    private String father_id;
    private String father_name;
    private String brief;

    public TagBean() {
    }

    /**
     * Sets only id and name, leaving every other field null and hide at 0, so such an object
     * equals another only if that one also has null fid, linkUrl and indexpic.
     */
    public TagBean(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getNew_tag() {
        return new_tag;
    }

    public void setNew_tag(String new_tag) {
        this.new_tag = new_tag;
    }

    public String getIsKeyWord() {
        return isKeyWord;
    }

    public void setIsKeyWord(String isKeyWord) {
        this.isKeyWord = isKeyWord;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getSubscribe() {
        return subscribe;
    }

    public void setSubscribe(String subscribe) {
        this.subscribe = subscribe;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getHaveSecondColumn() {
        return haveSecondColumn;
    }

    public void setHaveSecondColumn(String hasChild) {
        this.haveSecondColumn = hasChild;
    }

    public TagBeanIcon getIcon() {
        return icon;
    }

    public void setIcon(TagBeanIcon icon) {
        this.icon = icon;
    }

    public String getIndexpic() {
        return indexpic;
    }

    public void setIndexpic(String indexpic) {
        this.indexpic = indexpic;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public int getHide() {
        return hide;
    }

    public void setHide(int hide) {
        this.hide = hide;
    }

    public String getIs_dy() {
        return is_dy;
    }

    public void setIs_dy(String is_dy) {
        this.is_dy = is_dy;
    }

    public String getIs_lock() {
        return is_lock;
    }

    public void setIs_lock(String is_lock) {
        this.is_lock = is_lock;
    }

    public String getColumn_num() {
        return column_num;
    }

    public void setColumn_num(String column_num) {
        this.column_num = column_num;
    }

    public String getData_mode() {
        return data_mode;
    }

    public void setData_mode(String data_mode) {
        this.data_mode = data_mode;
    }

    public String getChannelTag() {
        return channelTag;
    }

    public void setChannelTag(String channelTag) {
        this.channelTag = channelTag;
    }

    public String getNormal_color() {
        return normal_color;
    }

    public void setNormal_color(String normal_color) {
        this.normal_color = normal_color;
    }

    public String getSelected_color() {
        return selected_color;
    }

    public void setSelected_color(String selected_color) {
        this.selected_color = selected_color;
    }

    public String getFather_id() {
        return father_id;
    }

    public void setFather_id(String father_id) {
        this.father_id = father_id;
    }

    public String getFather_name() {
        return father_name;
    }

    public void setFather_name(String father_name) {
        this.father_name = father_name;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    /**
     * Wraps the single icon string so TagBean can parcel it as a nested object; its CREATOR fills
     * a fresh instance made by the implicit no-argument constructor.
     */
    public static class TagBeanIcon implements Parcelable {
        private String icon_2;

        public String getIcon_2() {
            return icon_2;
        }

        public void setIcon_2(String icon_2) {
            this.icon_2 = icon_2;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.icon_2);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Parcelable.Creator<TagBeanIcon> CREATOR = new Parcelable.Creator<TagBeanIcon>() {
            @Override
            public TagBeanIcon createFromParcel(Parcel source) {
                TagBeanIcon icon = new TagBeanIcon();
                icon.icon_2 = source.readString();
                return icon;
            }

            @Override
            public TagBeanIcon[] newArray(int size) {
                return new TagBeanIcon[size];
            }
        };
    }

    @Override
    public boolean equals(Object obj) {
        if(obj == null){
            return false;
        }
        TagBean another = (TagBean) obj;
        return TextUtils.equals(getId(), another.getId()) &&
               TextUtils.equals(getFid(), another.getFid()) &&
               TextUtils.equals(getName(), another.getName()) &&
               TextUtils.equals(getLinkUrl(), another.getLinkUrl()) &&
               TextUtils.equals(getIndexpic(), another.getIndexpic())
                ;
    }

    @Override
    public TagBean clone() {
        TagBean obj = null;
        try {
            obj = (TagBean) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return obj;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match TagBean(Parcel) exactly.
        dest.writeString(this._id);
        dest.writeString(this.id);
        dest.writeString(this.fid);
        dest.writeString(this.name);
        dest.writeString(this.title);
        dest.writeString(this.color);
        dest.writeString(this.linkUrl);
        dest.writeString(this.indexpic);
        // writeParcelable records the class name ahead of the icon data, and a null icon is
        // written as a null marker that readParcelable turns back into null.
        dest.writeParcelable(this.icon, flags);
        dest.writeString(this.haveSecondColumn);
        dest.writeString(this.sign);
        dest.writeInt(this.hide);
        dest.writeString(this.is_dy);
        dest.writeString(this.is_lock);
        dest.writeString(this.new_tag);
        dest.writeString(this.subscribe);
        dest.writeString(this.keyword);
        dest.writeString(this.isKeyWord);
        dest.writeString(this.column_num);
        dest.writeString(this.data_mode);
        dest.writeString(this.channelTag);
        dest.writeString(this.normal_color);
        dest.writeString(this.selected_color);
        dest.writeString(this.father_id);
        dest.writeString(this.father_name);
        dest.writeString(this.brief);
    }

    protected TagBean(Parcel in) {
        // Each read must take the value at the same position as the matching write. Swapping two
        // adjacent string reads moves values into the wrong fields without any error, since both
        // positions hold strings.
        this._id = in.readString();
        this.id = in.readString();
        this.fid = in.readString();
        this.name = in.readString();
        this.title = in.readString();
        this.color = in.readString();
        this.linkUrl = in.readString();
        this.indexpic = in.readString();
        // The class loader of TagBeanIcon is passed so the parcel can resolve the class name it
        // stored for the icon.
        this.icon = in.readParcelable(TagBeanIcon.class.getClassLoader());
        this.haveSecondColumn = in.readString();
        this.sign = in.readString();
        this.hide = in.readInt();
        this.is_dy = in.readString();
        this.is_lock = in.readString();
        this.new_tag = in.readString();
        this.subscribe = in.readString();
        this.keyword = in.readString();
        this.isKeyWord = in.readString();
        this.column_num = in.readString();
        this.data_mode = in.readString();
        this.channelTag = in.readString();
        this.normal_color = in.readString();
        this.selected_color = in.readString();
        this.father_id = in.readString();
        this.father_name = in.readString();
        this.brief = in.readString();
    }

    /**
     * Android reads this CREATOR field to rebuild TagBean objects. It delegates to the protected
     * Parcel constructor, and newArray returns an array of the given size holding nulls.
     */
    public static final Parcelable.Creator<TagBean> CREATOR = new Parcelable.Creator<TagBean>() {
        @Override
        public TagBean createFromParcel(Parcel source) {return new TagBean(source);
        }

        @Override
        public TagBean[] newArray(int size) {return new TagBean[size];
        }
    };
}
