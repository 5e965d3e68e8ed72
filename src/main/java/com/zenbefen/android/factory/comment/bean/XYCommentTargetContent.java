package com.zenbefen.android.factory.comment.bean;

import java.io.Serializable;

public class XYCommentTargetContent implements Serializable {
}
