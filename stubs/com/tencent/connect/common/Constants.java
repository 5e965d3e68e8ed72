// Stand-in for the Tencent QQ open SDK (not served by the registry): QQ is never installed here,
// so sign-in and sharing report "cancelled" to the caller's own IUiListener; nothing is sent.
package com.tencent.connect.common;

public class Constants {
    public static final int REQUEST_QQ_SHARE = 10103;
}
