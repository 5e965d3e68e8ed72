/*
 * Parameters for reordering columns: the ids travel as one String, and the user id goes through
 * the inherited setter.
 */
package com.zenbefen.android.hz24.params;

/**
 * @descri 更改栏目排序的参数
 */
public class ChangeSortParam extends BaseUserParam {

    //栏目的id
    private String columnIds;

    public String getColumnIds() {
        return columnIds;
    }

    public void setColumnIds(String columnIds) {
        this.columnIds = columnIds;
    }

    /**
     * Delegates to setUser_id from BaseUserParam, so only that field changes.
     */
    public void setUserId(String userId) {
        setUser_id(userId);
    }
}
