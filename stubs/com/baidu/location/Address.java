// Stand-in for the Baidu Location SDK (com.baidu.location, not served): location is a device service,
// so this is a plain stand-in that gets no fix; the address parts of a fix.
package com.baidu.location;

public final class Address {
    public final String address;
    public final String district;

    Address(String address, String district) {
        this.address = address;
        this.district = district;
    }
}
