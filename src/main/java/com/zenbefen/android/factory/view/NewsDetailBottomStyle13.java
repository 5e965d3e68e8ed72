/*
 * Builds a news-detail bottom bar: a comment-entry box plus up to four action slots (comment,
 * favorite, like, share), all driven by the global ConfigureUtils.config_map. init runs initConfig
 * before inflating, because menuStyle picks the layout and the flags decide the default slot list.
 * initView then binds views and fills the slots by tag, and setListeners wires the entry box.
 * onClick dispatches slot taps by tag to the inherited MixBottomLayoutListener. The count setters
 * find a slot by tag among news_bottom_button's children and format its tv_menu badge.
 */
package com.zenbefen.android.factory.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenbefen.android.factory.compnewsdetailstyle13.R;
import com.zenbefen.android.factory.constants.NewsDetailModuleData;
import com.zenbefen.android.factory.constants.TemplateConstants;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.MixBottomLayoutListener;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.NewsDetailBottomBaseView;
import com.zenbefen.android.util.ConvertUtils;

import java.util.Map;

/**
 * 底部评论输入框及评论、收藏、点赞、分享按钮
 */
public class NewsDetailBottomStyle13 extends NewsDetailBottomBaseView implements View.OnClickListener {

    private View view, line;

    private Context context;
    private LinearLayout comment_create_layout;
    private ImageView commentLeftImg;
    private TextView comment_style1_text;

    //  1评论 2收藏 3点赞 4分享
    private static String TYPE_COMMENT = "1";
    private static String TYPE_FAVOUR = "2";
    private static String TYPE_SUPPORT = "3";
    private static String TYPE_SHARE = "4";

    /**
     * initConfig fills each flag below from config_map before any view is built.
     */
    private boolean hidePraise = false;//隐藏点赞
    private boolean showShare = true;//显示分享
    private boolean showPraiseNum = false;//显示点赞数量
    private boolean hideCommentIcon = false;//隐藏输入框评论按钮
    /**
     * 0 picks newsdetail13_bottom_style1 and filled count badges; 1 picks
     * newsdetail13_bottom_style2 and transparent badges.
     */
    private int menuStyle = 0;//底部样式

    private LinearLayout news_bottom_button;
    private RelativeLayout rl_menu1;
    private RelativeLayout rl_menu2;
    private RelativeLayout rl_menu3;
    private RelativeLayout rl_menu4;
    private ImageView iv_menu1;
    private ImageView iv_menu2;
    private ImageView iv_menu3;
    private ImageView iv_menu4;
    private TextView tv_menu1;
    private TextView tv_menu2;
    private TextView tv_menu3;
    private TextView tv_menu4;

    /**
     * These stay null when their type code is not in the slot list. getLike, getFavor,
     * getLikeTipView and initPhotoView then see null.
     */
    private ImageView mLikeImg;
    private ImageView mCollectImg;
    private ImageView mCommentIcon;
    private ImageView mtipView;

