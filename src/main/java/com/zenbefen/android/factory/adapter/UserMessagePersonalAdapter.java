/*
 * Lists personal message notices in a refreshable recycler list, choosing between two row layouts
 * by each item's module id. The sign passed in selects the module configuration, which the
 * constructor reads once for the event, vote and post detail link bases. The same sign is the
 * channel on which the unread-count update event is posted. Tapping a row first starts navigation
 * and then calls noticesDetailAction, which reports the read to the server and, once the response
 * validates, marks the bean read, refreshes that row and posts the count update.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.bean.MessagePersonBean;
import com.zenbefen.android.factory.usercenter.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.MXUTimeFormatUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.factory.views.smartrefresh.adapter.BaseSimpleSmartRecyclerAdapter;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.SizeUtils;

import java.util.Map;

public class UserMessagePersonalAdapter extends BaseSimpleSmartRecyclerAdapter<MessagePersonBean, RVBaseViewHolder> {

    /**
     * Module key; it must be set before initData runs because the configuration lookup depends on
     * it, and noticesDetailAction reuses it as the event channel.
     */
    private String sign;
    public static final int DEFAULT_MESSAGE_VIEW = 0;//默认消息
    public static final int FUSION_MESSAGE_VIEW = 1;//融合审核消息
    public UserMessagePersonalAdapter(Context mContext, String sign) {
        super(mContext);
        this.sign = sign;
        initData();
    }

    /**
     * Link bases for the detail pages; each stays empty when the module has no such attribute, and
     * goPostDetail then skips navigation for that kind.
     */
    private String eventDetail = "";
    private String voteDetail = "";
    private String postDetail = "";

    private void initData() {
        Map<String, String> moduleData = ConfigureUtils.getModuleData(sign);
        eventDetail = ConfigureUtils.getMultiValue(moduleData, "attrs/relatedEventDetail", "");
        voteDetail = ConfigureUtils.getMultiValue(moduleData, "attrs/relatedVoteDetail", "");
        postDetail = ConfigureUtils.getMultiValue(moduleData, "attrs/relatedPostDetail", "");
    }

    @Override
    public RVBaseViewHolder getViewHolder(View view) {
        return new RVBaseViewHolder(view);
    }

    /**
     * Items whose module id is exactly "rong_audit" get FUSION_MESSAGE_VIEW; everything else,
     * including a null module id, gets DEFAULT_MESSAGE_VIEW. onBindViewHolder repeats the same
     * test, so the layout and the binding stay matched.
     */
    @Override
    public int getAdapterItemViewType(int position) {
        //rong_audit : 融合审核消息
        return TextUtils.equals(items.get(position).getModule_id(),"rong_audit") ? FUSION_MESSAGE_VIEW : DEFAULT_MESSAGE_VIEW;
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        // View type 0 inflates the default personal layout; any other value falls to the fusion
        // layout.
        return getViewHolder(viewType == DEFAULT_MESSAGE_VIEW? LayoutInflater.from(mContext).inflate(R.layout.usercenter_message_style2_item_personal, parent, false) :
                LayoutInflater.from(mContext).inflate(R.layout.usercenter_message_style2_item_personal_fusion, parent, false));
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, final int position, boolean isItem) {
        super.onBindViewHolder(holder, position, isItem);
        final MessagePersonBean bean = items.get(position);
        // Fusion rows show the title, the formatted create time, the unread dot and the original
        // content, with no avatar, and a tap opens the item's outlink directly.
        if(TextUtils.equals(bean.getModule_id(), "rong_audit")){
            holder.setTextView(R.id.person_name, bean.getTitle());
            holder.setTextView(R.id.person_title, MXUTimeFormatUtil.format_StyleListDetail2(bean.getCreate_time(), "yyyy-MM-dd HH:mm:ss"));
            holder.setVisibiity(R.id.read_tag,!bean.isIs_read());
            holder.setTextViewVisible(R.id.person_content, bean.getOrig_content());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Go2Util.goTo(mContext, "",bean.getOutlink(),"",null);
                    noticesDetailAction(bean, position);
                }
            });
        }else {
            onBindDefaultViewHolder(holder, position, isItem, bean);
        }
    }

    /**
     * Default rows hide the original content block and the original title line when those fields
     * are empty, so recycled holders do not keep text from an earlier item.
     */
    private void onBindDefaultViewHolder(RVBaseViewHolder holder, final int position, boolean isItem,final MessagePersonBean bean) {
        holder.setTextView(R.id.person_name, bean.getUser_name());
        holder.setTextView(R.id.person_title, bean.getTitle() + "  " + MXUTimeFormatUtil.format_StyleListDetail2(bean.getCreate_time(), "yyyy-MM-dd HH:mm:ss"));
        holder.setTextViewVisible(R.id.person_content, bean.getReply_content());
        holder.setImageView(R.id.avatar, bean.getAvatar(), SizeUtils.dp2px(30), SizeUtils.dp2px(30), ImageLoaderUtil.default_avatar);
        if (!Util.isEmpty(bean.getOrig_content())) {
            holder.setVisibiity(R.id.orig_content_layout, true);
            holder.setTextView(R.id.orig_content, bean.getOrig_content());
        } else {
            holder.setVisibiity(R.id.orig_content_layout, false);
        }

        if (!Util.isEmpty(bean.getOrig_title())) {
            holder.setVisibiity(R.id.orig_title, true);
            holder.setTextView(R.id.orig_title, ("原文:" + bean.getOrig_title()));
        } else {
            holder.setVisibiity(R.id.orig_title, false);
        }
        holder.setVisibiity(R.id.read_tag,!bean.isIs_read());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any non-empty is_activity value routes to goPostDetail, where "1" and "2" pick
                // the event and vote pages and every other value, such as "0", falls to the post
                // page; an empty value opens the outlink instead.
                if (!Util.isEmpty(bean.getIs_activity())) {
                    goPostDetail(bean);
                } else {
                    goNewsDetail(bean);
                }

                noticesDetailAction(bean, position);
            }
        });
    }

    /**
     * Builds the link as base + "?id=" + bean id; for example, is_activity "2" with id "42" opens
     * voteDetail + "?id=42". Nothing happens when the chosen base is empty.
     */
    public void goPostDetail(MessagePersonBean bean) {
        Bundle bundle = new Bundle();
        bundle.putString("id", bean.getId());
        if (TextUtils.equals("1", bean.getIs_activity())) {
            //活动
            if(!TextUtils.isEmpty(eventDetail)) {
                Go2Util.goTo(mContext, "",eventDetail + "?id=" + bean.getId(),"",null);
            }
        } else if (TextUtils.equals("2", bean.getIs_activity())) {
            if(!TextUtils.isEmpty(voteDetail)) {
                Go2Util.goTo(mContext, "",voteDetail + "?id=" + bean.getId(),"",null);
            }
            //投票
        }else {
            if(!TextUtils.isEmpty(postDetail)) {
                Go2Util.goTo(mContext, "",postDetail + "?id=" + bean.getId(),"",null);
            }
        }
    }

    public void goNewsDetail(MessagePersonBean bean) {
        Go2Util.goTo(mContext, "",bean.getOutlink(),"",null);
    }

    public void noticesDetailAction(final MessagePersonBean bean, final int pos) {
        // The message_id, not the item id, is appended as the id parameter of the configured
        // notices_detail endpoint. Only a success listener is given, so a request that does not
        // succeed leaves the item unread.
        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/notices_detail") + "&id=" + bean.getMessage_id();
        DataRequestUtil.getInstance(mContext).request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // Responses that fail validation are dropped without changing the bean.
                if (!ValidateHelper.isHogeValidData(mContext, response, false)) {
                    return;
                }
                // The read flag is only flipped from unread, so later taps on a row already read
                // refresh nothing and post no further count update; pos is the position captured
                // when the row was bound.
                if (!bean.isIs_read()) {
                    bean.setIs_read(true);
                    notifyItemChanged(pos);
                    EventUtil.getInstance().post(sign,"update_message_count",null);
                }
            }
        }, null);
    }
}
