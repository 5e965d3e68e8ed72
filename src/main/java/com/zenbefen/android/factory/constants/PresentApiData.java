/*
 * Holds the single endpoint key for adding experience.
 */
package com.zenbefen.android.factory.constants;

public class PresentApiData {

    public static final String HGPRESENT_ADD_EXPERIENCE = "addExperience";

}
