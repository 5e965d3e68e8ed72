/*
 * Builds the rows of a topic detail list from ItemBaseBean items in DataListAdapter's items list.
 * Each row is a BaseItemView chosen by getViewByCssid: when specialType is "SpecialDetail" only
 * ItemView5 or SpecialDetailOldItemView are used, and otherwise the bean's cssid names an ItemView
 * class created by reflection, with ItemView5 or ItemView9 as fallback. A new row view is set up
 * once with the database, module data and list style, and every getView call then rebinds topic
 * id, bean and position. getItemViewType derives a type number from the same bean fields so
 * ListView hands back recycled views of a matching kind.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.bean.ItemBaseBean;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.views.BaseItemView;
import com.zenbefen.android.factory.views.ListViewHolder;
import com.zenbefen.android.factory.views.mixlist.ItemView5;
import com.zenbefen.android.factory.views.mixlist.ItemView9;
import com.zenbefen.android.factory.views.mixlist.SpecialDetailOldItemView;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.ReflectUtil;

import java.util.Map;

import net.tsz.afinal.db.FinalDb;

public class SpecialDetailListAdapter extends DataListAdapter {
    private Context mContext;
    private FinalDb fdb;
    /**
     * ListView requires each value from getItemViewType to lie from 0 to this count minus 1, so
     * numeric cssids must stay below 101.
     */
    private static int MAX_ITEM_COUNT = 101;
    /**
     * Holds the type computed by the latest getItemViewType call; nothing reads it within this
     * adapter.
     */
    private int item_Type = 1;
    private Map<String, String> module_data;
    private Map<String, String> list_data;
    private String topicId;
    private String specialType = "SpecialDetail";

    public SpecialDetailListAdapter(Context context, ItemViewCallBack itemViewCallBack,FinalDb fdb,String specialType) {
        super(itemViewCallBack);
        mContext = context;
        this.fdb = fdb;
        this.specialType = specialType;
    }

    public void setModuleData(Map<String, String> module_data) {
        this.module_data = module_data;
        // The row style settings come from the nested attrs/_listStyleSet entry and are handed to
        // each newly created row view.
        list_data = ConfigureUtils.toMap(ConfigureUtils.getMultiValue(module_data, "attrs/_listStyleSet", ""));

    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemBaseBean bean = (ItemBaseBean) items.get(position);
        BaseItemView itemView=(BaseItemView) convertView;
        // Setup runs only for a new view; a recycled view already holds its holder and module
        // data, so only the per-row data is bound below.
        if (convertView == null) {
            itemView = getViewByCssid(bean.getCssid(),bean.getModule_id());
            ListViewHolder holder = new ListViewHolder(itemView);
            itemView.initView(holder, itemView, fdb);
            itemView.setModuleData(module_data, list_data);
            itemView.setImageSize();
            itemView.resetView(holder, itemView);
            itemView.setTag(holder);
        }
        // The holder was stored as the tag when the view was created, whether in this call or an
        // earlier one.
        ListViewHolder holder = (ListViewHolder) itemView.getTag();
        itemView.setTopicId(topicId);
        itemView.setData(holder, bean);
        itemView.setPosition(position);

        return itemView;
    }

    public BaseItemView getViewByCssid(String cssId,String module_id){
        BaseItemView itemView=null;
        String style = cssId;
        // In this mode cssId is ignored and the method returns early, so these rows skip setCssid
        // and setItemType.
        if (TextUtils.equals(specialType, "SpecialDetail")) {
            if (TextUtils.equals("tuji", module_id)) {
                return ItemView5.getInstance(mContext);
            }else {
                return SpecialDetailOldItemView.getInstance(mContext);
            }
        }
        if (!TextUtils.isEmpty(style)) {
            // A cssid of "3" loads the ItemView3 class and calls its static getInstance(Context);
            // if that yields null, the fallback below applies.
            String classPath = "com.zenbefen.android.factory.views.mixlist.ItemView" + style;
            Class[] argsClass = new Class[]{Context.class}; // 准备参数Class类型数组
            Object[] argsObject = new Object[]{mContext}; // 准备参数object类型数组
            itemView = (BaseItemView) ReflectUtil.invokeByConstructor(classPath, argsClass, argsObject,
                    "getInstance", new Class[]{Context.class},
                    new Object[]{mContext});
        }
        // style is overwritten so the cssid recorded on the view names the fallback class actually
        // used.
        if (itemView==null){
            if (TextUtils.equals("tuji", module_id)) {
                itemView=ItemView5.getInstance(mContext);
                style="5";
            }else {
                itemView=ItemView9.getInstance(mContext);
                style="9";
            }
        }
        itemView.setCssid(style);
        itemView.setItemType("item_special");

        return itemView;
    }
    @Override
    public int getItemViewType(int position) {
        ItemBaseBean bean = (ItemBaseBean) items.get(position);
        if (TextUtils.equals(specialType, "SpecialDetail")) {
            // "tuji" rows get type 5 and all others type 9, matching the two view classes chosen
            // in getViewByCssid.
            item_Type = TextUtils.equals("tuji", bean.getModule_id()) ? 5 : 9;
            return item_Type;
        }
        String cssid = bean.getCssid();
        if (TextUtils.isEmpty(cssid)) {
            if (TextUtils.equals("tuji", bean.getModule_id())) {
                cssid="5";
            }else {
                cssid="9";
            }
        }else {
            // A cssid of "100" is treated like an empty one, so "100" with module "tuji" gives
            // type 5.
            if (TextUtils.equals("100", bean.getCssid())){
                if (TextUtils.equals("tuji", bean.getModule_id())) {
                    cssid="5";
                }else {
                    cssid="9";
                }
            }
        }
        // A cssid that does not convert to a number falls back to 1, the default passed here.
        item_Type = ConvertUtils.toInt(cssid, 1);
        return item_Type;
    }

    @Override
    public int getViewTypeCount() {
        return MAX_ITEM_COUNT;
    }

}
