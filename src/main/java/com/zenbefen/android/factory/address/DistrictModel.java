/*
 * Holds a district's name and zip code, the lowest level under a city's district list; the empty
 * constructor leaves both null for the setters, and the two-argument one fills both.
 */
package com.zenbefen.android.factory.address;

/**
 * A district of the address picker with its postal code.
 */
public class DistrictModel {
    private String name;
    private String zipcode;

    public DistrictModel() {
    }

    public DistrictModel(String name, String zipcode) {
        this.name = name;
        this.zipcode = zipcode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getZipcode() {
        return zipcode;
    }

    public void setZipcode(String zipcode) {
        this.zipcode = zipcode;
    }
}
