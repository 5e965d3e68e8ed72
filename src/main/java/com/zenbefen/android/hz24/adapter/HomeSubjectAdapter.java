/*
 * Wraps a list of strings for a list view: getCount reports the list's size and getItem returns
 * the position it is given rather than a list element.
 */
package com.zenbefen.android.hz24.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zenbefen.android.hz24.R;

import java.util.List;

public class HomeSubjectAdapter extends BaseAdapter {


    /**
     * Stored as the reference passed in, so later changes to that list change what getCount
     * reports.
     */
    private List<String> mData;
    private Context mContext;
    public HomeSubjectAdapter(Context context,List<String> data){
        this.mContext=context;
        this.mData=data;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return mData.size();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return null;
    }
    private static class ViewHold{
    }
}
