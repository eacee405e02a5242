/*
 * Serializable holder for a geographic point with its address, district and city; the
 * five-argument constructor takes latitude before longitude and district before city, which
 * differs from the field order.
 */
package com.telnetro.bus.bean;

import java.io.Serializable;

public class PositionEntity implements Serializable {
    public double longitude;
    public double latitue;
    public String address;
    public String city;
    public String district;

    public PositionEntity() {
    }

    public PositionEntity(double latitude, double longtitude, String address, String district, String city) {
        this.latitue = latitude;
        this.longitude = longtitude;
        this.address = address;
        this.district = district;
        this.city = city;
    }
}
