package com.zenbefen.android.factory.util;

import android.content.Context;
import android.text.TextUtils;

import com.zenbefen.android.factory.constants.CompLoginConstant;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.HGLNet;

import org.json.JSONObject;

/**
 * The member's currency for gifts in live rooms: which one the app uses (gold, or points) and
 * the member's balance of it.
 */
public class SpotApiUtils {
    private static String currencyType = "";

    /**
     * Loads which currency the app uses.
     */
    public static void initCurrenyType(final Context context) {
        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/currency_type");
        DataRequestUtil.getInstance(context).request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String jsonData) {
                String data = RechargeJsonUtil.getValidateData(context, jsonData);
                if (TextUtils.isEmpty(data)) {
                    return;
                }
                try {
                    currencyType = new JSONObject(data).optString("currency_type");
                } catch (Exception e) {
                    // the type stays as it was
                }
            }
        }, null);
    }

    public static String getCurrenyType(Context context) {
        return currencyType;
    }

    private static boolean isGold(String type) {
        return TextUtils.equals(CompLoginConstant.CURRENCY_TYPE.gold.name(), type);
    }

    /**
     * The member's balance of the currency: gold, or else points.
     */
    public static String getCurrenyByType(String type) {
        return isGold(type) ? Variable.MEMBER_GOLD : Variable.GOLD_OR_JIFEN;
    }

    /**
     * Takes the cost off the member's balance of the currency.
     */
    public static void updateCostByType(String type, int cost) {
        int balance;
        try {
            balance = Integer.parseInt(getCurrenyByType(type));
        } catch (NumberFormatException e) {
            balance = 0;
        }
        String left = String.valueOf(Math.max(0, balance - cost));
        if (isGold(type)) {
            Variable.MEMBER_GOLD = left;
        } else {
            Variable.GOLD_OR_JIFEN = left;
        }
    }
}
