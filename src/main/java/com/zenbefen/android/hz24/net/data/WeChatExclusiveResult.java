/*
 * Wraps one WeChatExclusiveDetailResult alongside the inherited BaseResult fields; result stays
 * null until set.
 */
package com.zenbefen.android.hz24.net.data;

/*
 * 微信公众号详情返回结果
 */
public class WeChatExclusiveResult extends BaseResult {
    private WeChatExclusiveDetailResult result;

    public WeChatExclusiveDetailResult getResult() {
        return result;
    }

    public void setResult(WeChatExclusiveDetailResult result) {
        this.result = result;
    }
}
