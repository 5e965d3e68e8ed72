package com.zenbefen.android.hz24.params;

public class GetHomeColumnParam extends BaseParam {
}
