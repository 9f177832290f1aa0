// Stand-in for the Baidu location SDK's com.baidu.location.BDLocation (not served by any
// registry): one located position, as LocationClient hands it on.
package com.baidu.location;

public class BDLocation {
    double latitude;
    double longitude;
    String city;
    String district;
    String street;

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getStreet() {
        return street;
    }

    /** The address: city, district and street, or null without an address. */
    public String getAddrStr() {
        return city == null ? null : city + district + street;
    }
}
