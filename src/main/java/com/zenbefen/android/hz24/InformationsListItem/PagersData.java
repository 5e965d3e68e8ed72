/*
 * Holds a column id together with the fragment that shows it, with plain getters and setters and
 * no checks on either value.
 */
package com.zenbefen.android.hz24.InformationsListItem;

import com.zenbefen.android.hz24.activity.BaseFragment;

public class PagersData {
    int columId;
    BaseFragment fragment;

    public PagersData(int columId, BaseFragment fragment) {
        this.columId = columId;
        this.fragment = fragment;
    }

    public int getColumId() {
        return columId;
    }

    public void setColumId(int columId) {
        this.columId = columId;
    }

    public BaseFragment getFragment() {
        return fragment;
    }

    public void setFragment(BaseFragment fragment) {
        this.fragment = fragment;
    }
}
