/*
 * The constructor splits the raw reply into parts and hands each one to valueOf, which returns the
 * text between the key's "={" and the part's last "}". The getters expose resultStatus and result,
 * and toString puts all three values back in the same layout.
 */
package com.zenbefen.android.hz24.pay;

/**
 * The reply of an Alipay payment, "resultStatus={..};memo={..};result={..}", split into its parts
 * (resultStatus 9000 means paid).
 */
public class PayResult {

    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(String rawResult) {
        // Null or empty input leaves all three fields null, and toString then prints "null" inside
        // each pair of braces.
        if (rawResult == null || rawResult.length() == 0) {
            return;
        }
        // The split is on every ";", so a value that itself contains ";" is cut there, and the
        // rest is dropped unless it happens to start with a key.
        for (String part : rawResult.split(";")) {
            // resultStatus must be tested before result, because "resultStatus" also starts with
            // "result". In the other order, valueOf would find no "result={" in
            // "resultStatus={9000}" and set result to "".
            if (part.startsWith("resultStatus")) {
                resultStatus = valueOf(part, "resultStatus");
            } else if (part.startsWith("result")) {
                result = valueOf(part, "result");
            } else if (part.startsWith("memo")) {
                memo = valueOf(part, "memo");
            }
        }
    }

    private static String valueOf(String part, String key) {
        String prefix = key + "={";
        int start = part.indexOf(prefix);
        // lastIndexOf keeps inner braces: "memo={a{b}c}" gives "a{b}c".
        int end = part.lastIndexOf("}");
        // A part with no "}" after the prefix returns "". For "resultStatus={}", end equals start
        // plus the prefix length, so the substring is "".
        if (start < 0 || end < start + prefix.length()) {
            return "";
        }
        return part.substring(start + prefix.length(), end);
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
