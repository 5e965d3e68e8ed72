/*
 * Response type that adds a list of NewsCardVo cards under the cardlist key to BaseResult; the
 * list starts empty, not null.
 */
package com.zenbefen.android.hz24.net.data;

import com.zenbefen.android.hz24.data.NewsCardVo;

import java.util.ArrayList;
import java.util.List;

public class GetDynamicResultTest5 extends BaseResult {
//    {"code":"10001","message":"成功","cardlist":[{"title":"人社福吧","addtime":"1533016796","subhead":"人社服务前移 为民办实事",
//            "id":"164253","subhead":"人社服务前移 为民办实事","image":"",
//            "icon":"","href":"156","content":"","url":"","channel_source":0}]}

    private List<NewsCardVo> cardlist = new ArrayList<>();

    /**
     * Gives the stored list itself, which starts as an empty ArrayList, so callers can iterate it
     * without a null check unless null was set.
     */
    public List<NewsCardVo> getCardlist() {
        return cardlist;
    }

    public void setCardlist(List<NewsCardVo> cardlist) {
        this.cardlist = cardlist;
    }
}
