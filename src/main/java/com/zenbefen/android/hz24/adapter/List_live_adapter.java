/*
 * Shows a list of live-stream records as rows: the first row is a large banner card and every
 * later row is a compact card, both drawn from one inflated layout whose parts are shown or hidden
 * by position. Each bind fills the title, host, view count and image, then picks a corner tag from
 * the record's type, status, superscript text and create time. The adapter-wide showNum and the
 * static MenuActivityNew.GRAY_TYPE change how every row looks. A tap opens one of three screens by
 * record type and time, then raises the record's local view count by one and redraws the list.
 */
package com.zenbefen.android.hz24.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.activity.LiveHZActivity;
import com.zenbefen.android.hz24.activity.MenuActivityNew;
import com.zenbefen.android.hz24.activity.home.LiveBookActivity;
import com.zenbefen.android.hz24.activity.live.LivePicTextDetailActivity;
import com.zenbefen.android.hz24.common.Settings;
import com.zenbefen.android.hz24.data.HomeHotLiveVo;
import com.zenbefen.android.hz24.util.CommonUtils;
import com.zenbefen.android.hz24.util.TimeUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * All rows share list_live_item; getView decides per position which half of that layout is
 * visible, so a recycled view must have both halves reset on every bind.
 */
public class List_live_adapter extends BaseAdapter {
    /**
     * Used to inflate rows, to bind Glide loads and to start the detail activities on click.
     */
    Context context;
    /**
     * Nonzero hides the view count on every row; it is also passed to LiveHZActivity as the
     * "showNum" extra.
     */
    private int showNum = 0;

    public int getShowNum() {
        return showNum;
    }

    /**
     * Does not call notifyDataSetChanged, so rows already on screen keep their count visibility
     * until they are bound again.
     */
    public void setShowNum(int showNum) {
        this.showNum = showNum;
    }

    public List<HomeHotLiveVo> getData() {
        return data;
    }

    /**
     * Stores the given list itself and refreshes; passing null is allowed, since getCount then
     * reports 0 rows.
     */
    public void setData(List<HomeHotLiveVo> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    /**
     * Starts empty so the list shows no rows before setData is called.
     */
    private List<HomeHotLiveVo> data = new ArrayList<>();

    public List_live_adapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return data != null ? data.size() : 0;
    }

