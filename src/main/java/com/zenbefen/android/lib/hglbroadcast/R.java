package com.zenbefen.android.lib.hglbroadcast;

public final class R {
    private R() {
        //just define a R class
    }

    public static final class string {
        public static final int app_name = 0x7f11009a;
        private string() {
            //just define a string class
        }
    }
}