    public NewsDetailBottomStyle13(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public NewsDetailBottomStyle13(Context context) {
        super(context);
        init(context);
    }

    public NewsDetailBottomStyle13(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    @Override
    public void setStyle(boolean isNight) {
        changeStyle(isNight);
    }

    private void init(Context context) {
        this.context = context;
        setOrientation(LinearLayout.VERTICAL);

        // 添加顶部线
        line = new View(context);
        line.setBackgroundColor(0xffe7eaef);
        LinearLayout.LayoutParams lineLp = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
        line.setLayoutParams(lineLp);
        addView(line);

        // Must run before inflation, because menuStyle picks the layout resource just below.
        initConfig();
        int resId = R.layout.newsdetail13_bottom_style1;
        if (menuStyle == 1) {
            resId = R.layout.newsdetail13_bottom_style2;
        }
        view = LayoutInflater.from(context).inflate(resId, null);
        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(linearLayoutParams);

        initView(view);
        setBackgroundColor(Color.TRANSPARENT);
        addView(view);

        setListeners();
    }

    private void initConfig() {
        Map<String, String> config_map = ConfigureUtils.config_map;
        hidePraise = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(config_map, NewsDetailModuleData.news13BottomHiddenPraise, "0"));
        showShare = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(config_map, NewsDetailModuleData.news13BottomShowShare, "0"));
        showPraiseNum = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(config_map, NewsDetailModuleData.showPraiseNum, "0"));
        hideCommentIcon = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(config_map, TemplateConstants.hiddenCommentEditIcon, "0"));
        menuStyle = ConvertUtils.toInt(ConfigureUtils.getMultiValue(config_map, NewsDetailModuleData.news13BottomCommentStyle, "0"));
        // menuStyle 0 forces share off, so its default list is "2,1,3", or "2,1" when praise is
        // hidden.
        if (menuStyle == 0) {
            showShare = false;
        }
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        comment_create_layout = (LinearLayout) view.findViewById(R.id.comment_create_layout);
        comment_style1_text = (TextView) view.findViewById(R.id.comment_style1_text);
        // The hint text comes from config and falls back to the built-in prompt.
        comment_style1_text.setText(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, NewsDetailModuleData.news13BottomPlaceholder, "说点什么吧"));
        commentLeftImg = (ImageView) view.findViewById(R.id.comment_left_img);
        commentLeftImg.setVisibility(hideCommentIcon ? GONE : VISIBLE);
        // Fills the slots and records the icon and tips views that initPhotoView and the getters
        // use.
        initBottomIconPosition(view);
    }

    /**
     * Finds a view by a resource name built from a prefix and a 1-based index. For example,
     * ("iv_menu", 2) looks up the id named iv_menu2. getIdentifier returns 0 when no such name
     * exists.
     */
    private View getViewByid(String id, int index, View parent) {
        int viewId = context.getResources().getIdentifier(id + index, "id", context.getPackageName());
        return parent.findViewById(viewId);
    }


    /**
     * 初始化底部图标显示位置，根据配置显示
     */
    private void initBottomIconPosition(View view) {
        news_bottom_button = (LinearLayout) view.findViewById(R.id.news_bottom_button);
        rl_menu1 = (RelativeLayout) view.findViewById(R.id.rl_menu1);
        rl_menu2 = (RelativeLayout) view.findViewById(R.id.rl_menu2);
        rl_menu3 = (RelativeLayout) view.findViewById(R.id.rl_menu3);
        rl_menu4 = (RelativeLayout) view.findViewById(R.id.rl_menu4);
        iv_menu1 = (ImageView) view.findViewById(R.id.iv_menu1);
        iv_menu2 = (ImageView) view.findViewById(R.id.iv_menu2);
        iv_menu3 = (ImageView) view.findViewById(R.id.iv_menu3);
        iv_menu4 = (ImageView) view.findViewById(R.id.iv_menu4);
        tv_menu1 = (TextView) view.findViewById(R.id.tv_menu1);
        tv_menu2 = (TextView) view.findViewById(R.id.tv_menu2);
        tv_menu3 = (TextView) view.findViewById(R.id.tv_menu3);
        tv_menu4 = (TextView) view.findViewById(R.id.tv_menu4);

        // All four slots share this class's onClick, which reads the tag set below. A slot with no
        // tag matches no type.
        rl_menu1.setOnClickListener(this);
        rl_menu2.setOnClickListener(this);
        rl_menu3.setOnClickListener(this);
        rl_menu4.setOnClickListener(this);


        // An explicit comma list such as "4,1" overrides the flags, and its order is the slot
        // order.
        String text = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/news13BottomButtons", "");
        if (TextUtils.isEmpty(text)) {
            // Worked default: hidePraise false and showShare true give "2,1,3,4", putting favorite
            // in slot 1, comment in 2, like in 3 and share in 4.
            if (hidePraise && !showShare) {
                text = "2,1";
            } else if (hidePraise) {
                text = "2,1,4";
            } else if (!showShare) {
                text = "2,1,3";
            } else {
                text = "2,1,3,4";
            }
        }
        if (!TextUtils.isEmpty(text)) {
            String[] arr = text.split(",");
            if (arr.length == 0) return;
            // Entry i fills slot i+1: the slot is shown, tagged with its code and given that
            // type's icon. Unrecognised codes leave their slot untouched.
            for (int i = 0; i < arr.length; i++) {
                if (TYPE_COMMENT.equals(arr[i])) {
                    getViewByid("rl_menu", i + 1, view).setVisibility(View.VISIBLE);
                    getViewByid("rl_menu", i + 1, view).setTag(arr[i]);
                    ThemeUtil.setImageResource((ImageView) getViewByid("iv_menu", i + 1, view), R.drawable.newsdetail13_comment);
                    mCommentIcon = (ImageView) getViewByid("iv_menu", i + 1, view);
                } else if (TYPE_FAVOUR.equals(arr[i])) {
                    getViewByid("rl_menu", i + 1, view).setVisibility(View.VISIBLE);
                    getViewByid("rl_menu", i + 1, view).setTag(arr[i]);
                    ThemeUtil.setImageResource((ImageView) getViewByid("iv_menu", i + 1, view), R.drawable.newsdetail13_uncollect);
                    mCollectImg = (ImageView) getViewByid("iv_menu", i + 1, view);
                } else if (TYPE_SUPPORT.equals(arr[i])) {
                    getViewByid("rl_menu", i + 1, view).setVisibility(View.VISIBLE);
                    getViewByid("rl_menu", i + 1, view).setTag(arr[i]);
                    ThemeUtil.setImageResource((ImageView) getViewByid("iv_menu", i + 1, view), R.drawable.newsdetail13_like_normal);
                    mLikeImg = (ImageView) getViewByid("iv_menu", i + 1, view);
                    // Only the like slot records a tips view, looked up as tipsView plus the slot
                    // number.
                    mtipView = (ImageView) getViewByid("tipsView", i + 1, view);
                } else if (TYPE_SHARE.equals(arr[i])) {
                    getViewByid("rl_menu", i + 1, view).setVisibility(View.VISIBLE);
                    getViewByid("rl_menu", i + 1, view).setTag(arr[i]);
                    ThemeUtil.setImageResource((ImageView) getViewByid("iv_menu", i + 1, view), R.drawable.newsdetail13_share);
                }
            }
        }
    }


    /**
     * 图集模式
     */
    @Override
    public void initPhotoView() {
        // Gallery mode uses dark backgrounds and gallery variants of the favorite and comment
        // icons. The like icon is reset only when attrs/daftDigg is true, which is the default
        // "1".
        super.initPhotoView();
        view.setBackgroundColor(0xff030303);
        line.setBackgroundColor(0xff030303);
        comment_create_layout.setBackgroundResource(R.drawable.newsdetail13_tuji_commentbg);
        comment_style1_text.setTextColor(0xff666666);
        if (ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/daftDigg", "1"))) {
            ThemeUtil.setImageResource(mLikeImg, R.drawable.newsdetail13_like_normal);
        }
        ThemeUtil.setImageResource(mCollectImg, R.drawable.newsdetail13_tuji_uncollect);
        ThemeUtil.setImageResource(mCommentIcon, R.drawable.newsdetail13_tuji_comment);
    }

    /**
     * Night and day differ only in the background, divider, entry-box drawable and hint color. The
     * slot icons keep whatever initBottomIconPosition or initPhotoView set.
     */
    @Override
    public void changeStyle(boolean isNight) {
        if (isNight) {
            view.setBackgroundColor(0xff030303);
            line.setBackgroundColor(0xff030303);
            comment_create_layout.setBackgroundResource(R.drawable.newsdetail13_tuji_commentbg);
            comment_style1_text.setTextColor(0xff666666);
        } else {
            line.setBackgroundColor(0xffe7eaef);
            view.setBackgroundColor(0xffffffff);
            comment_create_layout.setBackgroundResource(R.drawable.newsdetail13_round_bottom_background1);
            comment_style1_text.setTextColor(0xffb4b4b4);
        }
    }


    @Override
    public void setListeners() {
        super.setListeners();
        // Only the entry box is wired here; the four slots were wired in initBottomIconPosition.
        comment_create_layout.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                if (listener != null) {
                    listener.onCommentAction();
                }
            }
        });

    }

    @Override
    public void setCallBackListener(MixBottomLayoutListener listener) {
        this.listener = listener;
    }

    @Override
    public void setCommentNum(String num) {
        // Any exception raised while finding or formatting the badge is printed and swallowed.
        try {
            if (!TextUtils.isEmpty(num)) {
                if (news_bottom_button != null && news_bottom_button.getChildCount() > 0) {
                    for (int i = 0; i < news_bottom_button.getChildCount(); i++) {
                        // The child index i is passed as the slot index. This relies on
                        // news_bottom_button's children being rl_menu1 to rl_menu4 in that order.
                        if (TYPE_COMMENT.equals(news_bottom_button.getChildAt(i).getTag())) {
                            showCommentNum(i, num);
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Formats a count as a rounded badge in tv_menu(index+1). An index outside 0 to 3 changes
     * nothing.
     */
    private void showCommentNum(int index, String commentNum) {
        if (!TextUtils.isEmpty(commentNum)) {
            int default_color = ContextCompat.getColor(context, R.color.newsdetail13_like_num_normal);
            int white_color = ContextCompat.getColor(context, R.color.newsdetail13_like_num_white);
            GradientDrawable layoutDrawable = new GradientDrawable();
            // In menuStyle 0 the badge is a filled pill in the configured comment color (default
            // #F62A2A) with white text. Other styles get a transparent background and the normal
            // count color.
            if (menuStyle == 0) {
                layoutDrawable.setColor(ConfigureUtils.getMultiColor(ConfigureUtils.config_map, NewsDetailModuleData.news13CommentBackgroundColor, "#F62A2A"));
            } else {
                layoutDrawable.setColor(Color.TRANSPARENT);
            }
            layoutDrawable.setCornerRadius(Util.dip2px(10));
            // For example, "0" becomes empty and the badge turns INVISIBLE, "1500" shows as
            // "999+", and "42" stays "42".
            int num = ConvertUtils.toInt(commentNum);
            if (num == 0) {
                commentNum = "";
            } else if (num > 999) {
                commentNum = "999+";
            }

            switch (index) {
                case 0:
                    tv_menu1.setVisibility(TextUtils.isEmpty(commentNum) ? View.INVISIBLE : View.VISIBLE);
                    if (menuStyle == 0) {
                        tv_menu1.setTextColor(white_color);
                    } else {
                        tv_menu1.setTextColor(default_color);
                    }
                    tv_menu1.setText(commentNum);
                    tv_menu1.setBackground(layoutDrawable);
                    break;
                case 1:
                    tv_menu2.setVisibility(TextUtils.isEmpty(commentNum) ? View.INVISIBLE : View.VISIBLE);
                    if (menuStyle == 0) {
                        tv_menu2.setTextColor(white_color);
                    } else {
                        tv_menu2.setTextColor(default_color);
                    }
                    tv_menu2.setText(commentNum);
                    tv_menu2.setBackground(layoutDrawable);
                    break;
                case 2:
                    tv_menu3.setVisibility(TextUtils.isEmpty(commentNum) ? View.INVISIBLE : View.VISIBLE);
                    if (menuStyle == 0) {
                        tv_menu3.setTextColor(white_color);
                    } else {
                        tv_menu3.setTextColor(default_color);
                    }
                    tv_menu3.setText(commentNum);
                    tv_menu3.setBackground(layoutDrawable);
                    break;
                case 3:
                    tv_menu4.setVisibility(TextUtils.isEmpty(commentNum) ? View.INVISIBLE : View.VISIBLE);
                    if (menuStyle == 0) {
                        tv_menu4.setTextColor(white_color);
                    } else {
                        tv_menu4.setTextColor(default_color);
                    }
                    tv_menu4.setText(commentNum);
                    tv_menu4.setBackground(layoutDrawable);
                    break;
            }
        }
    }

    @Override
    public void setLikeNum(String num, boolean isLiked) {
        try {
            if (!TextUtils.isEmpty(num)) {
                if (news_bottom_button != null && news_bottom_button.getChildCount() > 0) {
                    for (int i = 0; i < news_bottom_button.getChildCount(); i++) {
                        // Finding the like slot ends the search even when showPraiseNum is off, so
                        // in that case no count is drawn.
                        if (TYPE_SUPPORT.equals(news_bottom_button.getChildAt(i).getTag())) {
                            if (showPraiseNum) {
                                showLikeNum(i, num, isLiked);
                            }
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Formats the like badge the same way as showCommentNum. The difference: when menuStyle is not
     * 0, the text turns Variable.MAIN_COLOR while isPraise is true.
     */
    private void showLikeNum(int index, String likeNum, boolean isPraise) {
        if (news_bottom_button != null && news_bottom_button.getChildCount() > 0 && showPraiseNum && !TextUtils.isEmpty(likeNum)) {
            int default_color = ContextCompat.getColor(context, R.color.newsdetail13_like_num_normal);
            int white_color = ContextCompat.getColor(context, R.color.newsdetail13_like_num_white);
            GradientDrawable layoutDrawable = new GradientDrawable();
            if (menuStyle == 0) {
                layoutDrawable.setColor(ConfigureUtils.getMultiColor(ConfigureUtils.config_map, NewsDetailModuleData.news13CommentBackgroundColor, "#F62A2A"));
            } else {
                layoutDrawable.setColor(Color.TRANSPARENT);
            }
            layoutDrawable.setCornerRadius(Util.dip2px(10));
            int num = ConvertUtils.toInt(likeNum);
            if (num == 0) {
                likeNum = "";
            } else if (num > 999) {
                likeNum = "999+";
            }
            switch (index) {
                case 0:
                    tv_menu1.setVisibility(TextUtils.isEmpty(likeNum) ? View.INVISIBLE : View.VISIBLE);
                    tv_menu1.setBackground(layoutDrawable);
                    tv_menu1.setText(likeNum);
                    if (menuStyle == 0) {
                        tv_menu1.setTextColor(white_color);
                    } else {
                        tv_menu1.setTextColor(isPraise ? Variable.MAIN_COLOR : default_color);
                    }
                    break;
                case 1:
                    tv_menu2.setVisibility(TextUtils.isEmpty(likeNum) ? View.INVISIBLE : View.VISIBLE);
                    tv_menu2.setBackground(layoutDrawable);
                    tv_menu2.setText(likeNum);
                    if (menuStyle == 0) {
                        tv_menu2.setTextColor(white_color);
                    } else {
                        tv_menu2.setTextColor(isPraise ? Variable.MAIN_COLOR : default_color);
                    }
                    break;
                case 2:
                    tv_menu3.setVisibility(TextUtils.isEmpty(likeNum) ? View.INVISIBLE : View.VISIBLE);
                    tv_menu3.setBackground(layoutDrawable);
                    tv_menu3.setText(likeNum);
                    if (menuStyle == 0) {
                        tv_menu3.setTextColor(white_color);
                    } else {
                        tv_menu3.setTextColor(isPraise ? Variable.MAIN_COLOR : default_color);
                    }
                    break;
                case 3:
                    tv_menu4.setVisibility(TextUtils.isEmpty(likeNum) ? View.INVISIBLE : View.VISIBLE);
                    tv_menu4.setBackground(layoutDrawable);
                    tv_menu4.setText(likeNum);
                    if (menuStyle == 0) {
                        tv_menu4.setTextColor(white_color);
                    } else {
                        tv_menu4.setTextColor(isPraise ? Variable.MAIN_COLOR : default_color);
                    }
                    break;
            }
        }
    }

    /**
     * These getters return slot views recorded in initBottomIconPosition so callers can update
     * favorite and like icons; each may be null.
     */
    @Override
    public ImageView getFavor() {
        return mCollectImg;
    }

    @Override
    public ImageView getLike() {
        return mLikeImg;
    }

    @Override
    public ImageView getLikeTipView() {
        return mtipView;
    }

    @Override
    public void onClick(View view) {
        // The tag must be a String or null. With no listener set, taps do nothing, and a null tag
        // matches no type.
        String tag = (String) view.getTag();
        if (listener == null) return;
        if (TYPE_COMMENT.equals(tag)) {
            listener.goCommentList();
            return;
        }
        if (TYPE_FAVOUR.equals(tag)) {
            listener.onFaverAction();
            return;
        }
        if (TYPE_SUPPORT.equals(tag)) {
            listener.onLikeQuickCommentAction();
            return;
        }
        if (TYPE_SHARE.equals(tag)) {
            listener.onShareAction();
        }
    }
}
