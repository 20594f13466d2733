// Stand-in for AMap's location SDK (com.amap.api.location; the served jar needs the device and
// AMap's cloud): an Android fix plus the address the Geocoder found for it. Address fields are
// empty when the Geocoder gives nothing; ad code and city code are always empty.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

    String adCode = "";
    String address = "";
    String city = "";
    String cityCode = "";
    String country = "";
    String district = "";
    String province = "";
    String street = "";
    int locationType;

    AMapLocation(Location fix) {
        super(fix);
    }

    public String getAdCode() {
        return adCode;
    }

    public String getAddress() {
        return address;
    }

    public String getCity() {
        return city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getCountry() {
        return country;
    }

    public String getDistrict() {
        return district;
    }

    public String getProvince() {
        return province;
    }

    public String getStreet() {
        return street;
    }

    /** 1 for a satellite fix, 6 for a network fix. */
    public int getLocationType() {
        return locationType;
    }
}
