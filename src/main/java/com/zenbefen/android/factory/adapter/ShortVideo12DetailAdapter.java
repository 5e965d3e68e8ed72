/*
 * Feeds full-screen pages of ShortVideo12Bean items. onBindViewHolder fills the title, date,
 * author and the watch, share, comment and praise counts, sets the like state, then calls
 * setListener to wire that page's expand toggle and its comment, share, like and record buttons.
 * No row binds until a current index is given through setCurrentIndex or setSelected. Praise
 * changes go through the local praise database when isCloud is set, or through the video_support
 * request otherwise. Both paths end in dealPraiseAction, which updates the bean, the count text
 * and the button, then posts a ShortVideoPraise event.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.ListVideoBean;
import com.zenbefen.android.factory.bean.ShortVideo12Bean;
import com.zenbefen.android.factory.listener.ShortVideo12ActionListener;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.modshortvideostyle12.R;
import com.zenbefen.android.factory.ui.views.ExpandableTextView;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.ShortVideo12CloudStatisticsUtils;
import com.zenbefen.android.factory.util.ShortVideo12Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.praise.CommomLocalPraiseUtil;
import com.zenbefen.android.factory.util.praise.DBPraiseBean;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.view.shortvideo.OnLikeListener;
import com.zenbefen.android.factory.view.shortvideo.ShortVideoLikeButton;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.DataConvertUtil;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.ResourceUtils;

import java.util.Map;

import org.json.JSONArray;

/**
 * Binds full-screen short video pages, one item per page. Views from the last bound holder are
 * kept in fields, so the like button field refers to the most recently bound item; the expand
 * toggle and cover are handled per holder.
 */
public class ShortVideo12DetailAdapter extends BaseSimpleRecycleAdapter<RVBaseViewHolder> {
    /**
     * API map parsed from the module's "api" entry, or null when no module data was given;
     * praiseAction reads the video_support URL from it.
     */
    private Map<String, String> api_data;
    private ShortVideo12ActionListener listener;
    private String columnId;
    private String userId;
    /**
     * Current page; while it is negative, onBindViewHolder returns before touching any view.
     */
    private int index = -1;
    /**
     * When true, each bind hides the bottom operation bar.
     */
    private boolean is_my;
    private ShortVideoLikeButton likeButton;
    private String sign;
    private String className;
    /**
     * Chooses how praise is tracked: the local praise database plus a statistics record when true,
     * a server toggle request when false; it also chooses where the bound like state is read from.
     */
    private boolean isCloud;
    /**
     * Prepended to the title in the share bundle; empty when the attribute is absent.
     */
    private String sharePrefix;

    /**
     * Only the api lookup checks module_data for null; isCloud and sharePrefix are read from the
     * same map through ConfigureUtils.getMultiValue with an empty default.
     */
    public ShortVideo12DetailAdapter(Map<String, String> module_data, Context mContext, String sign, String className) {
        super(mContext);
        api_data = null != module_data ? ConfigureUtils.toMap(module_data.get("api")) : null;
        isCloud = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/isCloud", ""));
        sharePrefix = ConfigureUtils.getMultiValue(module_data, "attrs/sharePrefix", "");
        this.sign = sign;
        this.className = className;
    }

    public void setShortVideoActionListener(ShortVideo12ActionListener listener) {
        this.listener = listener;
    }

    /**
     * Only stores the index; rows already on screen are not rebound, unlike setSelected.
     */
    public void setCurrentIndex(int index) {
        this.index = index;
    }

