package com.zenbefen.android.factory.comment.bean;

import java.io.Serializable;

public class XYCommentListParam implements Serializable {
}
