/*
 * Adds an int page to the BaseParam from the params package, not to the BaseParam of this package.
 */
package com.zenbefen.android.hz24.net.data;

public class LiveListParam extends com.zenbefen.android.hz24.params.BaseParam
{
    int page;

    public int getPage()
    {
        return page;
    }

    public void setPage(int page)
    {
        this.page = page;
    }
}
