// Stand-in for the Baidu location SDK's com.baidu.location.BDLocation (a location service that no
// registry serves): one fix, as LocationClient hands it to its listeners.
package com.baidu.location;

public class BDLocation {

    private final double latitude;
    private final double longitude;
    private final String city;
    private final String district;
    private final String street;
    private final String addrStr;

    BDLocation(double latitude, double longitude, String city, String district, String street, String addrStr) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.city = city;
        this.district = district;
        this.street = street;
        this.addrStr = addrStr;
    }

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

    /** The whole address, or null when the address of the place is not known. */
    public String getAddrStr() {
        return addrStr;
    }
}
