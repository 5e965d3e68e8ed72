/*
 * Holds a decoded toast response with one optional ToastObj: a numeric status, text content and a
 * target string.
 */
package com.zenbefen.android.hz24.net.data;

public class GetToastResult extends BaseResult {
    private ToastObj toast;

    public ToastObj getToast() {
        return toast;
    }

    /**
     * Only content has a setter, so the text can be replaced after decoding while status and
     * target keep their received values.
     */
    public static class ToastObj {
        private int status;
        private String content;
        private String target;

        public int getStatus() {
            return status;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getTarget() {
            return target;
        }
    }
}
