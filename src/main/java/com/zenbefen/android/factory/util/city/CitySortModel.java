package com.zenbefen.android.factory.util.city;

/**
 * A city of the city list, with the letter it is sorted under.
 */
public class CitySortModel {
    private String sortLetters;

    public String getSortLetters() {
        return sortLetters;
    }
}
