/*
 * Binds HomeHotTopVo items into list_head_item rows. Each row shows a text-only block or a picture
 * block, depending on whether the item has a banner picture URL. A tap goes to the
 * OnItemClickListener when one is set; otherwise the item's type chooses the screen to open.
 * setData stores the list without redrawing, so the caller must call notifyDataSetChanged. Values
 * from setShowLive and setShowVideo travel as "showNum" to the live and video screens.
 */
package com.zenbefen.android.hz24.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cyterel.lib.util.CommonUtil;
import com.zenbefen.android.hz24.AppApplication;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.activity.BannerWebView;
import com.zenbefen.android.hz24.activity.InformationDetailActivity;
import com.zenbefen.android.hz24.activity.LiveHZActivity;
import com.zenbefen.android.hz24.activity.LoginActivity;
import com.zenbefen.android.hz24.activity.NewsSubjectActivity;
import com.zenbefen.android.hz24.activity.VidioActivity;
import com.zenbefen.android.hz24.data.HomeHotTopVo;
import com.zenbefen.android.hz24.util.AES128;
import com.zenbefen.android.hz24.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class List_head_adapter extends BaseAdapter {
    Context context;
    private int showLive = 0, showVideo = 0;
    private List<HomeHotTopVo> data = new ArrayList<>();
    /**
     * When non-null, this takes over every tap and receives only the row position. The built-in
     * routing runs only while it is null.
     */
    private OnItemClickListener listener;

    public void setShowLive(int showNum) {
        this.showLive = showNum;
    }

    public void setShowVideo(int showNum) {
        this.showVideo = showNum;
    }

    public List_head_adapter(Context context) {
        super();
        this.context = context;
    }

    public List<HomeHotTopVo> getData() {
        return data;
    }

    /**
     * Unlike setData in the card adapter, this does not notify. The caller triggers the redraw
     * after replacing the list.
     */
    public void setData(List<HomeHotTopVo> data) {
        this.data = data;
    }


    public OnItemClickListener getListener() {
        return listener;
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return data != null ? data.size() : 0;
    }

    @Override
    public HomeHotTopVo getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.list_head_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final HomeHotTopVo bean = data.get(position);
        // A banner URL judged empty by CommonUtil.isEmptyString selects old_ll with the plain
        // title. Otherwise new_ll shows new_title and the picture loaded by Glide. Both branches
        // set both visibilities so a recycled row switches cleanly.
        if (CommonUtil.isEmptyString(bean.getBanner_picurl())) {
            viewHolder.new_ll.setVisibility(View.GONE);
            viewHolder.old_ll.setVisibility(View.VISIBLE);

            viewHolder.title.setText(bean.getTitle());
        } else {
            viewHolder.new_ll.setVisibility(View.VISIBLE);
            viewHolder.old_ll.setVisibility(View.GONE);

            viewHolder.new_title.setText(bean.getTitle());
            Glide.with(context).load(bean.getBanner_picurl()).into(viewHolder.pic_iv);
        }
        viewHolder.time.setText(bean.getPublish_time_format());
        // The divider is hidden only under the final row. It is set on every bind because views
        // are recycled.
        if (position == data.size() - 1) {
            viewHolder.line.setVisibility(View.GONE);
        } else {
            viewHolder.line.setVisibility(View.VISIBLE);
        }
        // A new listener is attached on every bind, capturing this row's bean and position so a
        // recycled view does not open the previous item.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(position);
                } else {
                    // Type 1 opens detail, 2 subject, 3 live (newsid parsed to a long), 4 a web
                    // page and 5 video. Other values do nothing. Every route except the web page
                    // sends newsid; the web page uses content.
                    switch (bean.getType()) {
                        case 1:
                            context.startActivity(new Intent(context, InformationDetailActivity.class).putExtra("EXTRA_COMMENT_ID", bean.getNewsid()));
                            break;
                        case 2:
                            context.startActivity(new Intent(context, NewsSubjectActivity.class).putExtra("SUBJECT_NEWS_ID", bean.getNewsid()));
                            break;
                        case 3:
                            context.startActivity(new Intent(context, LiveHZActivity.class).putExtra("showNum", showLive).setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP).putExtra("liveId", CommonUtils.parseLong(bean.getNewsid())));
                            break;
                        case 4:
                            // Only is_login 1 consults CommonUtils.checkLogin. When allowed, the
                            // encrypted user id joins with "&" or "?". For example, "a" becomes
                            // "a?userid=…". Unlike the card adapter, no shareUrl extra is sent.
                            String url = bean.getContent();
                            boolean needLogin = true;
                            if (bean.getIs_login() == 1) {
                                needLogin = CommonUtils.checkLogin(context);
                            }
                            if (needLogin) {
                                if (url.contains("?")) {
                                    url += "&userid=" + AES128.encrypt(AppApplication.mUserInfo.getUserid());
                                } else {
                                    url += "?userid=" + AES128.encrypt(AppApplication.mUserInfo.getUserid());
                                }
                                context.startActivity(
                                        new Intent(context, BannerWebView.class)
                                                .putExtra((bean.getIs_share() == 0) ? "url" : "vedio_url_myhelp", url)
                                                .putExtra("titleString", bean.getShare_title())
                                                .putExtra("subTitleString", bean.getShare_intro())
                                                .putExtra("picUrl", bean.getShare_picurl())
                                                .putExtra("needShare", (bean.getIs_share() == 0) ? false : true)
                                );
                            } else {
                                context.startActivity(new Intent(context, LoginActivity.class)
                                        .putExtra("toWeb", true)
                                        .putExtra("is_share", bean.getIs_share())
                                        .putExtra("url", url)
                                        .putExtra("titleString", bean.getShare_title())
                                        .putExtra("subTitleString", bean.getShare_intro())
                                        .putExtra("picUrl", bean.getShare_picurl())
                                        .putExtra("needShare", (bean.getIs_share() == 0) ? false : true)

                                );
                            }
                            break;
                        case 5:
                            context.startActivity(
                                    new Intent(context, VidioActivity.class).putExtra("showNum", showVideo).setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                                            .putExtra("EXTRA_COMMENT_ID", bean.getNewsid())
                            );
                            break;
                    }
                }
            }
        });
        return convertView;
    }

    /**
     * Both title views are cached because a recycled row may switch between old_ll and new_ll.
     * time and line are bound for every row.
     */
    private class ViewHolder {
        TextView title, time;
        TextView new_title;
        LinearLayout new_ll, old_ll;
        ImageView pic_iv;
        View line;

        private ViewHolder(View view) {
            title = (TextView) view.findViewById(R.id.title);
            new_title = (TextView) view.findViewById(R.id.new_title);
            time = (TextView) view.findViewById(R.id.time);
            line = view.findViewById(R.id.line_view);
            old_ll = (LinearLayout) view.findViewById(R.id.old_ll);
            new_ll = (LinearLayout) view.findViewById(R.id.new_ll);
            pic_iv = (ImageView) view.findViewById(R.id.pic_iv);
        }
    }

    /**
     * Receives only the row position; getItem turns it back into the HomeHotTopVo.
     */
    public interface OnItemClickListener {
        void onClick(int position);
    }
}
