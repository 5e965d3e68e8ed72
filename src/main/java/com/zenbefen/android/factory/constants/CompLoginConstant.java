package com.zenbefen.android.factory.constants;

/**
 * Constants of the login and member screens.
 */
public class CompLoginConstant {

    /** The member's currencies. */
    public enum CURRENCY_TYPE {
        gold, credit1
    }
}
