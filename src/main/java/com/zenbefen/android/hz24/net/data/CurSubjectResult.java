/*
 * Response holding a list of subject entries and an integer hasnext flag, separate from the
 * inherited havemore.
 */
package com.zenbefen.android.hz24.net.data;

import java.util.List;

public class CurSubjectResult extends BaseResult {
    private int hasnext;
    private List<CurSubjectListBean> curSubjectList;

    public int getHasnext() {
        return hasnext;
    }

    public List<CurSubjectListBean> getCurSubjectList() {
        return curSubjectList;
    }
}
