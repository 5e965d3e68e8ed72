package com.zenbefen.android.hz24.net.data;

public class SubjectParam extends BaseParam {
}
