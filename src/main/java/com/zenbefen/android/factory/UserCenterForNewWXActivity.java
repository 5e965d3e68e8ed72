package com.zenbefen.android.factory;

/**
 * The member's information that the user centre of the new style opens: the same screen.
 */
public class UserCenterForNewWXActivity extends UserCenterForWXActivity {
}