    /**
     * Makes position the current one and binds the rows again (rows appended before a current
     * index was set were left unbound).
     */
    public void setSelected(int position) {
        this.index = position;
        notifyDataSetChanged();
    }


    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.short_video12_detail_list_item_layout, parent, false);
        return new RVBaseViewHolder(itemView);
    }

    @Override
    public RVBaseViewHolder getViewHolder(View view) {
        return new RVBaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RVBaseViewHolder holder, int position, boolean isItem) {

        // Items must be ShortVideo12Bean; any other element type fails this cast before the index
        // check runs.
        ShortVideo12Bean videoBean = (ShortVideo12Bean) items.get(position);

        if (index < 0 || videoBean == null) {
            return;
        }

        LinearLayout video_bottom_operate = (LinearLayout) holder.retrieveView(R.id.video_bottom_operate);
        likeButton = (ShortVideoLikeButton) holder.retrieveView(R.id.video_like_btn);
        // These three views are assigned to fields, not held per holder. Binding a later position
        // replaces them; expand clicks and the posted expandability check use their own item's
        // views.
        fl_expand_cover = (FrameLayout) holder.retrieveView(R.id.fl_expand_cover);
        tv_expand = (TextView) holder.retrieveView(R.id.tv_video_expand);

        info_brief = (ExpandableTextView) holder.retrieveView(R.id.video_info_brief);
        info_brief.hideExpandView(true);
        info_brief.getTextView().setEnabled(false);
        info_brief.setText(videoBean.getTitle());

        // Must run after setText, because the posted check reads whether the title just set is
        // expandable.
        checkAndShowExpand();

        // The update time stamp is shown as month-day only.
        String updateDate = DataConvertUtil.setFormatData(videoBean.getUpdate_time_stamp(), "MM-dd");
        holder.setTextView(R.id.video_info_time, updateDate);

        if (!TextUtils.isEmpty(videoBean.getUserName())) {
            holder.setTextView(R.id.video_info_user_name, "@" + videoBean.getUserName());
            holder.setVisibility(R.id.video_info_user_name, View.VISIBLE);
        } else {
            holder.setVisibility(R.id.video_info_user_name, View.GONE);
        }

        ListVideoBean listVideoBean = new ListVideoBean();
        // Local praise record for this video under the ModShortVideoStyle12Detail key, the same
        // key the isPraise checks use. Its count is used only when the record exists and the count
        // is non-empty; otherwise the local side stays "0".
        DBPraiseBean praiseBean = CommomLocalPraiseUtil.checkPraise(Util.getFinalDb(), videoBean.getId(),
                "ModShortVideoStyle12Detail");
        String praiseNumLocal = "0";
        String praiseNumCloud = videoBean.getPraiseNum();
        if (praiseBean != null && !TextUtils.isEmpty(praiseBean.getPraiseNum())) {
            praiseNumLocal = praiseBean.getPraiseNum();
        }

        // An empty click count shows "0" rather than a blank.
        if (TextUtils.isEmpty(videoBean.getClick_num())) {
            holder.setTextView(R.id.video_watch_num, "0");
        } else {
            holder.setTextView(R.id.video_watch_num, videoBean.getClick_num());
        }

        // An empty share count or "0" shows the literal share label instead of a number; for
        // example, "3" shows "3".
        if (TextUtils.isEmpty(videoBean.getShare_num()) || TextUtils.equals("0", videoBean.getShare_num())) {
            holder.setTextView(R.id.video_share_num, "分享");
        } else {
            holder.setTextView(R.id.video_share_num, videoBean.getShare_num());
        }

        // show the larger of the server and the locally stored praise count
        String defaultLikeText = mContext.getString(R.string.short_video12_like_count_tag);
        // When the bean's praise count is empty, the local count is ignored and the like label is
        // shown, even if a local record has a positive count.
        if (!TextUtils.isEmpty(videoBean.getPraiseNum())) {
            // ConvertUtils.toInt is used for the comparison and the sign check. With
            // cloud "5" and local "7", "7" is shown; with cloud "0" and local "0", the like label
            // is shown.
            if (ConvertUtils.toInt(praiseNumCloud) > ConvertUtils.toInt(praiseNumLocal)) {
                if (ConvertUtils.toInt(praiseNumCloud) <= 0) {
                    holder.setTextView(R.id.video_praise_num, defaultLikeText);
                } else {
                    holder.setTextView(R.id.video_praise_num, praiseNumCloud);
                }
            } else {
                if (ConvertUtils.toInt(praiseNumLocal) <= 0) {
                    holder.setTextView(R.id.video_praise_num, defaultLikeText);
                } else {
                    holder.setTextView(R.id.video_praise_num, praiseNumLocal);
                }
            }
        } else {
            holder.setTextView(R.id.video_praise_num, defaultLikeText);
        }

        String commentNum = videoBean.getCommentNum();
        // A comment count that converts to 0 or less shows the comment tag string; for example,
        // "12" shows "12".
        if (ConvertUtils.toInt(commentNum) <= 0) {
            holder.setTextView(R.id.video_comment_num, mContext.getString(R.string.short_video12_comment_count_tag));
        } else {
            holder.setTextView(R.id.video_comment_num, commentNum);
        }
        // In cloud mode, the like state comes from the local praise database; otherwise it comes
        // from the bean's isPraise flag.
        if (isCloud) {
            likeButton.setLiked(CommomLocalPraiseUtil.isPraise(Util.getFinalDb(), videoBean.getId(), "ModShortVideoStyle12Detail"));
        } else {
            likeButton.setLiked(ConvertUtils.toBoolean(videoBean.getIsPraise()));
        }
        listVideoBean.setUrl(videoBean.getVideoUrl());
        listVideoBean.setPosition(position);


        ImageView index_cover = (ImageView) holder.retrieveView(R.id.video_index_cover);

        // Position 0 gets no cover load call here; every other position loads its index picture.
        if (position != 0) {
            ImageLoaderUtil.loadingImg(mContext, videoBean.getIndexPic(), index_cover);
        }

        Util.setVisibility(video_bottom_operate, is_my ? View.GONE : View.VISIBLE);
        // Listeners are set again on every bind, which replaces those left by the item this holder
        // showed before.
        setListener(videoBean, holder);
    }

    private TextView tv_expand;
    private FrameLayout fl_expand_cover;
    private ExpandableTextView info_brief;

    /**
     * Views are looked up from the holder rather than the fields, so each click handler stays tied
     * to this item's views after later binds overwrite the fields.
     */
    private void setListener(final ShortVideo12Bean videoBean, final RVBaseViewHolder holder) {
        final TextView expandView = (TextView) holder.retrieveView(R.id.tv_video_expand);
        final ExpandableTextView briefView = (ExpandableTextView) holder.retrieveView(R.id.video_info_brief);
        final View expandCover = holder.retrieveView(R.id.fl_expand_cover);
        expandView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // The toggle is driven by the label text. When it reads "展开", the cover is shown,
                // the label becomes "收起" and the brief expands. Any other label hides the cover
                // and collapses the brief.
                if (TextUtils.equals(expandView.getText(), "展开")) {
                    Util.setVisibility(expandCover, View.VISIBLE);
                    expandView.setText("收起");
                    briefView.clickExpand();
                } else {
                    Util.setVisibility(expandCover, View.GONE);
                    expandView.setText("展开");
                    briefView.clickCollapse();
                }
            }
        });

        holder.retrieveView(R.id.video_comment_layout).setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                if (listener != null) {
                    listener.onComment(videoBean);
                }
            }
        });


        holder.retrieveView(R.id.video_share_layout).setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // The listener is only notified; the share page is opened below whether or not a
                // listener is set.
                if (listener != null) {
                    listener.onShare();
                }

                Bundle bundle = new Bundle();
                bundle.putString("title", sharePrefix + videoBean.getTitle());
                bundle.putString("content", videoBean.getContent());
                bundle.putString("pic_url", videoBean.getIndexPic());
                String link = videoBean.getContentUrl();
                String shareLink;
                // With no SHARE_Default_Link, the content URL gets the contribute-detail
                // parameters and the id, joined with "&" if it already has a query string and "?"
                // otherwise. An empty content URL falls back to SHARE_URL_DEFAULT with no id. With
                // a default link set, the contribute page path and id are appended to it, and the
                // content URL is not used.
                if (TextUtils.isEmpty(Variable.SHARE_Default_Link)) {
                    if (TextUtils.isEmpty(link)) {
                        shareLink = Variable.SHARE_URL_DEFAULT;
                    } else if (link.contains("?")) {
                        shareLink = link + "&_hgOutLink=contribute/contributeDetail&id=" + videoBean.getId();
                    } else {
                        shareLink = link + "?_hgOutLink=contribute/contributeDetail&id=" + videoBean.getId();
                    }
                } else {
                    shareLink = Variable.SHARE_Default_Link + "pages/contribute/index.html?id=" + videoBean.getId();
                }
                bundle.putString("content_url", shareLink);
                Go2Util.goShareActivity(mContext, sign, bundle, null);
            }
        });


        // likeButton here is this holder's button, assigned moments earlier in onBindViewHolder.
        likeButton.setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(final ShortVideoLikeButton _ShortVideo_likeButton) {
                // Without a user token, login is opened with an empty success callback and the
                // like is not applied, before or after login.
                if (Util.isEmpty(Variable.SETTING_USER_TOKEN)) {
                    LoginUtil.getInstance(mContext).goLogin(sign, className, new ILoginListener() {
                        @Override
                        public void onLoginSuccess(Context mContext) {
                        }
                    });
                    return;
                }
                likeButton = _ShortVideo_likeButton;
                // In cloud mode, only a video not yet praised locally is counted: dealPraiseAction
                // raises the count and shows it, then onPraiseAction records the praise using the
                // statistics bean built from the updated bean.
                if (isCloud) {
                    if (!CommomLocalPraiseUtil.isPraise(Util.getFinalDb(), videoBean.getId(), "ModShortVideoStyle12Detail")) {
                        int finalNum = dealPraiseAction(true, holder, videoBean, likeButton);
                        videoBean.setPraiseNum(finalNum + "");
                        CommomLocalPraiseUtil.onPraiseAction(mContext, Util.getFinalDb(), ShortVideo12CloudStatisticsUtils.getCloudStatisticsShareBean(videoBean));
                    }
                } else {
                    praiseAction(holder, videoBean, likeButton);
                }
            }

            @Override
            public void unLiked(ShortVideoLikeButton _ShortVideo_likeButton) {
                // There is no login check on unlike. In cloud mode nothing is sent or changed;
                // otherwise the same server toggle as a like is requested.
                likeButton = _ShortVideo_likeButton;
                if (!isCloud) {
                    praiseAction(holder, videoBean, likeButton);
                }
            }
        });

        holder.retrieveView(R.id.video_release_layout).setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // The camera opens directly when a token exists, or from the login success
                // callback otherwise. This login passes the context's class name rather than
                // className.
                if (Util.isEmpty(Variable.SETTING_USER_TOKEN)) {
                    LoginUtil.getInstance(mContext).goLogin(sign, mContext.getClass().getName(), new ILoginListener() {
                        @Override
                        public void onLoginSuccess(Context mContext) {
                            ShortVideo12Go2Util.goToCamera(mContext, sign);
                        }
                    });
                    return;
                }
                ShortVideo12Go2Util.goToCamera(mContext, sign);
            }
        });
    }

    /**
     * The request carries no direction, so the server decides it. The response must pass
     * isHogeValidData and be a JSON array whose first element is "liked" or "canceled". Any other
     * value leaves the count and button unchanged, and parse errors are only printed. A network
     * error shows the connection-error toast.
     */
    private void praiseAction(final RVBaseViewHolder holder, final ShortVideo12Bean videoBean, final ShortVideoLikeButton shortVideoLikeButton) {
        String url = ConfigureUtils.getUrl(api_data, "video_support") + "&content_id=" + videoBean.getId();
        DataRequestUtil.getInstance(mContext).request(url, new HGLNet.SuccessResponseListener() {
                    @Override
                    public void successResponse(String s) {
                        if (ValidateHelper.isHogeValidData(mContext, s)) {
                            try {
                                JSONArray jsonArray = new JSONArray(s);
                                String operate = jsonArray.optString(0);
                                if (!TextUtils.isEmpty(operate) && TextUtils.equals("liked", operate)) {
                                    dealPraiseAction(true, holder, videoBean, shortVideoLikeButton);
                                } else if (!TextUtils.isEmpty(operate) && TextUtils.equals("canceled", operate)) {
                                    dealPraiseAction(false, holder, videoBean, shortVideoLikeButton);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }
                },
                new HGLNet.ErrorResponseListener() {
                    @Override
                    public void errorResponse(String errorMsg) {
                        CustomToast.showToast(mContext, ResourceUtils.getString(mContext, R.string.error_connection), 101);
                    }
                });
    }

    /**
     * Recomputes the count from the bean rather than the view. For example, praiseNum "4" liked
     * becomes 5, with isPraise "1" and text "5". Unlike on "0" stays at 0, with isPraise "0" and
     * text "赞", since the count is never decremented below zero. Returns the new count and posts
     * the bean to ShortVideoPraise subscribers.
     */
    private int dealPraiseAction(boolean isLiked, RVBaseViewHolder holder, ShortVideo12Bean videoBean, ShortVideoLikeButton shortVideoLikeButton) {
        int good = ConvertUtils.toInt(videoBean.getPraiseNum());
        if (isLiked) {
            good++;
            videoBean.setPraiseNum(good + "");
            videoBean.setIsPraise("1");
            if (good == 0) {
                holder.setTextView(R.id.video_praise_num, "赞");
            } else {
                holder.setTextView(R.id.video_praise_num, good + "");
            }

            shortVideoLikeButton.updateState(true);
        } else {
            if (good > 0) {
                good--;
            }
            videoBean.setPraiseNum(good + "");
            videoBean.setIsPraise("0");
            if (good == 0) {
                holder.setTextView(R.id.video_praise_num, "赞");
            } else {
                holder.setTextView(R.id.video_praise_num, good + "");
            }

            shortVideoLikeButton.updateState(false);
        }

        EventUtil.getInstance().post("ShortVideoPraise", "praiseAction", videoBean);

        return good;
    }

    /**
     * is_my takes effect on the next bind, so it needs to be set before setSelected or another
     * refresh.
     */
    public void setColumnId(String columnId, String userId, boolean is_my) {
        this.columnId = columnId;
        this.userId = userId;
        this.is_my = is_my;
    }

    /**
     * Field values are copied into locals before posting, so a later bind that replaces the fields
     * cannot redirect this check. post defers the isExpandable read until after the current bind
     * returns.
     */
    private void checkAndShowExpand() {
        final ExpandableTextView briefView = info_brief;
        final TextView expandView = tv_expand;
        briefView.post(new Runnable() {
            @Override
            public void run() {
                if (briefView.isExpandable()) {
                    Util.setVisibility(expandView, View.VISIBLE);
                } else {
                    Util.setVisibility(expandView, View.GONE);
                }
            }
        });
    }

    /**
     * Acts on the cover of the most recently bound item, which need not be the page on screen;
     * does nothing before the first bind.
     */
    public void setExpandCoverVisible(boolean isVisible) {
        if (fl_expand_cover == null) return;
        fl_expand_cover.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

}
