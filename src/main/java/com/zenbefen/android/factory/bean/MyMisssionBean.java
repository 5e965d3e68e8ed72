/*
 * Describes one mission: its id, type name, rule name, an is_type value and a nested CreditDetail.
 * All values are strings stored as given, and credit_detail is held by reference.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

public class MyMisssionBean implements Serializable {

    private String type_name;
    private String rules_name;
    /**
     * May be null if never set, so callers reading the credit amount must check getCredit_detail
     * first.
     */
    private CreditDetail credit_detail;
    /**
     * is_type is text, not a boolean, so checks must compare strings; it is null when its setter
     * was never called.
     */
    private String is_type;
    private String id;

    public String getType_name() {
        return type_name;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

    public String getRules_name() {
        return rules_name;
    }

    public void setRules_name(String rules_name) {
        this.rules_name = rules_name;
    }

    public CreditDetail getCredit_detail() {
        return credit_detail;
    }

    public void setCredit_detail(CreditDetail credit_detail) {
        this.credit_detail = credit_detail;
    }

    public String getIs_type() {
        return is_type;
    }

    public void setIs_type(String is_type) {
        this.is_type = is_type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * The credit a mission gives: its amount and the name of the credit.
     */
    public static class CreditDetail implements Serializable {
        /**
         * The amount is a string, so arithmetic needs parsing, and Integer.parseInt throws
         * NumberFormatException on non-numeric text.
         */
        private String credit_num;
        private String credit_name;

        public String getCredit_num() {
            return credit_num;
        }

        public void setCredit_num(String credit_num) {
            this.credit_num = credit_num;
        }

        public String getCredit_name() {
            return credit_name;
        }

        public void setCredit_name(String credit_name) {
            this.credit_name = credit_name;
        }
    }
}