    @Override
    public HomeHotLiveVo getItem(int position) {
        // No bounds or null check; a position outside the list throws.
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids are not stable across data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View livebigItem = convertView;
        ViewHolder viewHolder;
        // Only a fresh view gets its banner height set; recycled views keep the height they were
        // given here.
        if (convertView == null) {
            livebigItem = View.inflate(context, R.layout.list_live_item, null);
            RelativeLayout bigRl = (RelativeLayout) livebigItem.findViewById(R.id.big_live_rl);
            LinearLayout.LayoutParams bigRlLayoutParams = (LinearLayout.LayoutParams) bigRl.getLayoutParams();
            // Banner height is half the display width, e.g. a width of 1080 gives 540.
            bigRlLayoutParams.height = Settings.DISPLAY_WIDTH / 2;
            bigRl.setLayoutParams(bigRlLayoutParams);
            viewHolder = new ViewHolder(livebigItem);
            livebigItem.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Final so the click listener below can read this row's record.
        final HomeHotLiveVo item = data.get(position);
        // The divider is hidden only under the last row, and shown again when a recycled view
        // lands elsewhere.
        if (position == data.size() - 1) {
            viewHolder.line.setVisibility(View.GONE);
        } else {
            viewHolder.line.setVisibility(View.VISIBLE);
        }
        if (position == 0) {
            viewHolder.bigLiveRl.setVisibility(View.VISIBLE);
            viewHolder.countLL.setVisibility(View.VISIBLE);
            viewHolder.smallLL.setVisibility(View.GONE);
            viewHolder.timeTv.setText(item.getLive_time());
            viewHolder.title.setText(item.getName());
            viewHolder.userTv.setText(item.getLive_name());
            // A null live_num counts as "0"; the string is parsed as an int, so a non-numeric
            // value throws NumberFormatException here.
            viewHolder.viewCountTv.setText(CommonUtils.getCountStr(Integer.parseInt(item.getLive_num() == null ? "0" : item.getLive_num())));
            // The count shows only when both showNum and the record's show_count are 0; showNum 1
            // or show_count 1 hides it.
            if (showNum == 0 && item.getShow_count() == 0) {
                viewHolder.viewCountTv.setVisibility(View.VISIBLE);
            } else {
                viewHolder.viewCountTv.setVisibility(View.GONE);
            }
            // The banner image loads without centerCrop, unlike the compact image below.
            Glide.with(context).load(item.getPic_url()).into(viewHolder.imageView);
        } else {
            viewHolder.bigLiveRl.setVisibility(View.GONE);
            viewHolder.countLL.setVisibility(View.GONE);
            viewHolder.smallLL.setVisibility(View.VISIBLE);
            viewHolder.smallTitle.setText(item.getName());
            viewHolder.smallUserTv.setText(item.getLive_name());
            viewHolder.smallViewCountTv.setText(CommonUtils.getCountStr(Integer.parseInt(item.getLive_num() == null ? "0" : item.getLive_num())));
            if (showNum == 0 && item.getShow_count() == 0) {
                viewHolder.smallViewCountTv.setVisibility(View.VISIBLE);
            } else {
                viewHolder.smallViewCountTv.setVisibility(View.GONE);
            }

            Glide.with(context).load(item.getPic_url()).centerCrop().into(viewHolder.smallImageView);
        }
        // Type 1 records take their tag from status; only statuses 0, 1 and 2 set text and
        // background, and any other status leaves both as they were.
        if (item.getLivetype() == 1) {
            if (position == 0) {
                viewHolder.tagTv.setVisibility(View.VISIBLE);
                viewHolder.smallTagTv.setVisibility(View.GONE);
                switch (item.getStatus()) {
                    case 0: {
                        //预约
                        viewHolder.tagTv.setText("• " + "预告");
                        viewHolder.tagTv.setBackgroundResource(R.drawable.tag_green_bg);
                    }
                    break;
                    case 1: {
                        //直播进行中
                        viewHolder.tagTv.setText("• " + "直播");
                        viewHolder.tagTv.setBackgroundResource(R.drawable.tag_orange_bg);
                    }
                    break;
                    case 2: {
                        //直播已经结束
                        viewHolder.tagTv.setText("• 直播已结束");
                        viewHolder.tagTv.setBackgroundResource(R.drawable.tag_bg_blue);
                    }
                    break;
                    default:
                        break;
                }
                // Checked after the switch so the gray background replaces whichever color the
                // status chose.
                if (MenuActivityNew.GRAY_TYPE == 1) {
                    viewHolder.tagTv.setBackgroundResource(R.drawable.tag_bg_gray);
                }

            } else {
                viewHolder.smallTagTv.setVisibility(View.VISIBLE);
                viewHolder.tagTv.setVisibility(View.GONE);
                switch (item.getStatus()) {
                    case 0: {
                        //预约
                        viewHolder.smallTagTv.setText("• " + "预告");
                        viewHolder.smallTagTv.setBackgroundResource(R.drawable.tag_green_bg);
                    }
                    break;
                    case 1: {
                        //直播进行中

                        viewHolder.smallTagTv.setText("• " + "直播");
                        viewHolder.smallTagTv.setBackgroundResource(R.drawable.tag_orange_bg);
                    }
                    break;
                    case 2: {
                        //直播已经结束

                        viewHolder.smallTagTv.setText("• 已结束");
                        viewHolder.smallTagTv.setBackgroundResource(R.drawable.tag_bg_blue);
                    }
                    break;
                    default:
                        break;
                }

                if (MenuActivityNew.GRAY_TYPE == 1) {
                    viewHolder.smallTagTv.setBackgroundResource(R.drawable.tag_bg_gray);
                }

            }

        } else {
            // For other types the superscript decides the tag; an empty or null one hides both
            // tags.
            if (TextUtils.isEmpty(item.getSuperscript())) {
                viewHolder.smallTagTv.setVisibility(View.GONE);
                viewHolder.tagTv.setVisibility(View.GONE);
            } else {
                // Any superscript containing 回 gets the replay styling: the exact text 回放生成中 is
                // gray, every other such text is blue.
                if (item.getSuperscript().contains("回")) {
                    if (position == 0) {
                        viewHolder.tagTv.setVisibility(View.VISIBLE);
                        viewHolder.tagTv.setText("• " + item.getSuperscript());
                        if (item.getSuperscript().equals("回放生成中")) {
                            viewHolder.tagTv.setBackgroundResource(R.drawable.tag_bg_gray);
                        } else {
                            viewHolder.tagTv.setBackgroundResource(R.drawable.tag_bg_blue);
                        }
                        if (MenuActivityNew.GRAY_TYPE == 1) {
                            viewHolder.tagTv.setBackgroundResource(R.drawable.tag_bg_gray);
                        }
                    } else {
                        // playSmall is only ever made visible in this method, for compact rows
                        // that carry a superscript.
                        viewHolder.playSmall.setVisibility(View.VISIBLE);

                        if (item.getSuperscript().equals("回放生成中")) {
                            viewHolder.smallTagTv.setText("• " + item.getSuperscript());
                            viewHolder.smallTagTv.setVisibility(View.VISIBLE);
                            viewHolder.smallTagTv.setBackgroundResource(R.drawable.tag_bg_gray);
                        } else {
                            viewHolder.smallTagTv.setText("• " + item.getSuperscript());
                            viewHolder.smallTagTv.setVisibility(View.VISIBLE);
                            viewHolder.smallTagTv.setBackgroundResource(R.drawable.tag_bg_blue);
                        }

                        if (MenuActivityNew.GRAY_TYPE == 1) {
                            viewHolder.smallTagTv.setBackgroundResource(R.drawable.tag_bg_gray);
                        }

                    }
                } else {
                    // Other superscripts compare now with create_time: a later create time shows
                    // the preview label in green, otherwise the superscript itself in orange.
                    if (position == 0) {
                        viewHolder.tagTv.setVisibility(View.VISIBLE);
                        if (System.currentTimeMillis() < TimeUtil.stringToLong(item.getCreate_time(), null)) {
                            viewHolder.tagTv.setText("• " + "预告");
                            viewHolder.tagTv.setBackgroundResource(R.drawable.tag_green_bg);
                        } else {
                            viewHolder.tagTv.setBackgroundResource(R.drawable.tag_orange_bg);
                            viewHolder.tagTv.setText("• " + item.getSuperscript());
                        }
                        if (MenuActivityNew.GRAY_TYPE == 1) {
                            viewHolder.tagTv.setBackgroundResource(R.drawable.tag_bg_gray);
                        }
                    } else {
                        viewHolder.playSmall.setVisibility(View.VISIBLE);
                        if (System.currentTimeMillis() < TimeUtil.stringToLong(item.getCreate_time(), null)) {
                            viewHolder.smallTagTv.setText("• " + "预告");
                            viewHolder.smallTagTv.setBackgroundResource(R.drawable.tag_green_bg);
                        } else {
                            viewHolder.smallTagTv.setBackgroundResource(R.drawable.tag_orange_bg);
                            viewHolder.smallTagTv.setText("• " + item.getSuperscript());
                        }

                        // Set after the branch because neither branch above makes the compact tag
                        // visible.
                        viewHolder.smallTagTv.setVisibility(View.VISIBLE);
                        if (MenuActivityNew.GRAY_TYPE == 1) {
                            viewHolder.smallTagTv.setBackgroundResource(R.drawable.tag_bg_gray);
                        }
                    }
                }
            }

        }

        // A new listener is set on every bind so a recycled view always acts on the record it
        // currently shows.
        livebigItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Type 1 opens LivePicTextDetailActivity; other types choose by create_time, the
                // same test the tag uses.
                if (item.getLivetype() == 1) {
                    context.startActivity(new Intent(context, LivePicTextDetailActivity.class)
                            .putExtra("liveId", item.getId()));
                } else {
                    // A create time still in the future opens LiveBookActivity with isappiont
                    // false.
                    if (System.currentTimeMillis() < TimeUtil.stringToLong(item.getCreate_time(), null)) {
                        context.startActivity(new Intent(context, LiveBookActivity.class)
                                .putExtra("liveId", item.getId()).putExtra("isappiont", false));
                    } else {
                        // The "zb" extra falls back to the 直播 label when the superscript is empty.
                        context.startActivity(new Intent(context, LiveHZActivity.class)
                                .putExtra("liveId", item.getId()).putExtra("zb", TextUtils.isEmpty(item.getSuperscript()) ? "直播" : item.getSuperscript())
                        .putExtra("showNum",showNum));
                    }
                }
                // Bumps the stored count as a string after the activity is started, e.g. "41"
                // becomes "42" and null becomes "1"; notifyDataSetChanged then redraws the row
                // with the new value.
                item.setLive_num(Integer.parseInt(item.getLive_num() == null ? "0" : item.getLive_num()) + 1 + "");
                notifyDataSetChanged();
            }
        });
        return livebigItem;
    }

    /**
     * Holds the row's child views, stored as the row's tag so recycled rows skip findViewById.
     */
    private class ViewHolder {
        TextView timeTv, title, smallTitle, tagTv, smallTagTv, userTv, smallUserTv, viewCountTv, smallViewCountTv;
        ImageView imageView, smallImageView, playSmall;
        LinearLayout countLL, smallLL;
        RelativeLayout bigLiveRl;
        View line;

        public ViewHolder(View view) {
            timeTv = (TextView) view.findViewById(R.id.time_tv);
            title = (TextView) view.findViewById(R.id.live_title_tv);
            smallTitle = (TextView) view.findViewById(R.id.small_live_title_tv);
            tagTv = (TextView) view.findViewById(R.id.tag_tv);
            smallTagTv = (TextView) view.findViewById(R.id.small_tag_tv);
            userTv = (TextView) view.findViewById(R.id.user_tv);
            smallUserTv = (TextView) view.findViewById(R.id.small_user_tv);
            viewCountTv = (TextView) view.findViewById(R.id.view_count_tv);
            smallViewCountTv = (TextView) view.findViewById(R.id.small_view_count_tv);
            imageView = (ImageView) view.findViewById(R.id.image);
            smallImageView = (ImageView) view.findViewById(R.id.image_small);
            // The compact image is a third by a quarter of the display width, e.g. 360 by 270 on a
            // width of 1080, a 4:3 box.
            ViewGroup.LayoutParams layoutParams = smallImageView.getLayoutParams();
            layoutParams.width = Settings.DISPLAY_WIDTH / 3;
            layoutParams.height = Settings.DISPLAY_WIDTH / 4;
            smallImageView.setLayoutParams(layoutParams);
            playSmall = (ImageView) view.findViewById(R.id.play_iamge);
            countLL = (LinearLayout) view.findViewById(R.id.count_ll);
            smallLL = (LinearLayout) view.findViewById(R.id.small_ll);
            bigLiveRl = (RelativeLayout) view.findViewById(R.id.big_live_rl);
            line = view.findViewById(R.id.line_view);
        }
    }

}
