/*
 * Adds an int page, 0 until set, and a wx_name String, null until set, to the common BaseParam
 * fields.
 */
package com.zenbefen.android.hz24.params;

/*
 * 微信号文章列表参数
 */
public class WeChatExclusiveListParam extends BaseParam {
    private int page;
    private String wx_name;

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public String getWx_name() {
        return wx_name;
    }

    public void setWx_name(String wx_name) {
        this.wx_name = wx_name;
    }
}
