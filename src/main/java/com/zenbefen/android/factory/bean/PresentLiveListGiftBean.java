/*
 * Wraps a response with an integer ErrorCode, its ErrorText and a list of PresentBean results,
 * each reached through plain accessors.
 */
package com.zenbefen.android.factory.bean;

import java.util.List;

public class PresentLiveListGiftBean {
    private int ErrorCode;
    private String ErrorText;
    private List<PresentBean> result;

    public int getErrorCode() {
        return ErrorCode;
    }

    /**
     * The capitalized field name differs from the parameter name, so no this qualifier is needed.
     */
    public void setErrorCode(int errorCode) {
        ErrorCode = errorCode;
    }

    public String getErrorText() {
        return ErrorText;
    }

    public void setErrorText(String errorText) {
        ErrorText = errorText;
    }

    public List<PresentBean> getResult() {
        return result;
    }

    public void setResult(List<PresentBean> result) {
        this.result = result;
    }
}
