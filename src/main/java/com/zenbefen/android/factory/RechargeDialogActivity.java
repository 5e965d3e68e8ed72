package com.zenbefen.android.factory;

/**
 * The recharge dialog that the present panel opens (PresentUtil.go2Recharge): it is the user
 * centre's recharge dialog, which loads the account's currency type and charge plans itself.
 */
public class RechargeDialogActivity extends ModUserCenterRechargeDialogActivity {
}
