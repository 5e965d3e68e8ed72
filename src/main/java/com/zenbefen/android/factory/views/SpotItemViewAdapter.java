/*
 * List adapter that holds SpotBeans and draws each one with a row class picked by a single css_id
 * set through setCssId, so all rows share one class. getView builds a row on first use by calling
 * setModuleData, setImageSize and initView in that order and stores the holder as the view's tag.
 * Recycled rows reuse that tag, and every call binds data and listener again. appendData and
 * clearData change the list and then notify the list view.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.bean.SpotBean;
import com.zenbefen.android.util.ConvertUtils;

import java.util.ArrayList;
import java.util.Map;

public class SpotItemViewAdapter extends DataListAdapter {
    private Context mContext;
    private String sign;
    private ArrayList<SpotBean> list = new ArrayList<SpotBean>();
    /**
     * Returned by getViewTypeCount, so the list keeps separate recycle pools for three types.
     */
    private static int MAX_ITEM_COUNT = 3;
    private int item_Type;
    private int css_id;
    private Map<String, String> module_data;
    private boolean showState = false;
    /**
     * The true initial value is always replaced, because every constructor reaches the
     * five-argument one; the shorter constructors pass false.
     */
    private boolean forumClick = true;

    public SpotItemViewAdapter(Context context, String sign, Map<String, String> module_data) {
        this(context, sign, module_data, false);
    }

    public SpotItemViewAdapter(Context context, String sign, Map<String, String> module_data, boolean showState) {
        this(context, sign, module_data, showState, false);
    }

    public SpotItemViewAdapter(Context context, String sign, Map<String, String> module_data, boolean showState, boolean forumClick) {
        this.mContext = context;
        this.sign = sign;
        this.module_data = module_data;
        this.showState = showState;
        this.forumClick = forumClick;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // The type comes from css_id and not from the position, e.g. css_id 2 gives "2" and then 2
        // for every row; ListView expects a value from 0 to getViewTypeCount() - 1, so css_id
        // should stay between 0 and 2.
        item_Type = ConvertUtils.toInt(css_id + "", 0);
        return item_Type;
    }

    @Override
    public int getViewTypeCount() {
        return MAX_ITEM_COUNT;
    }

    @Override
    public void appendData(ArrayList data) {
        list.addAll(data);
        notifyDataSetChanged();
    }

    public void setCssId(int cssid) {
        this.css_id = cssid;
    }

    @Override
    public void clearData() {
        list.clear();
        notifyDataSetChanged();
    }

    /**
     * An empty string or 0 gives SpotItemView0, 1 gives SpotItemView1, 2 gives SpotItemView2, and
     * any other number also falls back to SpotItemView0; ConvertUtils.toInt is given 0 as its
     * default.
     */
    private SpotBaseItemView getViewByCssid(String type) {
        if (TextUtils.isEmpty(type)) {
            return new SpotItemView0(mContext);
        }
        switch (ConvertUtils.toInt(type, 0)) {
            case 0:
                return new SpotItemView0(mContext);
            case 1:
                return new SpotItemView1(mContext);
            case 2:
                return new SpotItemView2(mContext);

            default:
                return new SpotItemView0(mContext);
        }
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        SpotBaseItemView mBaseItemView;
        SpotBaseItemViewHolder holder;
        if (view == null) {
            holder = new SpotBaseItemViewHolder();
            mBaseItemView = getViewByCssid(css_id + "");
            mBaseItemView.setModuleData(module_data);
            mBaseItemView.setImageSize();
            // The item view is passed as convertView, so initView's findViewById calls search the
            // layout it inflated into itself.
            mBaseItemView.initView(holder, mBaseItemView, showState);
            mBaseItemView.setTag(holder);
        } else {
            mBaseItemView = (SpotBaseItemView) view;
            holder = (SpotBaseItemViewHolder) mBaseItemView.getTag();
        }
        // Data and listener are bound on every call, so a recycled row shows the bean at its new
        // position.
        mBaseItemView.setData(holder, list.get(position));
        mBaseItemView.setListener(holder, list.get(position), forumClick);
        return mBaseItemView;
    }

}
