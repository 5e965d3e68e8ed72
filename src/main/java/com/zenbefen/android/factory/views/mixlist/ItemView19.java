/*
 * Renders a wide image item with a white title and a white brief line that shows the item's column
 * name, and opens the item's detail on click. setParams can switch vod items to a second player
 * route. setData fills the brief and sets the content padding. setListener navigates, records the
 * item as read through ReadedUtil, and darkens the title and brief. The second vod route needs
 * setParams called with 1 before a click, since the field starts at 0.
 */
package com.zenbefen.android.factory.views.mixlist;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.ItemBaseBean;
import com.zenbefen.android.factory.modmixlist.R;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.ReadedUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.BaseItemView;
import com.zenbefen.android.factory.views.ListViewHolder;

import java.util.HashMap;
import java.util.Map;

/**
 * 列表样式19
 */
public class ItemView19 extends BaseItemView {
    /**
     * A value of 1 sends vod items to the VodDetailsTypeTwoPlayer route; any other value uses the
     * module's default route.
     */
    private int isVodTypeTwo=0;

    public ItemView19(Context context) {
        super(context);
        init();
    }

    public static ItemView19 getInstance(Context context) {
        return new ItemView19(context);
    }

    private void init() {
        addView(LayoutInflater.from(context).inflate(R.layout.view_19, null));
        addView(LayoutInflater.from(context).inflate(R.layout.h_line_e0, null));
		default_title_color = "#ffffff";
		default_brief_color = "#ffffff";
		default_showBrief = 1;
		cornerPicLocationInt = 5;
		default_topDistance = 0;
		default_sideDistance = 0;
		default_out_topDiatance = 5;
		default_spaceBriefToTitle = 0;
        placeIndexpic = R.drawable.default_logo_loading_400;
    }

    @Override
    public void setParams(int isVodTypeTwo) {
        this.isVodTypeTwo=isVodTypeTwo;
    }

    @Override
    public void setImageSize() {
        super.setImageSize();
        index_pic_width = Variable.WIDTH - (outSideDistance + sideDistance) * 2;
        // For example, a width of 1080 gives a height of 675, which is 1080 times 0.625.
        index_pic_height = (int) (index_pic_width * 0.625);
    }

    @Override
    public void setData(ListViewHolder holder, ItemBaseBean itemData) {
        super.setData(holder,itemData);
        // The brief slot shows the column name instead of a brief, and only when the brief is
        // enabled and textAlign is not 1; a null, empty or whitespace-only name hides it.
        if(holder.brief_tv!=null&&showBrief==1&&textAlign!=1){
            if (TextUtils.isEmpty(itemBaseBean.getColumn_name()) || TextUtils.isEmpty(itemBaseBean.getColumn_name().trim())) {
                setViewVisibility(holder.brief_tv, View.GONE);
            } else {
                setText(holder.brief_tv,itemBaseBean.getColumn_name());
                setViewVisibility(holder.brief_tv, View.VISIBLE);
                // isReaded here always returns false, so this call sets the brief to title_color.
                changeOtherColorAfterClick(holder.brief_tv,isReaded());
            }
        }

        // Vod items with the corner mark at location 5 get 40dp right padding instead of 10dp; the
        // left padding stays 10dp and the top and bottom stay 8dp.
        if(TextUtils.equals("vod",itemBaseBean.getModule_id())&&cornerPicLocationInt==5&&holder.content_layout!=null){
            holder.content_layout.setPadding(Util.toDip(10), Util.toDip(8), Util.toDip(40),Util.toDip(8));
        }else if(holder.content_layout!=null){
            // This branch runs only when content_layout exists.
            holder.content_layout.setPadding(Util.toDip(10), Util.toDip(8), Util.toDip(10),Util.toDip(8));
        }
    }

    @Override
    public void setListener(ListViewHolder holder) {
        // The base setListener is not called, so this method alone handles navigation, the read
        // record and the colour change.
        Map<String, String> map = new HashMap<>();
        Bundle bundle=new Bundle();
         // The vod route passes id and name. The other route passes id, title and content_fromid
         // with an empty page name to Go2Util.join. Both routes pass outlink and an empty bundle.
         if(isVodTypeTwo==1&&TextUtils.equals("vod",itemBaseBean.getModule_id())){
            map.put("id", itemBaseBean.getId());
            map.put("name", itemBaseBean.getTitle());
             Go2Util.goTo(context, Go2Util.join(itemBaseBean.getModule_id(), "VodDetailsTypeTwoPlayer", map),itemBaseBean.getOutlink(), "", bundle);
        }else{
            map.put("id", itemBaseBean.getId());
            map.put("title", itemBaseBean.getTitle());
            map.put("content_fromid", itemBaseBean.getContent_fromid());
            Go2Util.goTo(context, Go2Util.join(itemBaseBean.getModule_id(), "", map),itemBaseBean.getOutlink(),"",bundle);
        }
        // The read record is saved under the module id and item id after goTo returns, whichever
        // route was taken.
        ReadedUtil.saveReaded(fdb, itemBaseBean.getModule_id(), itemBaseBean.getId());
        holder.title_tv.setTextColor(context.getResources().getColor(R.color.list_item_dark_after_click));
        // The brief is darkened only when the layout provides it.
        if(holder.brief_tv!=null){
            holder.brief_tv.setTextColor(context.getResources().getColor(R.color.list_item_dark_after_click));
        }
    }

    @Override
    public void changeOtherColorAfterClick(TextView textView, boolean flag) {
        if(flag){
            textView.setTextColor(context.getResources().getColor(R.color.list_item_dark_after_click));
        }else{
            textView.setTextColor(title_color);
        }
    }

    @Override
    protected boolean isReaded() {
        return false;
    }

    @Override
    public void changeTextColorOfListener(TextView textView, int defaultColor) {
    }
}
