// Stand-in for the Getui statistics SDK (com.getui.gs, not served by the registry): analytics is
// a service that is absent here, so events and profiles are recorded nowhere.
package com.getui.gs.ias.core;

public class GsConfig {

    public static void setDebugEnable(boolean enable) {
    }
}
