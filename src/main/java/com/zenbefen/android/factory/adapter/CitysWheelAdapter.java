/*
 * Gives a wheel picker the text for each element of an array of any type. getItemText uses the
 * name of the known address and selection models, returns CharSequence items as they are, and
 * falls back to toString for anything else.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;

import com.zenbefen.android.factory.address.CityModel;
import com.zenbefen.android.factory.address.DistrictModel;
import com.zenbefen.android.factory.address.ProvinceModel;
import com.zenbefen.android.factory.bean.SingleSelectModel;
import com.zenbefen.android.factory.wheel.secondary.AbstractWheelTextAdapter;

public class CitysWheelAdapter<T> extends AbstractWheelTextAdapter {

    // items
    private T[] items;

    /**
     * Constructor
     *
     * @param context the current context
     * @param items   the items
     */
    public CitysWheelAdapter(Context context, T[] items) {
        super(context);

        this.items = items;
    }

    @Override
    public CharSequence getItemText(int index) {
        // A null or empty array and an out-of-range index all return null instead of throwing;
        // index 3 on a 3-item array gives null.
        if (items != null && items.length > 0 && index >= 0 && index < items.length) {
            T item = items[index];
            if (item instanceof CityModel) {
                return ((CityModel) item).getName();
            } else if (item instanceof ProvinceModel) {
                return ((ProvinceModel) item).getName();
            } else if (item instanceof DistrictModel) {
                return ((DistrictModel) item).getName();
            } else if (item instanceof SingleSelectModel) {
                return ((SingleSelectModel) item).getName();
            } else if (item instanceof CharSequence) {
                return (CharSequence) item;
            }
            return item.toString();
        }
        return null;
    }

    @Override
    public int getItemsCount() {
        // A null array and an empty array both count as 0 items.
        return items != null && items.length > 0 ? items.length : 0;
    }
}
