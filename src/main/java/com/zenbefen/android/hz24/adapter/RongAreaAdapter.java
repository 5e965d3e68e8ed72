package com.zenbefen.android.hz24.adapter;

import android.content.Context;

import com.zenbefen.android.hz24.adapter.rong.RongAreaWithPicAdapter;
import com.zenbefen.android.hz24.net.data.GetRzjManageResult;
import com.zenbefen.android.hz24.net.data.RongColumnsResult;

import java.util.List;

/**
 * The districts of the media home page as a grid (picture and name); setItem gives the configured district groups.
 */
public class RongAreaAdapter extends RongAreaWithPicAdapter {

    public RongAreaAdapter(Context context, List<RongColumnsResult.ColumnsBean> list) {
        super(context, list);
    }

    /** The district groups configured for the page: the grid is drawn again. */
    public void setItem(List<GetRzjManageResult.RzjConfigBean> configs) {
        notifyDataSetChanged();
    }
}
