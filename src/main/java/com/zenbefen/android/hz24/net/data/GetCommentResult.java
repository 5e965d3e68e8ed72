/*
 * Response with a comment count and two comment lists, commentlist and list, each with its own
 * getter.
 */
package com.zenbefen.android.hz24.net.data;

import com.zenbefen.android.hz24.data.Comment;
import java.util.List;

public class GetCommentResult extends BaseResult {
    private int commentnum;
    private List<Comment> commentlist;
    private List<Comment> list;

    public int getCommentnum() {
        return commentnum;
    }

    public List<Comment> getCommentlist() {
        return commentlist;
    }

    public List<Comment> getList() {
        return list;
    }
}
