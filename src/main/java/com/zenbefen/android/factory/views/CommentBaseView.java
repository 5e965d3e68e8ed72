/*
 * Binds one CommentBean to a comment row and turns a tap on the row into opening the reply page.
 * The setters only store what the list hands over, and setData and the click listener read those
 * fields later. initView must follow setModuleData, because showZan is read from module_data. It
 * must also come before setData and isShowLink, which only touch views it has found. setSize,
 * setItemIcons and setZanNumColor run at the end of initView, so a style that overrides them can
 * change avatar size, icons and colours once the views exist.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.zenbefen.android.factory.bean.CommentBean;
import com.zenbefen.android.factory.bean.ReasonBean;
import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.ui.views.imageview.CircleImageView;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;

import net.tsz.afinal.db.FinalDb;

import java.util.ArrayList;
import java.util.Map;

/**
 * One row of a comment list. A subclass inflates its row layout in its constructor and looks up
 * its own views in initView after calling super.initView, which looks up the views every style
 * has (name, time, content, like button and count, delete, bottom line) by their ids; a layout
 * that lacks one leaves it null.
 * <p>
 * The list calls init, setModuleData, initView, setBundle, setReportList, setData, setListener,
 * isShowLink, initParams and setCommentItemListner on every bind.
 */
public class CommentBaseView extends LinearLayout {

    /**
     * Told what the user did to a comment, so the list can refresh or report.
     */
    public interface ICommentItemClickListener {
        void onPraiseAction();

        void onUnPraiseAction();

        void onReplyAction();

        void onReportAction();
    }

    protected String sign;
    protected FinalDb fdb;
    protected Map<String, String> module_data;
    protected Map<String, String> detailApiData;
    protected Bundle bundle;
    protected ArrayList<ReasonBean> reportList;
    /**
     * The base class calls only onReplyAction, from the row click.
     */
    protected ICommentItemClickListener commentItemListener;
    protected String platformType;

    protected boolean isNight;
    protected boolean isShowLink;
    /**
     * Default used until initView reads the module config.
     */
    protected boolean showZan = true;
    protected boolean showDelete = true;
    protected int headSize;
    protected int zanNumColor = Color.parseColor("#999999");
    protected int zanNumPressColor;
    /**
     * Stays 0 until setItemIcons runs, and setData skips setting the icon while it is 0.
     */
    protected int zan_common;
    protected int zan_pressed;

    protected CircleImageView commentAvatar;
    protected RoundedImageView comment2Header;
    protected RelativeLayout comment2Rl;
    protected RelativeLayout comment_item1_main_rl;
    protected TextView commentItemName;
    protected TextView commentItemTime;
    protected TextView commentItemAddress;
    protected TextView commentItemContent;
    protected TextView comment_item_reply;
    protected LinearLayout comment_item_link;
    protected TextView comment_item_link_text;
    protected LinearLayout commentZanLl;
    protected ImageView commentZanImg;
    protected TextView commentZanNum;
    protected TextView commentDetele;
    protected LinearLayout commentItemPreLl;
    protected ImageView commentItemPreArrow;
    protected LinearLayout commentBottomLayout;
    protected View commentBottomLine;

