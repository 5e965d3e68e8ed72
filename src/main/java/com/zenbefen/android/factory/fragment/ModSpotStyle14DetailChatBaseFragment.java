/*
 * A BaseFragment with empty chat hooks: getSpot_detail_chat_rv returns null and getChatData does
 * nothing.
 */
package com.zenbefen.android.factory.fragment;

import com.zenbefen.android.factory.base.BaseFragment;
import com.zenbefen.android.factory.views.recyclerview.RecyclerViewLayout;

public class ModSpotStyle14DetailChatBaseFragment extends BaseFragment {
    public RecyclerViewLayout getSpot_detail_chat_rv() {
        return null;
    }

    public void getChatData() {
    }

}
