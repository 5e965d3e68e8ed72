/*
 * Holds one mixed-list row's settings and turns them into views. setModuleData resolves every
 * setting into fields, converting dp to pixels. setImageSize derives the index picture size from
 * those spaces, and resetView applies spaces, sizes and colours to the holder views. setData binds
 * an item's texts and sets each view's visibility through overridable show* switches, then runs
 * the setType, setVideoType and setListener hooks. The FinalDb passed to initView backs the read
 * marks and the favourite check, so setModuleData must run before setImageSize, and initView
 * before setData.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.makeramen.roundedimageview.RoundedImageView;
import com.zenbefen.android.factory.bean.ItemBaseBean;
import com.zenbefen.android.factory.modmixlist.R;
import com.zenbefen.android.factory.ui.views.NoScrollGridView;
import com.zenbefen.android.factory.ui.views.imageview.CircleImageView;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.FavoriteUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.ReadedUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.listener.OnWindowVisibilityChangedListener;

import net.tsz.afinal.db.FinalDb;

import java.util.Map;

/**
 * One row of a mixed news list. A subclass inflates its row layout in its constructor and sets
 * its defaults (default_* fields); the list then calls setModuleData, initView, setImageSize,
 * resetView once per new row, and setData/setPosition for every item shown in it.
 * <p>
 * Settings are read from the list style data first, then from the module data ("attrs/" + key),
 * then from the subclass default. Holder views are looked up by ids named like the holder fields;
 * a row layout that lacks one leaves it null and every step skips it.
 */
public class BaseItemView extends LinearLayout {

    protected Context context;
    protected FinalDb fdb;
    /**
     * The item of the last setData, read later by the click handler, the play icon and the picture
     * load. After setData(null) it is null and taps do nothing.
     */
    protected ItemBaseBean itemBaseBean;
    protected Map<String, String> module_data;
    protected Map<String, String> list_data;
    protected int position;
    protected String cssid;
    protected String topicId;
    protected String itemType;
    protected String platformType;
    /**
     * When non-empty and equal to the bound item's id, setData shows the listen mark, if
     * showMixListenerMark allows it.
     */
    protected String mNowNewsId;
    protected int params;

    /* defaults a subclass may change in its constructor */
    protected String default_line_color = "#eeeeee";
    /**
     * These defaults are read in setModuleData, so a subclass must set them before that call. The
     * constructor below always uses the base title colour, because subclass assignments run only
     * after it returns.
     */
    protected String default_title_color = "#333333";
    protected String default_brief_color = "#999999";
    /**
     * Spaces are in dp; setModuleData converts them to pixels.
     */
    protected int default_sideDistance = 10;
    protected int default_topDistance = 10;
    protected int default_out_sideDiatance = 0;
    protected int default_out_topDiatance = 0;
    protected int default_out_bottomDiatance = 0;
    protected int default_showTime = 1;
    protected int default_showBrief = 0;
    /**
     * -1 means the brief's padding is left as the layout has it.
     */
    protected int default_spaceBriefToTitle = -1;

    /* settings in force, read in setModuleData */
    protected int sideDistance;
    /**
     * These spaces are pixels, converted from the dp settings in setModuleData.
     */
    protected int topDistance;
    protected int outSideDistance;
    protected int outTopDistance;
    protected int outBottomDistance;
    protected int sourceTopDistance;
    protected int spaceBriefToTitle = -1;
    /**
     * These show flags mean shown only when the value is 1; any other number hides.
     */
    protected int showTime;
    protected int showBrief;
    protected int showAuthor;
    protected int showClick;
    protected int showComment;
    protected int showLogoImage;
    /**
     * Fields with their own starting value pass it as the fallback in setModuleData, so a later
     * call falls back to the earlier result rather than a fixed default.
     */
    protected int showTujiNum = 1;
    protected int showActionMore;
    protected int commentNumDisplayMode;
    protected int clickNumDisplayMode;
    protected int cornerPicLocationInt;
    protected int textAlign;
    /**
     * resetView applies at least one line, even if this is 0 or negative.
     */
    protected int briefLines = 2;
    protected int playIconWidth = 20;
    protected boolean showNewBottom;
    protected String showDuration = "1";
    protected String sourceLabelIsLeft = "0";
    protected int title_color;
    protected int contentColor = Color.WHITE;
    protected int colorScheme;

