/*
 * Builds a bottom action bar for a news detail page: a one-pixel divider above a 50dp row inflated
 * from a layout, holding a comment entry box, a comment-list icon, a comment count, and favor and
 * share icons. Every constructor ends in init, which looks up the row's views before wiring their
 * clicks. Each click is forwarded to the MixBottomLayoutListener given to setCallBackListener, if
 * one is set. changeStyle and initPhotoView recolor the row, divider and entry box, while
 * setIsPhoto and favorCallBack choose icons, so setIsPhoto must run before favorCallBack for the
 * photo icons to be picked.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.compnewsdetail.R;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.util.MixBottomLayoutListener;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ThemeUtil;

public class NewsDetailBottomStyle2 extends NewsDetailBottomBaseView{
    private Context context;
    private View line, view;
    private TextView comment_create_layout;
    private ImageView comment_list_layout;
    private ImageView news_detail_buttom2_vpf_iv_favor,news_detail_buttom2_vpf_iv_share;
    private TextView comment_num;
    /**
     * Read by favorCallBack to choose between photo and standard favor icons; stays false until
     * setIsPhoto(true).
     */
    private boolean isPhoto = false;

    public NewsDetailBottomStyle2(Context context) {
        super(context);
        init(context);
    }

    public NewsDetailBottomStyle2(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public NewsDetailBottomStyle2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @Override
    public void setStyle(boolean isNight) {
        changeStyle(isNight);
    }

    /**
     * initView must run before setListeners, because the click listeners are attached to the views
     * that initView looks up.
     */
    private void init(Context context) {
        this.context = context;
        setOrientation(LinearLayout.VERTICAL);
        line = new View(context);
        line.setBackgroundColor(0xffd9d9d9);
        // Height is one raw pixel, not passed through Util.toDip, so the divider stays one
        // physical pixel thick on any screen density.
        LinearLayout.LayoutParams lineparams = new LayoutParams(
                LayoutParams.MATCH_PARENT, 1);
        line.setLayoutParams(lineparams);
        addView(line);

        // Inflating with a null parent drops the layout root's own layout parameters, which is why
        // explicit width and height are set just below.
        view = LayoutInflater.from(context).inflate(
                R.layout.news_detail_buttom_style2, null);
        LinearLayout.LayoutParams params = new LayoutParams(
                LayoutParams.MATCH_PARENT, Util.toDip(50));
        view.setLayoutParams(params);

        initView(view);
        // Fully transparent, so the row and divider supply all the visible color.
        setBackgroundColor(Color.TRANSPARENT);
        addView(view);

        setListeners();
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        comment_create_layout = (TextView) view.findViewById(R.id.news_detail_buttom2_vod_player_footer_edit);
        comment_list_layout = (ImageView) view.findViewById(R.id.news_detail_buttom2_vod_player_footer_comment_iv);
        comment_num = (TextView) view.findViewById(R.id.news_detail_buttom2_vod_player_footer_comment_num);
        news_detail_buttom2_vpf_iv_favor = (ImageView) view.findViewById(R.id.news_detail_buttom2_vpf_iv_favor);
        news_detail_buttom2_vpf_iv_share = (ImageView) view.findViewById(R.id.news_detail_buttom2_vpf_iv_share);
    }

    @Override
    public void initPhotoView() {
        super.initPhotoView();
        // Applies the same dark colors as the night branch of changeStyle, whatever the current
        // night setting is.
        view.setBackgroundColor(0xff030303);
        line.setBackgroundColor(0xff030303);

        comment_create_layout.setBackgroundResource(R.drawable.round_detail_bottom_background_black);
        comment_create_layout.setTextColor(0xff666666);
    }

    @Override
    public void changeStyle(boolean isNight) {
        // At night the row and divider share one near-black color; by day the row is white and the
        // divider light grey, replacing the grey set in init.
        if (isNight) {
            view.setBackgroundColor(0xff030303);
            line.setBackgroundColor(0xff030303);

            comment_create_layout.setBackgroundResource(R.drawable.round_detail_bottom_background_black);
            comment_create_layout.setTextColor(0xff666666);
        } else {
            view.setBackgroundColor(0xffffffff);
            line.setBackgroundColor(0xfff1f1f1);
            comment_create_layout.setBackgroundResource(R.drawable.round_detail_bottom_background);
            comment_create_layout.setTextColor(0xffaaaaaa);
        }
    }

    @Override
    public void setListeners() {
        super.setListeners();
        // Comment entry and comment list use OnClickEffectiveListener's onClickEffective, while
        // favor and share below use a plain OnClickListener; every handler forwards only when a
        // listener is set.
        comment_create_layout.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                if (listener != null) {
                    listener.onCommentAction();
                }
            }
        });
        comment_list_layout.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                if (listener != null) {
                    listener.goCommentList();
                }
            }
        });

        news_detail_buttom2_vpf_iv_favor.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onFaverAction();
                }
            }
        });

        news_detail_buttom2_vpf_iv_share.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onShareAction();
                }
            }
        });
    }

    @Override
    public void setCallBackListener(MixBottomLayoutListener listener) {
        // Stores the callback in the inherited field that the click handlers read at click time,
        // so it may be set before or after setListeners.
        this.listener = listener;
    }

    @Override
    public void setCommentNum(String  commentNum) {
        //记录评论数
        if (!TextUtils.isEmpty(commentNum)) {
            try {
                // Only a positive integer shows the count. "12" makes the badge visible with text
                // 12. "0" or "-3" leaves it as it was. "abc" throws NumberFormatException, which
                // is caught and printed. Nothing here hides the badge again.
                if (Integer.parseInt(commentNum) > 0) {
                    Util.setVisibility(comment_num,View.VISIBLE);
                    comment_num.setText(commentNum);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void setLikeNum(String commentTXT, boolean isLiked) {

    }

    public void setIsPhoto(boolean isPhoto) {
        this.isPhoto = isPhoto;
        // Only true swaps the comment and share icons to their photo versions; false records the
        // flag but leaves the current icons.
        if (isPhoto) {
            ThemeUtil.setImageResource(comment_list_layout,R.drawable.mix_photo_icon_comment);
            ThemeUtil.setImageResource(news_detail_buttom2_vpf_iv_share,R.drawable.mix_photo_icon_more);
        }
    }

    public void favorCallBack(boolean isfavor) {
        // Two flags select one of four drawables: pressed or unpressed favor, each in a photo and
        // a standard version.
        if (isfavor) {
            if (isPhoto) {
                ThemeUtil.setImageResource(news_detail_buttom2_vpf_iv_favor,R.drawable.mix_photo_icon_favor_press);
            } else {
                ThemeUtil.setImageResource(news_detail_buttom2_vpf_iv_favor,R.drawable.news_detail_icon_favor_press);
            }
        } else {
            if (isPhoto) {
                ThemeUtil.setImageResource(news_detail_buttom2_vpf_iv_favor,R.drawable.mix_photo_favor);
            } else {
                ThemeUtil.setImageResource(news_detail_buttom2_vpf_iv_favor,R.drawable.news_detail_icon_favor_unpress);
            }
        }
    }
}
