// Stand-in for the DCloud UniMP SDK (vendor download, not served): a plain host with no mini-program
// runtime. Initialisation reports failure, nothing is released or opened; the notch query is real.
package io.dcloud.feature.unimp.config;

import org.json.JSONObject;

public class UniMPOpenConfiguration {
    public JSONObject extraData = new JSONObject();
    public String redirectPath;
}
