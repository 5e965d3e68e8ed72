/*
 * Bottom bar for a detail screen, with a comment entry box, a comment count, and share, download
 * and favourite buttons. The constructors all inflate the same layout and look up its views. They
 * also hide the share button when no share platforms are configured and route every click to one
 * MixFooterLayoutListener, which can be set later because each click checks it for null. setStyle
 * and changeStyle switch the day and night colours and icons, and isShow chooses between the
 * download and favourite buttons. isShow and changeStyle set some of the same icons, so whichever
 * is called last decides those images.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ThemeUtil;

import java.util.List;

public class MixFooterViewLayout extends FrameLayout {
    private Context context;
    private boolean isNight;
    private LinearLayout commentLayout;

    private LinearLayout mixFooterDownloadLayout;
    private ImageView mixFooterDownloadBtn;
    private LinearLayout mixFooterShareLayout;
    private ImageView mixFooterShareBtn;

    private RelativeLayout mixFooterCommentNumLayout;
    private ImageView mixFooterNewImg;
    private TextView mixFooterCommentNum;
    private ImageView mixFooterCommentBtn;
    private TextView commentText;
    private MixFooterLayoutListener mixFooterLayoutListener;

    private ImageView mixFooterFaverBtn;
    private LinearLayout mixFooterFaverLayout;
    private List<String> share_plat;

    private String picUrl;

    public MixFooterViewLayout(Context context) {
        super(context);
        init(context);
    }

    public MixFooterViewLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public MixFooterViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Has the same effect as changeStyle, which also assigns the field.
     */
    public void setStyle(boolean isNight) {
        this.isNight = isNight;
        changeStyle(isNight);
    }

    /**
     * A flag of "1" shows download, hides favourite, and swaps in the photo icon set plus the day
     * comment background. Any other string shows favourite and hides download without changing any
     * icons. equals is called on the flag itself, so the flag must not be null.
     */
    public void isShow(String flag) {
        if (flag.equals("1")) {
            mixFooterDownloadLayout.setVisibility(View.VISIBLE);
            mixFooterFaverLayout.setVisibility(View.GONE);
            mixFooterDownloadBtn.setImageDrawable(ThemeUtil.getDrawable(R.drawable.mix_footer_download_photo));
            mixFooterShareBtn.setImageDrawable(ThemeUtil.getDrawable(R.drawable.mix_footer_share_photo));
            mixFooterNewImg.setImageDrawable(ThemeUtil.getDrawable(R.drawable.mix_footer_comment_photo));
            commentLayout.setBackgroundResource(R.drawable.comment_list_create_comment_btn_bg);
        } else {
            mixFooterFaverLayout.setVisibility(View.VISIBLE);
            mixFooterDownloadLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Order matters here: assignViews must fill the fields before the share check and setListeners
     * dereference them.
     */
    private void init(Context context) {
        this.context = context;
        // Inflating with a null parent drops the root's layout_ attributes. addView then attaches
        // the root with this FrameLayout's default parameters.
        View contentView = LayoutInflater.from(context).inflate(R.layout.news_mixfooter_layout, null);
        assignViews(contentView);
        addView(contentView);
        share_plat = ConfigureUtils.readSharePlat();
        // A null or empty platform list hides share; one or more platforms show it.
        if (share_plat != null && share_plat.size() > 0) {
            mixFooterShareLayout.setVisibility(View.VISIBLE);
        } else {
            mixFooterShareLayout.setVisibility(View.GONE);
        }
        setListeners();
    }

    private void assignViews(View contentView) {
        commentLayout = contentView.findViewById(R.id.comment_layout);
        mixFooterCommentBtn = contentView.findViewById(R.id.mix_footer_comment_btn);
        commentText = contentView.findViewById(R.id.comment_text);
        mixFooterCommentNumLayout = contentView.findViewById(R.id.mix_footer_commentNum_layout);
        mixFooterNewImg = contentView.findViewById(R.id.mix_footer_new_img);
        mixFooterCommentNum = contentView.findViewById(R.id.mix_footer_commentNum);
        mixFooterShareLayout = (LinearLayout) contentView.findViewById(R.id.mix_footer_share_layout);
        mixFooterShareBtn = contentView.findViewById(R.id.mix_footer_share_btn);
        mixFooterDownloadLayout = (LinearLayout) contentView.findViewById(R.id.mix_footer_download_layout);
        mixFooterDownloadBtn = contentView.findViewById(R.id.mix_footer_download_btn);
        mixFooterFaverLayout = (LinearLayout) contentView.findViewById(R.id.mix_footer_faver_layout);
        mixFooterFaverBtn = contentView.findViewById(R.id.mix_footer_faver_btn);
    }

    public void changeStyle(boolean isNight) {
        this.isNight = isNight;
        if (isNight) {
            // Backgrounds are opaque ARGB values: dark grey for night and white for day.
            setBackgroundColor(0xFF333333);
            mixFooterDownloadBtn.setImageDrawable(ThemeUtil.getDrawable(R.drawable.mix_footer_download_photo));
            mixFooterShareBtn.setImageDrawable(ThemeUtil.getDrawable(R.drawable.mix_footer_share_night));
            mixFooterNewImg.setImageDrawable(ThemeUtil.getDrawable(R.drawable.mix_footer_comment_night));
            mixFooterCommentBtn.setImageDrawable(ThemeUtil.getDrawable(R.drawable.news_mix_footer_edit_night));
            mixFooterFaverBtn.setImageDrawable(ThemeUtil.getDrawable(R.drawable.mix_footer_faver_night));
            // The night text colour comes from resources, while the day branch uses a fixed ARGB
            // grey.
            commentText.setTextColor(getResources().getColor(R.color.night_text_color));
            commentLayout.setBackgroundResource(R.drawable.comment_list_create_comment_btn_bg_night);
        } else {
            setBackgroundColor(0xFFffffff);
            mixFooterDownloadBtn.setImageDrawable(ThemeUtil.getDrawable(R.drawable.mix_footer_download));
            mixFooterShareBtn.setImageDrawable(ThemeUtil.getDrawable(R.drawable.mix_footer_share));
            mixFooterNewImg.setImageDrawable(ThemeUtil.getDrawable(R.drawable.mix_footer_comment));
            mixFooterCommentBtn.setImageDrawable(ThemeUtil.getDrawable(R.drawable.news_mix_footer_edit));
            mixFooterFaverBtn.setImageDrawable(ThemeUtil.getDrawable(R.drawable.mix_footer_faver));
            commentText.setTextColor(0xFFa1a1a1);
            commentLayout.setBackgroundResource(R.drawable.comment_list_create_comment_btn_bg);
        }
    }

    /**
     * Each of the five clickable areas maps to one listener method. Clicks that arrive before
     * setMixFooterLayoutListener is called do nothing.
     */
    private void setListeners() {
        commentLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mixFooterLayoutListener != null) {
                    mixFooterLayoutListener.comment();
                }
            }
        });
        mixFooterShareLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mixFooterLayoutListener != null) {
                    mixFooterLayoutListener.share();
                }
            }
        });

        mixFooterDownloadLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mixFooterLayoutListener != null) {
                    mixFooterLayoutListener.downloadPic();
                }
            }
        });
        // Tapping the count calls goCommentList, while tapping the entry box (commentLayout) calls
        // comment.
        mixFooterCommentNumLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mixFooterLayoutListener != null) {
                    mixFooterLayoutListener.goCommentList();
                }
            }
        });

        mixFooterFaverLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mixFooterLayoutListener != null) {
                    mixFooterLayoutListener.goFaver();
                }
            }
        });
    }

    public void setMixFooterLayoutListener(MixFooterLayoutListener mixFooterLayoutListener) {
        this.mixFooterLayoutListener = mixFooterLayoutListener;
    }

    public interface MixFooterLayoutListener {
        void comment();

        void share();

        void goFaver();

        void goCommentList();

        void downloadPic();
    }

    /**
     * Returns the live count view, so callers can change it directly without going through
     * setCommentNum.
     */
    public TextView getCommentNumView() {
        return mixFooterCommentNum;
    }

    /**
     * Makes the count visible even when the count is zero; a count of 5 displays "5".
     */
    public void setCommentNum(int count) {
        Util.setVisibility(mixFooterCommentNum, VISIBLE);
        mixFooterCommentNum.setText(String.valueOf(count));
    }

    public ImageView getFaver() {
        return mixFooterFaverBtn;
    }

    /**
     * 收藏是否显示
     *
     * @param needFav
     */
    public void setFaverEnable(boolean needFav) {
        // This method only hides the button: passing true leaves the current visibility, so a
        // hidden favourite button stays hidden. isShow with any flag other than "1" makes it
        // visible again.
        if (!needFav) {
            Util.setVisibility(mixFooterFaverLayout, GONE);
        }
    }

    /**
     * 分享是否显示
     *
     * @param needShare
     */
    public void setShareEnable(boolean needShare) {
        // Likewise, this only hides share: passing true does not undo a hide made here, or one
        // made in init when no platforms were configured.
        if (!needShare) {
            Util.setVisibility(mixFooterShareLayout, GONE);
        }
    }
}
