/*
 * Wraps a list of HListBean from the home fragment package on top of BaseResult; the getter
 * returns the stored list, or null if it was never set.
 */
package com.zenbefen.android.hz24.net.data;

import com.zenbefen.android.hz24.activity.fragment.home.HListBean;

import java.util.List;

public class HomeColumnResult extends BaseResult
{
    private List<HListBean> columnList;

    public List<HListBean> getColumnList()
    {
        return columnList;
    }

    public void setColumnList(List<HListBean> columnList)
    {
        this.columnList = columnList;
    }
}
