/*
 * Extends BaseResult with one BlogBean detail and a share URL string, exposed through plain
 * getters and setters that return exactly what was stored.
 */
package com.zenbefen.android.hz24.activity.paike.result;

import com.zenbefen.android.hz24.activity.paike.bean.BlogBean;
import com.zenbefen.android.hz24.net.data.BaseResult;

public class BlogDetailResult  extends BaseResult{

    private BlogBean blogDetail;

    private String blogShareUrl;

    public BlogBean getBlogDetail() {
        return blogDetail;
    }

    public void setBlogDetail(BlogBean blogDetail) {
        this.blogDetail = blogDetail;
    }

    public String getBlogShareUrl() {
        return blogShareUrl;
    }

    public void setBlogShareUrl(String blogShareUrl) {
        this.blogShareUrl = blogShareUrl;
    }
}
