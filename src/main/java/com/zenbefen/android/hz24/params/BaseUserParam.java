package com.zenbefen.android.hz24.params;

public class BaseUserParam extends BaseParam {
}
