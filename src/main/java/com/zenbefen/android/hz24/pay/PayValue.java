package com.zenbefen.android.hz24.pay;

/**
 * The WeChat Pay order the server prepared for a gift: what the WeChat pay request is made of.
 */
public class PayValue {

    private String partnerId;
    private String prepayId;
    private String packageName;
    private String nonceStr;
    private String timeStamp;
    private String sign;

    public String getPartnerId() {
        return partnerId;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public String getSign() {
        return sign;
    }
}
