/*
 * Page result extending BaseResult, with a curList of CurListBean entries and an integer hasnext
 * flag; curList stays null unless filled.
 */
package com.zenbefen.android.hz24.data;

import com.zenbefen.android.hz24.net.data.BaseResult;
import java.util.List;

public class GetCurResult extends BaseResult {
    private int hasnext;
    private List<CurListBean> curList;

    public int getHasnext() {
        return hasnext;
    }

    public List<CurListBean> getCurList() {
        return curList;
    }
}
