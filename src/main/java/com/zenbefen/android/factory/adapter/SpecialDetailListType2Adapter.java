/*
 * Builds the rows of a topic list from ItemBaseBean items, picking each row's BaseItemView class
 * from the bean's cssid by reflection, with ItemView5 for "tuji" modules or SpecialItemView9
 * otherwise as fallback. A new view gets module data before initView and is then sized and reset
 * once, while every getView call rebinds topic id, bean, platform type and position.
 * getItemViewType turns the cssid into a numeric type, mapping an empty or "100" cssid to 5 or 9
 * by module. Unlike SpecialDetailListAdapter it has no special mode, and its rows are tagged
 * "item_special_more".
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.bean.ItemBaseBean;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.BaseItemView;
import com.zenbefen.android.factory.views.ListViewHolder;
import com.zenbefen.android.factory.views.mixlist.ItemView5;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.ReflectUtil;

import java.util.Map;

import net.tsz.afinal.db.FinalDb;

public class SpecialDetailListType2Adapter extends DataListAdapter {
    private Context mContext;
    private FinalDb fdb;
    private static int MAX_ITEM_COUNT = 101;
    /**
     * Stays null when the three-argument constructor is used and is passed to every row as is.
     */
    private String platformType;
    private Map<String, String> module_data;
    private Map<String, String> list_data;
    private String topicId;

    public SpecialDetailListType2Adapter(Context context, ItemViewCallBack itemViewCallBack, FinalDb fdb,String platformType) {
        super(itemViewCallBack);
        mContext = context;
        this.fdb = fdb;
        this.platformType = platformType;
    }

    public SpecialDetailListType2Adapter(Context context, ItemViewCallBack itemViewCallBack, FinalDb fdb) {
        super(itemViewCallBack);
        mContext = context;
        this.fdb = fdb;
    }

    public void setModuleData(Map<String, String> module_data) {
        this.module_data = module_data;
        list_data = ConfigureUtils.toMap(ConfigureUtils.getMultiValue(module_data, "attrs/_listStyleSet", ""));
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemBaseBean bean = (ItemBaseBean) items.get(position);
        BaseItemView itemView = (BaseItemView) convertView;
        if (convertView == null) {
            itemView = getViewByCssid(bean);
            ListViewHolder holder = new ListViewHolder(itemView);
            // Module data is set before initView here, so row setup can already read it.
            itemView.setModuleData(module_data, list_data);
            itemView.initView(holder, itemView, fdb);
            itemView.setImageSize();
            itemView.resetView(holder, itemView);
            itemView.setTag(holder);
        }
        // A recycled view carries the holder stored when it was first created.
        ListViewHolder holder = (ListViewHolder) itemView.getTag();
        itemView.setTopicId(topicId);
        itemView.setData(holder, bean);
        // The platform type is set after setData on every bind, so setData runs with the value
        // left by this row view's previous bind (null the first time).
        itemView.setPlatformType(platformType);
        itemView.setPosition(position);

        return itemView;
    }

    public BaseItemView getViewByCssid(ItemBaseBean bean) {
        BaseItemView itemView = null;
        String style = bean.getCssid();
        String moduleId = bean.getModule_id();
        if (!Util.isEmpty(style)) {
            // A cssid of "3" loads the ItemView3 class and calls its static getInstance(Context)
            // to obtain the row view.
            String classPath = "com.zenbefen.android.factory.views.mixlist.ItemView" + style;
            Class[] argsClass = new Class[]{Context.class}; // 准备参数Class类型数组
            Object[] argsObject = new Object[]{mContext}; // 准备参数object类型数组
            itemView = (BaseItemView) ReflectUtil.invokeByConstructor(classPath, argsClass, argsObject,
                    "getInstance", new Class[]{Context.class},
                    new Object[]{mContext});
        }
        // The fallback runs whenever the reflective lookup failed. An empty moduleId gets the
        // default item, matching getItemViewType.
        if (!TextUtils.isEmpty(moduleId) || itemView == null) {
            if (itemView == null) {
                if (TextUtils.equals("tuji", moduleId)) {
                    itemView = ItemView5.getInstance(mContext);
                    // style is overwritten so the cssid recorded on the view names the fallback
                    // class actually used.
                    style = "5";
                } else {
                    itemView = SpecialItemView9.getInstance(mContext);
                    style = "9";
                }
            }
        }

        itemView.setCssid(style);
        itemView.setItemType("item_special_more");

        return itemView;
    }

    @Override
    public int getItemViewType(int position) {
        ItemBaseBean bean = (ItemBaseBean) items.get(position);
        String cssid = bean.getCssid();
        if (TextUtils.isEmpty(cssid)) {
            if (TextUtils.equals("tuji", bean.getModule_id())) {
                cssid = "5";
            } else {
                cssid = "9";
            }
        } else {
            // A cssid of "100" is treated like an empty one, so "100" with module "tuji" gives
            // type 5.
            if (TextUtils.equals("100", bean.getCssid())) {
                if (TextUtils.equals("tuji", bean.getModule_id())) {
                    cssid = "5";
                } else {
                    cssid = "9";
                }
            }
        }
        // A numeric cssid such as "12" becomes type 12; one that does not convert falls back to 1,
        // the default passed here.
        return ConvertUtils.toInt(cssid, 1);
    }

    @Override
    public int getViewTypeCount() {
        // ListView requires every value from getItemViewType to lie from 0 to 100 with this count.
        return MAX_ITEM_COUNT;
    }

}
