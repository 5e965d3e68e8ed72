/*
 * Holds one evaluation answer: a reason string and a boxed, nullable Boolean.
 */
package com.zenbefen.android.hz24.data;

public class EvaSubmitVo {
    Boolean isRight;
    String reason;
    /**
     * Takes reason first and isRight second, the reverse of the field order.
     */
    public EvaSubmitVo(String reason, Boolean isRight) {
        this.isRight = isRight;
        this.reason = reason;
    }

    public Boolean getIsRight() {
        return isRight;
    }

    public void setIsRight(Boolean right) {
        isRight = right;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
