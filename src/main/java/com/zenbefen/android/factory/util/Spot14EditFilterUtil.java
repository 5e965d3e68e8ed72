/*
 * Builds InputFilters for a decimal amount field and an integer count field. Each filter rejects
 * an edit by returning "" and accepts it by returning null. Both rebuild the would-be text from
 * dest and source, compare it with a ceiling and show a toast when the ceiling is exceeded. The
 * count filter also reads price, which setprice must keep current.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CustomToast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Spot14EditFilterUtil {

    private Context mContext;
    public Spot14EditFilterUtil(Context context){
        this.mContext = context;
    }

    /**
     * Total amount as text, read by the count filter at every keystroke. While it is empty, the
     * per-item minimum check is skipped.
     */
    public String price;

    public final int POINT_OFFSET = 3;

    public final int GET_POINT_LOWEST_LENGTH = 4;

    public final String REGEX_INPUT_LIMIT = "[0-9.]";

    public final String REGEX_INPUT_NUM_LIMIT = "[0-9]";

    public InputFilter getPriceLimitFilter(final double price) {
        return new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

                // An empty source is a deletion. The regex then fails and returns "", which
                // replaces the removed range with nothing, so erasing still goes through.
                Pattern pattern = Pattern.compile(REGEX_INPUT_LIMIT + "+");
                Matcher matcher = pattern.matcher(source.toString());
                // Rejects input unless every character is a digit or dot.
                if (!matcher.matches()) {
                    return "";
                }
                // A dot may not be inserted at the very start.
                if (dend == 0 && source.toString().equals(".")) {
                    return "";
                }
                if (dest.toString().contains(".") && source.equals(".")) {
                    return "";
                }
                // While the field holds just "0", only a dot may be added, so "05" can't form.
                if (dest.toString().equals("0") && !source.toString().equals(".")) {
                    return "";
                }
                // The candidate value places the input at the cursor, replacing any selection.
                String candidate = dest.toString().substring(0, dstart) + source.subSequence(start, end)
                        + dest.toString().substring(dend);
                if (Double.parseDouble(candidate) > price) {
                    CustomToast.showToast(mContext, "一次最多发" + price + "元");
                    return "";
                }
                // Two decimals are already typed. For example, "12.34" has length 5 and a dot at
                // index 2, so further input is refused wherever the cursor is.
                if ((dest.length() >= GET_POINT_LOWEST_LENGTH) && dest.charAt(dest.length() - POINT_OFFSET) == '.') {
                    return "";
                }

                return null;
            }
        };
    }

    public void setprice(String price){
        this.price = price;
    }


    public InputFilter getPriceNumLimitFilter(final double number) {
        return new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                Pattern pattern = Pattern.compile(REGEX_INPUT_NUM_LIMIT + "+");
                Matcher matcher = pattern.matcher(source.toString());
                if (!matcher.matches()) {
                    return "";
                }
                 // A zero typed at the start is refused.
                 if(dend == 0 && source.toString().equals("0")){
                    return "";
                }

                double newValue = Double.parseDouble(dest.toString().substring(0, dstart)
                        + source.subSequence(start, end) + dest.toString().substring(dend));
                if (newValue > number) {
                    CustomToast.showToast(mContext, "红包个数不能大于" + number);
                    return "";
                }

                // Three digits is the most the field takes. This check runs after the ceiling
                // check, so an over-limit count still shows its toast first.
                if ((dest.length() >= 3)) {
                    return "";
                }
                // Each item must get at least 0.01. With price "0.05", typing 6 gives 0.06 > 0.05,
                // so the input is refused.
                if(!TextUtils.isEmpty(price) && ((newValue * 0.01) > ConvertUtils.toDouble(price))){
                    CustomToast.showToast(mContext, "单个红包不可低于 0.01 元");
                    return "";
                }
                return null;
            }


        };


    }
}
