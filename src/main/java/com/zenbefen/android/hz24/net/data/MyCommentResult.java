/*
 * Comment list response with the CommentInfo entries and pageflg, a string page marker whose
 * values this code does not interpret.
 */
package com.zenbefen.android.hz24.net.data;

import com.zenbefen.android.hz24.data.CommentInfo;
import java.util.List;

public class MyCommentResult extends BaseResult {
    private List<CommentInfo> commentlist;
    private String pageflg;

    public List<CommentInfo> getCommentlist() {
        return commentlist;
    }

    public String getPageflg() {
        return pageflg;
    }
}
