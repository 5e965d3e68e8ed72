package com.zenbefen.android.lib.hglnet;

public final class R {
    private R() {
        //just define a R class
    }

    public static final class string {
        public static final int core_net_request_error = 0x7f1101e0;
        private string() {
            //just define a string class
        }
    }
}