    public CommentBaseView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)); // the lists add the row without params
    }

    public void init(Context context, String sign, FinalDb fdb) {
        this.sign = sign;
        this.fdb = fdb;
    }

    public void setModuleData(Map<String, String> module_data) {
        this.module_data = module_data;
        // An empty string when the module data has no platformType.
        platformType = ConfigureUtils.getMultiValue(module_data, "platformType", "");
    }

    /**
     * Only the ids listed here are looked up; any view the inflated layout lacks stays null, which
     * is why every later use checks for null.
     */
    public void initView() {
        commentItemName = (TextView) findViewById(R.id.comment_item_name);
        commentItemTime = (TextView) findViewById(R.id.comment_item_time);
        commentItemContent = (TextView) findViewById(R.id.comment_item_content);
        commentZanLl = (LinearLayout) findViewById(R.id.comment_zan_ll);
        commentZanImg = (ImageView) findViewById(R.id.comment_zan_img);
        commentZanNum = (TextView) findViewById(R.id.comment_zan_num);
        commentDetele = (TextView) findViewById(R.id.comment_detele);
        commentItemPreLl = (LinearLayout) findViewById(R.id.comment_item_pre_ll);
        commentItemPreArrow = (ImageView) findViewById(R.id.comment_item_pre_arrow);
        commentBottomLayout = (LinearLayout) findViewById(R.id.comment_bottom_layout);
        commentBottomLine = findViewById(R.id.comment_bottom_line);
        // Read from the global config rather than module_data, falling back to the given red when
        // the scheme colour is absent.
        zanNumPressColor = ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/colorScheme", "#e94a41");
        // The like area is hidden only when the value is exactly "0"; a missing key defaults to
        // "1", so it is shown.
        showZan = !"0".equals(ConfigureUtils.getMultiValue(module_data, "attrs/showCommentZan", "1"));
        setSize();
        setItemIcons();
        setZanNumColor();
    }

    /**
     * Avatar size; 36dp unless a style changes it.
     */
    public void setSize() {
        // Converts 36dp to pixels and truncates, e.g. density 3 gives 108 and density 1.5 gives
        // 54.
        headSize = (int) (36 * getResources().getDisplayMetrics().density);
    }

    /**
     * The like icons, unpressed and pressed.
     */
    public void setItemIcons() {
        zan_common = R.drawable.comment_zan_common;
        zan_pressed = R.drawable.comment_zan_pressed;
    }

    public void setZanNumColor() {
        // Called from initView, so a layout without a like count is simply skipped.
        if (commentZanNum != null) {
            commentZanNum.setTextColor(zanNumColor);
        }
    }

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }

    public void setReportList(ArrayList<ReasonBean> reportList) {
        this.reportList = reportList;
    }

    public void isShowLink(boolean isShowLink) {
        this.isShowLink = isShowLink;
        // The base initView never looks this view up, so the visibility change only applies once a
        // subclass has assigned it.
        if (comment_item_link != null) {
            comment_item_link.setVisibility(isShowLink ? VISIBLE : GONE);
        }
    }

    public void initParams(Map<String, String> detailApiData) {
        this.detailApiData = detailApiData;
    }

    public void setCommentItemListner(ICommentItemClickListener listener) {
        this.commentItemListener = listener;
    }

    /**
     * Binds the comment: name, time, content and like count. hotSize first comments of the list
     * are the hot ones when hotSupportEnable.
     */
    public void setData(CommentBean item, int hotSize, int size, int position, boolean hotSupportEnable) {
        // A null item returns early and leaves the views showing whatever the previous bind set.
        if (item == null) {
            return;
        }
        if (commentItemName != null) {
            // An empty or null nickname falls back to the user name.
            String name = TextUtils.isEmpty(item.getNickName()) ? item.getUserName() : item.getNickName();
            commentItemName.setText(name);
        }
        if (commentItemTime != null) {
            commentItemTime.setText(formatTime(item.getPubTime()));
        }
        if (commentItemContent != null) {
            commentItemContent.setText(item.getContent());
        }
        if (commentZanNum != null) {
            String likeNum = item.getUseful();
            // Hides a zero count: "0" and an empty value show nothing, "12" shows "12".
            commentZanNum.setText(TextUtils.isEmpty(likeNum) || "0".equals(likeNum) ? "" : likeNum);
        }
        if (commentZanLl != null) {
            commentZanLl.setVisibility(showZan ? VISIBLE : GONE);
        }
        if (commentZanImg != null && zan_common != 0) {
            commentZanImg.setImageResource(zan_common);
        }
        if (commentDetele != null) {
            // The base row never shows delete, whatever showDelete holds.
            commentDetele.setVisibility(GONE);
        }
        if (commentBottomLine != null) {
            // Hides the divider under the last row only, e.g. size 5 and position 4 gives GONE.
            commentBottomLine.setVisibility(position == size - 1 ? GONE : VISIBLE);
        }
    }

    /**
     * pubTime is taken as seconds since the epoch and multiplied to milliseconds, e.g. "60"
     * becomes 60000. The result is formatted in the device's default time zone. An empty value
     * gives "", and a non-numeric one is returned unchanged.
     */
    private String formatTime(String pubTime) {
        if (TextUtils.isEmpty(pubTime)) {
            return "";
        }
        try {
            return DateFormat.format("yyyy-MM-dd HH:mm", Long.parseLong(pubTime) * 1000L).toString();
        } catch (NumberFormatException e) {
            return pubTime;
        }
    }

    /**
     * A tap on the row opens the reply page for the comment.
     */
    public void setListener(final CommentBean item) {
        // Each bind replaces the previous click listener, so a reused row always acts on the item
        // it was last bound to.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A row bound to a null item ignores taps and does not call the listener.
                if (item == null) {
                    return;
                }
                // Copies the bundle so the per-comment fid and reply_name are not written into the
                // bundle shared by all rows.
                Bundle extra = bundle == null ? new Bundle() : new Bundle(bundle);
                extra.putString("fid", item.getId());
                extra.putString("reply_name", item.getUserName());
                Go2Util.goToComment(getContext(), sign, false, extra);
                // The listener is told only after navigation has been started.
                if (commentItemListener != null) {
                    commentItemListener.onReplyAction();
                }
            }
        });
    }
}
