/*
 * Response type that adds a list of ColumnInfoVo entries, columnList, to BaseResult; it is null
 * until it is set.
 */
package com.zenbefen.android.hz24.net.data;

import com.zenbefen.android.hz24.data.ColumnInfoVo;

import java.util.List;

public class GetColumnResult extends BaseResult {

    private List<ColumnInfoVo> columnList;

    public List<ColumnInfoVo> getColumnList() {
        return columnList;
    }

    public void setColumnList(List<ColumnInfoVo> columnList) {
        this.columnList = columnList;
    }
}
