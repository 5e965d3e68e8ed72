/*
 * Holds the programme list, inflater, theme colour and selected position shared by the two
 * schedule row adapters. Subclasses call initDate from their constructors and supply getView,
 * since this getView returns null.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.constants.LiveUtil;
import com.zenbefen.android.factory.player.bean.PlayBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ProgramBaseAdapter extends DataListAdapter {

    protected ArrayList<PlayBean> list;
    protected Context context;
    protected LayoutInflater mInflater;
    protected int themeColor;

    /**
     * Must run before any list or view call, because getCount and getItem read list directly;
     * themeColor is computed once here from module_data.
     */
    protected void initDate(Context context, ArrayList<PlayBean> list, Map<String, String> module_data) {
        this.list = list;
        this.context = context;
        mInflater = LayoutInflater.from(context);
        themeColor = LiveUtil.ColorSchemeMainColor(module_data);
    }


    @Override
    public List getItems() {
        return list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    /**
     * -1 means no row is selected.
     */
    protected int selectedItem = -1;

    /**
     * Writes both this index and the inherited selected field, then redraws so getView restyles
     * the old and new rows.
     */
    public void setSelectedItem(int position) {
        selectedItem = position;
        selected = position;
        notifyDataSetChanged();
    }

    public int getSelectedItem() {
        return selectedItem;
    }

    /**
     * Needs a selection first; while selectedItem is -1, list.get throws
     * IndexOutOfBoundsException.
     */
    public PlayBean getCurrentProgram() {
        return (list.get(selectedItem));
    }

    public ArrayList<PlayBean> getProgramData() {
        return list;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View mView, ViewGroup arg2) {
        return null;
    }

    /**
     * One field set for both row layouts; each subclass fills only the views its own layout
     * contains.
     */
    protected static class ViewHolder {
        View mLine;
        ImageView mRightImg;
        TextView mName;
        TextView mTime;
        ImageView livingSign;
        TextView mIsLiving;
        LinearLayout mListItemLayout;
    }

}
