package com.zenbefen.android.factory.comment.bean;

import java.io.Serializable;

public class XYCreateCommentParam implements Serializable {
}
