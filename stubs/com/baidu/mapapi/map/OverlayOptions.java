// Stand-in for the Baidu Map SDK (com.baidu.mapapi, not served): a map service, so this is a plain
// stand-in that draws no map and reaches no server; what an overlay is made from.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
    abstract Overlay createOverlay();
}