    /* index picture */
    protected int index_pic_width;
    protected int index_pic_height;
    /**
     * The available width is divided by this; values below 1 count as 1.
     */
    protected float defaultImgWidthRadio = 1.3f;
    protected int indexPicRadian;
    /**
     * Drawable resource shown while the picture loads and when it fails; 0 means none.
     */
    protected int placeIndexpic;
    /**
     * Where the ad picture mark goes on the index picture; -1 for none.
     */
    protected int picAdPosition = -1;
    /**
     * Whether the item is in the favourites, as checkFavorite last found.
     */
    protected boolean isFavor;

    public BaseItemView(Context context) {
        super(context);
        this.context = context;
        setOrientation(VERTICAL);
        // Starts from the app's main colour; setModuleData replaces it.
        colorScheme = Variable.MAIN_COLOR;
        title_color = Color.parseColor(default_title_color);
    }

    public void setModuleData(Map<String, String> module_data, Map<String, String> listStyle_data) {
        this.module_data = module_data;
        this.list_data = listStyle_data;
        // The module's colour first, then the app configuration's, then "#e94a41".
        colorScheme = ConfigureUtils.getMultiColor(module_data, "attrs/colorScheme",
                ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/colorScheme", "#e94a41"));
        contentColor = ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", "#ffffff");
        // A colour that cannot be parsed falls back to the default title colour.
        title_color = parseColor(getConfigData("titleColor", default_title_color), default_title_color);
        // Each space goes setting text, then a whole number with the fraction dropped, then
        // pixels: "12.5" gives 12, which is 24 px at density 2.
        sideDistance = dip(getConfigNum(getConfigData("contentSideDistance", default_sideDistance + "")));
        topDistance = dip(getConfigNum(getConfigData("contentTopDistance", default_topDistance + "")));
        outSideDistance = dip(getConfigNum(getConfigData("contentOutSideDistance", default_out_sideDiatance + "")));
        // Between the list or module setting and the default, this space also tries the module's
        // "attrs/card_vertical_space".
        outTopDistance = dip(getConfigNum(getConfigData("contentOutTopDistance", "attrs/card_vertical_space",
                default_out_topDiatance + "")));
        outBottomDistance = dip(getConfigNum(getConfigData("contentOutBottomDistance", default_out_bottomDiatance + "")));
        sourceTopDistance = dip(getConfigNum(getConfigData("sourceTopDistance", "0")));
        String space = getConfigData("spaceBriefToTitle", default_spaceBriefToTitle + "");
        // Any negative setting keeps the -1 marker. A setting of "0" gives 0 pixels, and resetView
        // then applies that 0 padding.
        spaceBriefToTitle = getConfigNum(space) < 0 ? -1 : dip(getConfigNum(space));
        showTime = getConfigNum(getConfigData("showTime", default_showTime + ""));
        showBrief = getConfigNum(getConfigData("showBrief", default_showBrief + ""));
        showAuthor = getConfigNum(getConfigData("showAuthor", showAuthor + ""));
        showClick = getConfigNum(getConfigData("showClick", "0"));
        showComment = getConfigNum(getConfigData("showComment", "1"));
        showLogoImage = getConfigNum(getConfigData("showLogoImage", "0"));
        showTujiNum = getConfigNum(getConfigData("showTujiNum", showTujiNum + ""));
        commentNumDisplayMode = getConfigNum(getConfigData("showCommentImage", commentNumDisplayMode + ""));
        clickNumDisplayMode = getConfigNum(getConfigData("showClickImage", clickNumDisplayMode + ""));
        cornerPicLocationInt = getConfigNum(getConfigData("cornerPicLocation", cornerPicLocationInt + ""));
        textAlign = getConfigNum(getConfigData("textAlign", textAlign + ""));
        briefLines = getConfigNum(getConfigData("briefLines", briefLines + ""));
        // Only the exact text "1" turns the new bottom bar on.
        showNewBottom = "1".equals(getConfigData("showNewBottom", showNewBottom ? "1" : "0"));
        showDuration = getConfigData("showDuration", showDuration);
        sourceLabelIsLeft = getConfigData("sourceLabelIsLeft", sourceLabelIsLeft);
        indexPicRadian = dip(getConfigNum(getConfigData("indexPicRadian", "0")));
    }

    /**
     * The list style value of key, else the module's "attrs/" + key, else defaultValue.
     */
    public String getConfigData(String key, String defaultValue) {
        // An empty value counts as missing, so an empty list-style value falls through to the
        // module and then to the default.
        String value = ConfigureUtils.getMultiValue(list_data, key, "");
        if (TextUtils.isEmpty(value)) {
            value = ConfigureUtils.getMultiValue(module_data, "attrs/" + key, "");
        }
        return TextUtils.isEmpty(value) ? defaultValue : value;
    }

    /**
     * As getConfigData(key, defaultValue), but falls back to the module value at path before the
     * default.
     */
    public String getConfigData(String key, String path, String defaultValue) {
        // The order is list style, then module "attrs/" + key, then the module value at path, then
        // defaultValue.
        String value = getConfigData(key, "");
        if (TextUtils.isEmpty(value)) {
            value = ConfigureUtils.getMultiValue(module_data, path, defaultValue);
        }
        return TextUtils.isEmpty(value) ? defaultValue : value;
    }

    /**
     * The whole number in the text; 0 when there is none.
     */
    public int getConfigNum(String value) {
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        try {
            // Parsed as a float and truncated toward zero: "3.9" gives 3, "-0.5" gives 0, and
            // "10px" fails and gives 0.
            return (int) Float.parseFloat(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * The colour in the text; the default title colour when it can't be read.
     */
    public int getConfigColor(String color) {
        return parseColor(color, default_title_color);
    }

    /**
     * The cast drops fractional pixels: 1.5 dp at density 1.5 is 2.25 px, which becomes 2.
     */
    private int dip(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    private int parseColor(String color, String fallback) {
        try {
            return Color.parseColor(color);
        } catch (Exception e) {
            // The fallback is parsed without a guard, so it must itself be a valid colour.
            return Color.parseColor(fallback);
        }
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setCssid(String cssid) {
        this.cssid = cssid;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public void setPlatformType(String platformType) {
        this.platformType = platformType;
    }

    public void setParams(int params) {
        this.params = params;
    }

    /**
     * Index picture size: defaultImgWidthRadio of the width (less the side spaces) by 1.3.
     */
    public void setImageSize() {
        // Example: with WIDTH 1080, no outside space and a 30 px side space, (1080 - 60) / 1.3
        // gives 784. The height is then 784 / 1.3, or 603.
        index_pic_width = (int) ((Variable.WIDTH - (outSideDistance + sideDistance) * 2) / Math.max(defaultImgWidthRadio, 1f));
        index_pic_height = (int) (index_pic_width / 1.3f);
    }

    /**
     * Looks up the row's views into the holder; ids are named like the holder fields.
     */
    public void initView(ListViewHolder holder, View convertView, FinalDb fdb) {
        // Kept for the read and favourite checks, which give false while it is null.
        this.fdb = fdb;
        // findViewById returns null for ids the row layout lacks, and every later step checks for
        // that.
        holder.top_line = convertView.findViewById(R.id.top_line);
        holder.bottom_line = convertView.findViewById(R.id.bottom_line);
        holder.content_layout = (LinearLayout) convertView.findViewById(R.id.content_layout);
        holder.item_title_layout = (LinearLayout) convertView.findViewById(R.id.item_title_layout);
        holder.title_tv = (TextView) convertView.findViewById(R.id.title_tv);
        holder.brief_tv = (TextView) convertView.findViewById(R.id.brief_tv);
        holder.time_tv = (TextView) convertView.findViewById(R.id.time_tv);
        holder.source_tv = (TextView) convertView.findViewById(R.id.source_tv);
        holder.author_tv = (TextView) convertView.findViewById(R.id.author_tv);
        holder.keywords_tv = (TextView) convertView.findViewById(R.id.keywords_tv);
        holder.click_tv = (TextView) convertView.findViewById(R.id.click_tv);
        holder.comment_tv = (TextView) convertView.findViewById(R.id.comment_tv);
        holder.click_num_tv = (TextView) convertView.findViewById(R.id.click_num_tv);
        holder.comment_num_tv = (TextView) convertView.findViewById(R.id.comment_num_tv);
        holder.left_click_num_tv = (TextView) convertView.findViewById(R.id.left_click_num_tv);
        holder.left_comment_num_tv = (TextView) convertView.findViewById(R.id.left_comment_num_tv);
        holder.img_type_tv = (TextView) convertView.findViewById(R.id.img_type_tv);
        holder.tuji_num = (TextView) convertView.findViewById(R.id.tuji_num);
        holder.index_layout = (RelativeLayout) convertView.findViewById(R.id.index_layout);
        holder.index_img = (ImageView) convertView.findViewById(R.id.index_img);
        holder.play_img = (ImageView) convertView.findViewById(R.id.play_img);
        holder.mark_icon = (ImageView) convertView.findViewById(R.id.mark_icon);
        holder.mark_tv = (TextView) convertView.findViewById(R.id.mark_tv);
        holder.mark_ad = (TextView) convertView.findViewById(R.id.mark_ad);
        holder.mark_ding = (TextView) convertView.findViewById(R.id.mark_ding);
        holder.mark_more_icon = (ImageView) convertView.findViewById(R.id.mark_more_icon);
        holder.left_mark_icon = (ImageView) convertView.findViewById(R.id.left_mark_icon);
        holder.header_left_icon = (ImageView) convertView.findViewById(R.id.header_left_icon);
        holder.header_left_title = (TextView) convertView.findViewById(R.id.header_left_title);
        holder.header_img_tag = (RoundedImageView) convertView.findViewById(R.id.header_img_tag);
        holder.location_city = (TextView) convertView.findViewById(R.id.location_city);
        holder.column_tv = (TextView) convertView.findViewById(R.id.column_tv);
        holder.mix_is_top_tv = (TextView) convertView.findViewById(R.id.mix_is_top_tv);
        holder.item_tag_tv = (TextView) convertView.findViewById(R.id.item_tag_tv);
        holder.item_like_iv = (ImageView) convertView.findViewById(R.id.item_like_iv);
        holder.item_like_num_tv = (TextView) convertView.findViewById(R.id.item_like_num_tv);
        holder.mix_delete_like_iv = (ImageView) convertView.findViewById(R.id.mix_delete_like_iv);
        holder.mix_item_listen_mark = (ImageView) convertView.findViewById(R.id.mix_item_listen_mark);
        holder.list_item_bottom_layout = (LinearLayout) convertView.findViewById(R.id.list_item_bottom_layout);
        holder.list_item_new_bottom_layout = (LinearLayout) convertView.findViewById(R.id.list_item_new_bottom_layout);
        holder.list_item_bottom_source = (TextView) convertView.findViewById(R.id.list_item_bottom_source);
        holder.list_item_bottom_head_image = (CircleImageView) convertView.findViewById(R.id.list_item_bottom_head_image);
        holder.mix_bottom_left_container = (LinearLayout) convertView.findViewById(R.id.mix_bottom_left_container);
        holder.mix_bottom_right_contianer = (LinearLayout) convertView.findViewById(R.id.mix_bottom_right_contianer);
        holder.action_more = (ImageView) convertView.findViewById(R.id.action_more);
        holder.action_prise = (ImageView) convertView.findViewById(R.id.action_prise);
        holder.action_prise_num = (TextView) convertView.findViewById(R.id.action_prise_num);
        holder.dialog_show_img = (ImageView) convertView.findViewById(R.id.dialog_show_img);
        holder.gridView = (NoScrollGridView) convertView.findViewById(R.id.gridView);
        holder.content_recyclerview = (RecyclerView) convertView.findViewById(R.id.content_recyclerview);
    }

    /**
     * Applies the sizes, spaces and colours in force to the row's views.
     */
    public void resetView(ListViewHolder holder, BaseItemView baseItemView) {
        // The outer padding is the space around the card; the content layout's padding is the
        // space inside it.
        baseItemView.setPadding(outSideDistance, outTopDistance, outSideDistance, outBottomDistance);
        if (holder.content_layout != null) {
            holder.content_layout.setPadding(sideDistance, topDistance, sideDistance, topDistance);
            holder.content_layout.setBackgroundColor(contentColor);
        }
        // The size is applied only after setImageSize gave positive values and the view has layout
        // params; otherwise the layout's own size stays.
        if (holder.index_img != null && index_pic_width > 0 && index_pic_height > 0
                && holder.index_img.getLayoutParams() != null) {
            holder.index_img.getLayoutParams().width = index_pic_width;
            holder.index_img.getLayoutParams().height = index_pic_height;
        }
        if (holder.title_tv != null) {
            holder.title_tv.setTextColor(title_color);
        }
        if (holder.brief_tv != null) {
            // The brief colour is looked up on each resetView rather than kept in a field.
            holder.brief_tv.setTextColor(parseColor(getConfigData("briefColor", default_brief_color), default_brief_color));
            holder.brief_tv.setMaxLines(Math.max(briefLines, 1));
            // With the -1 marker, the layout's own padding stays.
            if (spaceBriefToTitle != -1) {
                holder.brief_tv.setPadding(0, spaceBriefToTitle, 0, 0);
            }
        }
        View line = holder.bottom_line;
        if (line != null) {
            // If a subclass's default line colour cannot be parsed, this falls back to "#eeeeee".
            line.setBackgroundColor(parseColor(getConfigData("lineColor", default_line_color), "#eeeeee"));
        }
    }

    /**
     * Binds one item into the row.
     */
    public void setData(ListViewHolder holder, ItemBaseBean data) {
        // Stored before the null check, so a null item also clears what the click handler and the
        // picture load see.
        this.itemBaseBean = data;
        if (data == null) {
            return;
        }
        if (holder.title_tv != null) {
            holder.title_tv.setText(data.getTitle());
            // Read items get the grey title, and unread ones the title colour through the
            // overridable hook.
            if (isReaded()) {
                changeOtherColorAfterClick(holder.title_tv, true);
            } else {
                changeTextColorOfListener(holder.title_tv, title_color);
            }
        }
        if (holder.brief_tv != null) {
            String brief = getBrief(data);
            holder.brief_tv.setText(brief);
            // The brief shows only when showBrief is 1 and the text is non-empty.
            setViewVisibility(holder.brief_tv, showBrief == 1 && !TextUtils.isEmpty(brief) ? VISIBLE : GONE);
        }
        if (holder.time_tv != null) {
            holder.time_tv.setText(getFormatTime(data.getPublish_time()));
            setViewVisibility(holder.time_tv, showTime == 1 ? VISIBLE : GONE);
        }
        if (holder.source_tv != null) {
            holder.source_tv.setText(data.getSource());
            setViewVisibility(holder.source_tv, TextUtils.isEmpty(data.getSource()) ? GONE : VISIBLE);
        }
        if (holder.author_tv != null) {
            holder.author_tv.setText(data.getAuthor());
            setViewVisibility(holder.author_tv, showAuthor == 1 && !TextUtils.isEmpty(data.getAuthor()) ? VISIBLE : GONE);
        }
        // Each count goes into both its left and its right view, and the show* switches decide
        // which one is visible. Subclasses override those switches to move the count.
        setNum(holder.comment_num_tv, data.getComment_num(), showRightCommentNum());
        setNum(holder.left_comment_num_tv, data.getComment_num(), showLeftCommentNum());
        setNum(holder.click_num_tv, data.getClick_num(), showRightClickNum());
        setNum(holder.left_click_num_tv, data.getClick_num(), showLeftClickNum());
        if (holder.tuji_num != null) {
            holder.tuji_num.setText(data.getTuji_num());
            setViewVisibility(holder.tuji_num, showTujiNum == 1 && !TextUtils.isEmpty(data.getTuji_num()) ? VISIBLE : GONE);
        }
        // In the base class, only the right mark (by showLogoImage), the more button (by
        // showActionMore) and the ad mark on ad items can become visible here. The bottom layouts
        // show unless a subclass overrides them.
        setViewVisibility(holder.mark_icon, showRightMarkIcon() ? VISIBLE : GONE);
        setViewVisibility(holder.left_mark_icon, showLeftMarkIcon() ? VISIBLE : GONE);
        setViewVisibility(holder.mark_more_icon, showMarkMoreIcon() ? VISIBLE : GONE);
        setViewVisibility(holder.mark_ad, showAdMarkTv() && data.isAd() ? VISIBLE : GONE);
        setViewVisibility(holder.mark_tv, showTvMark() ? VISIBLE : GONE);
        setViewVisibility(holder.action_more, showActionMoreIcon() ? VISIBLE : GONE);
        setViewVisibility(holder.action_prise_num, showActionPriseNUm() ? VISIBLE : GONE);
        setViewVisibility(holder.mix_delete_like_iv, showMixDeleteLikeIcon() ? VISIBLE : GONE);
        setViewVisibility(holder.location_city, showLocationCityTv() ? VISIBLE : GONE);
        setViewVisibility(holder.mix_item_listen_mark, showMixListenerMark()
                && !TextUtils.isEmpty(mNowNewsId) && TextUtils.equals(mNowNewsId, data.getId()) ? VISIBLE : GONE);
        setViewVisibility(holder.list_item_bottom_layout, isShowBottomLayout2() ? VISIBLE : GONE);
        setViewVisibility(holder.mix_bottom_right_contianer, isShowBottomRightLayout() ? VISIBLE : GONE);
        if (holder.index_img != null) {
            loadIndexPic(holder.index_img);
        }
        // The hooks run after the base binding, so an override can still change the visibilities
        // set above.
        setType(holder);
        setVideoType(holder);
        setListener(holder);
    }

    private void setNum(TextView view, String num, boolean show) {
        if (view == null) {
            return;
        }
        // A missing count is shown as "0".
        view.setText(TextUtils.isEmpty(num) ? "0" : num);
        setViewVisibility(view, show ? VISIBLE : GONE);
    }

    /**
     * Shows the item's module type marks; the base shows none.
     */
    public void setType(ListViewHolder holder) {
    }

    /**
     * Shows the play icon on items that carry a video.
     */
    protected void setVideoType(ListViewHolder holder) {
        if (holder.play_img == null || itemBaseBean == null) {
            return;
        }
        // An item counts as video when its content-video flag is "1" or its module id is "vod".
        boolean video = "1".equals(itemBaseBean.getIs_have_content_video())
                || TextUtils.equals("vod", itemBaseBean.getModule_id());
        setViewVisibility(holder.play_img, video ? VISIBLE : GONE);
    }

    /**
     * A tap marks the item read and opens it.
     */
    public void setListener(final ListViewHolder holder) {
        // The handler reads itemBaseBean when the tap happens, so a recycled row opens its current
        // item; each setData replaces the listener.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemBaseBean == null) {
                    return;
                }
                // The title turns grey only when the read record was saved.
                if (setReaded() && holder.title_tv != null) {
                    changeOtherColorAfterClick(holder.title_tv, true);
                }
                itemGoto(itemBaseBean);
            }
        });
    }

    /**
     * Opens the item: its module's detail page, or its outside link.
     */
    protected void itemGoto(ItemBaseBean dataBean) {
        Bundle bundle = new Bundle();
        bundle.putString("id", dataBean.getId());
        // Passes both the module target and the item's outlink, with the id in the bundle;
        // Go2Util.goTo chooses between them.
        Go2Util.goTo(context, Go2Util.join(dataBean.getModule_id(), "", null), dataBean.getOutlink(), "", bundle);
    }

    /**
     * Shows the ad mark on the index picture of an ad item, at the place picAdPosition names
     * (0 top left, 1 top right, 2 bottom left, 3 bottom right); hides it otherwise.
     */
    protected void showIndexPicAd(ListViewHolder holder, int position, ItemBaseBean bean) {
        if (holder.mark_ad == null) {
            return;
        }
        // A negative position, such as picAdPosition's -1, hides the mark, as does a non-ad item.
        if (position < 0 || bean == null || !bean.isAd()) {
            holder.mark_ad.setVisibility(GONE);
            return;
        }
        holder.mark_ad.setVisibility(VISIBLE);
        if (holder.mark_ad.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.mark_ad.getLayoutParams();
            // Even positions go left and odd ones right; 0 and 1 go to the top. Example: 3 is odd
            // and not below 2, so bottom right.
            lp.addRule(position % 2 == 0 ? RelativeLayout.ALIGN_PARENT_LEFT : RelativeLayout.ALIGN_PARENT_RIGHT);
            lp.addRule(position < 2 ? RelativeLayout.ALIGN_PARENT_TOP : RelativeLayout.ALIGN_PARENT_BOTTOM);
            holder.mark_ad.setLayoutParams(lp);
        }
    }

    /**
     * Sets the text of a view the row may not have.
     */
    protected void setText(TextView view, String text) {
        if (view != null) {
            view.setText(text);
        }
    }

    /**
     * Applies a text style from settings: size (sp), colour, extra line spacing (dp) and number
     * of lines; empty settings are left as they are.
     */
    protected void initText(ListViewHolder holder, TextView view, String size, int color, String lineDistance,
                            String lines) {
        if (view == null) {
            return;
        }
        view.setTextColor(color);
        // A size of 0 or one that does not parse as a number leaves the text size unchanged.
        if (!TextUtils.isEmpty(size) && getConfigNum(size) > 0) {
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, getConfigNum(size));
        }
        if (!TextUtils.isEmpty(lineDistance)) {
            // Non-empty spacing text is applied as extra dp with a multiplier of 1; text that does
            // not parse as a number adds 0.
            view.setLineSpacing(dip(getConfigNum(lineDistance)), 1f);
        }
        // Lines limit the text and end it with an ellipsis; 0 or unreadable text leaves it
        // unchanged.
        if (!TextUtils.isEmpty(lines) && getConfigNum(lines) > 0) {
            view.setMaxLines(getConfigNum(lines));
            view.setEllipsize(TextUtils.TruncateAt.END);
        }
    }

    /**
     * The index picture, with the placeholder while it loads.
     */
    protected void loadIndexPic(ImageView index_img) {
        RequestOptions options = new RequestOptions();
        // Loads the picture at the slot's size once setImageSize has set one.
        if (index_pic_width > 0 && index_pic_height > 0) {
            options = options.override(index_pic_width, index_pic_height);
        }
        if (placeIndexpic != 0) {
            // The same drawable serves while loading and on failure.
            options = options.placeholder(placeIndexpic).error(placeIndexpic);
        }
        // The cast picks Glide's String overload of load when there is no item.
        Glide.with(context).load(itemBaseBean == null ? (String) null : itemBaseBean.getImgUrl()).apply(options).into(index_img);
    }

    /**
     * Loads the given picture url into the view, with the placeholder while it loads.
     */
    protected void loadIndexPic(ImageView index_img, String url) {
        RequestOptions options = new RequestOptions();
        if (index_pic_width > 0 && index_pic_height > 0) {
            options = options.override(index_pic_width, index_pic_height);
        }
        if (placeIndexpic != 0) {
            options = options.placeholder(placeIndexpic).error(placeIndexpic);
        }
        Glide.with(context).load(url).apply(options).into(index_img);
    }

    /**
     * Reads whether the item is in the favourites into isFavor, then runs callback.
     */
    protected void checkFavorite(ItemBaseBean bean, Handler.Callback callback) {
        // False when there is no database or no item.
        isFavor = fdb != null && bean != null && FavoriteUtil.isFavor(fdb, bean.getId(), bean.getModule_id());
        if (callback != null) {
            // Runs the callback at once on the calling thread, with message what set to 1 for a
            // favourite and 0 otherwise.
            callback.handleMessage(Message.obtain(null, isFavor ? 1 : 0));
        }
    }

    protected boolean isReaded() {
        return fdb != null && itemBaseBean != null
                && ReadedUtil.isReaded(fdb, ConfigureUtils.getMultiValue(module_data, "uniqueid", "news"), itemBaseBean.getId());
    }

    /**
     * Records the item as read; true when it was recorded.
     */
    protected boolean setReaded() {
        if (fdb == null || itemBaseBean == null) {
            return false;
        }
        ReadedUtil.saveReaded(fdb, ConfigureUtils.getMultiValue(module_data, "uniqueid", "news"), itemBaseBean.getId());
        return true;
    }

    /**
     * Title colour of an unread item.
     */
    public void changeTextColorOfListener(TextView textView, int color) {
        textView.setTextColor(color);
    }

    /**
     * Title colour once read (grey) or again unread.
     */
    public void changeOtherColorAfterClick(TextView textView, boolean isReaded) {
        textView.setTextColor(isReaded ? Color.parseColor("#999999") : title_color);
    }

    /**
     * A tap on the row's video area runs listener, with the row's position as the view's tag.
     */
    public void setVideoListener(ListViewHolder holder, OnClickListener listener, int position) {
        // Prefers the picture's container over the picture itself. The tag lets one shared
        // listener tell rows apart.
        View target = holder.index_layout != null ? holder.index_layout : holder.index_img;
        if (target != null) {
            target.setTag(position);
            target.setOnClickListener(listener);
        }
    }

    /**
     * The "more" button opens the share page of the item.
     */
    public void setOnMoreClickListener(ListViewHolder holder, final ItemBaseBean bean) {
        if (holder.action_more == null) {
            return;
        }
        holder.action_more.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shares the item given when the listener was set, not the one bound later.
                // getShareBundle is null for an item without a title.
                Go2Util.goShareActivity(context, ConfigureUtils.getMultiValue(module_data, "ename", ""),
                        getShareBundle(bean, bean.getOutlink(), false), null);
            }
        });
    }

    /**
     * What the share page needs of the item: title, brief, picture and link; null when the item
     * has no title.
     */
    public Bundle getShareBundle(ItemBaseBean bean, String outLink, boolean isSimpleMode) {
        if (bean == null || TextUtils.isEmpty(bean.getTitle())) {
            return null;
        }
        Bundle bundle = new Bundle();
        bundle.putString("title", bean.getTitle());
        bundle.putString("content", bean.getBrief());
        bundle.putString("pic_url", bean.getImgUrl());
        // The item's content url comes first, and outLink is used when it is empty.
        bundle.putString("content_url", TextUtils.isEmpty(bean.getContent_url()) ? outLink : bean.getContent_url());
        bundle.putString("module", bean.getModule_id());
        // Only the simple mode also carries the outlink on its own.
        if (isSimpleMode) {
            bundle.putString("outlink", outLink);
        }
        return bundle;
    }

    /**
     * A label for the bottom bar.
     */
    public TextView createBottomTextView(LinearLayout.LayoutParams layoutParams, int gravity, int defColor,
                                         int defSizeInSp, boolean isSingleline, int defMaxEms) {
        TextView textView = new TextView(context);
        textView.setLayoutParams(layoutParams);
        // The given horizontal gravity is always combined with vertical centring.
        textView.setGravity(gravity | Gravity.CENTER_VERTICAL);
        textView.setTextColor(defColor);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, defSizeInSp);
        textView.setSingleLine(isSingleline);
        // The ems limit and ellipsis apply only for a positive limit.
        if (defMaxEms > 0) {
            textView.setMaxEms(defMaxEms);
            textView.setEllipsize(TextUtils.TruncateAt.END);
        }
        return textView;
    }

    public void setViewVisibility(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    public void setViewBackground(View view, int resId) {
        if (view != null) {
            view.setBackgroundResource(resId);
        }
    }

    /**
     * A time in seconds (unix) or a date text, shown as "yyyy-MM-dd HH:mm"; other text is kept.
     */
    public String getFormatTime(String time) {
        if (TextUtils.isEmpty(time)) {
            return "";
        }
        try {
            long value = Long.parseLong(time.trim());
            // Numbers below 100000000000 are taken as seconds and turned into milliseconds; larger
            // ones are already milliseconds. Formatting uses the device's time zone, and text that
            // is not a whole number is returned unchanged.
            if (value < 100000000000L) {
                value *= 1000;
            }
            return DateFormat.format("yyyy-MM-dd HH:mm", value).toString();
        } catch (NumberFormatException e) {
            return time;
        }
    }

    /**
     * "mm:ss", or "h:mm:ss" from one hour.
     */
    public static String getTimeByLong(long millis) {
        // Sub-second parts are dropped. Example: 3723000 ms is 3723 s, which gives "1:02:03", and
        // 59000 ms gives "00:59".
        long total = millis / 1000;
        long hours = total / 3600;
        long minutes = (total % 3600) / 60;
        long seconds = total % 60;
        if (hours > 0) {
            return String.format("%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format("%02d:%02d", minutes, seconds);
    }

    /**
     * The item's formatted duration, else its duration in seconds as a time; "" when it has none.
     */
    protected String getVideoDuration(ItemBaseBean bean) {
        if (bean == null) {
            return "";
        }
        // An item's own formatted duration wins over its seconds.
        if (!TextUtils.isEmpty(bean.getFormat_duration())) {
            return bean.getFormat_duration();
        }
        try {
            // "90.7" becomes 90 s, which gives "01:30". Zero, negative, missing or unreadable
            // values give "".
            long seconds = (long) Float.parseFloat(bean.getDuration());
            return seconds > 0 ? getTimeByLong(seconds * 1000) : "";
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Anything that is not an ItemBaseBean gives "".
     */
    protected String getBrief(Object data) {
        return data instanceof ItemBaseBean ? ((ItemBaseBean) data).getBrief() : "";
    }

    public OnWindowVisibilityChangedListener getOnWindowVisibilityChangedListener() {
        return null;
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // The base supplies no listener, so visibility changes are passed on only when a subclass
        // returns one.
        OnWindowVisibilityChangedListener listener = getOnWindowVisibilityChangedListener();
        if (listener != null) {
            listener.setOnWindowVisibilityChangedListener(visibility);
        }
    }

    /**
     * The view an ad-filled row shows; none in the base.
     */
    public View getCSDPView() {
        return null;
    }

    public boolean isNewBottomLayout() {
        return showNewBottom;
    }

    /**
     * These are the overridable switches setData reads; the base ties some to settings and fixes
     * the rest.
     */
    public boolean showLeftMarkIcon() {
        return false;
    }

    public boolean showRightMarkIcon() {
        return showLogoImage == 1;
    }

    public boolean showMarkMoreIcon() {
        return false;
    }

    /**
     * This switch only allows the mark; setData still shows it only for ad items.
     */
    public boolean showAdMarkTv() {
        return true;
    }

    public boolean showTvMark() {
        return false;
    }

    public boolean showLeftCommentNum() {
        return false;
    }

    public boolean showRightCommentNum() {
        return showComment == 1;
    }

    public boolean showLeftClickNum() {
        return false;
    }

    public boolean showRightClickNum() {
        return showClick == 1;
    }

    public boolean showRightShareNum() {
        return false;
    }

    public boolean showActionMoreIcon() {
        return showActionMore == 1;
    }

    public boolean showActionPriseNUm() {
        return false;
    }

    public boolean showMixDeleteLikeIcon() {
        return false;
    }

    public boolean showMixListenerMark() {
        return false;
    }

    public boolean showLocationCityTv() {
        return false;
    }

    public boolean isShowBottomLayout2() {
        return true;
    }

    public boolean isShowBottomRightLayout() {
        return true;
    }

    public boolean isShowBottomReadLayout() {
        return false;
    }

    public boolean isShowBottomMarkLayout() {
        return false;
    }
}
