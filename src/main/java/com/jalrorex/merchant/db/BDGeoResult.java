/*
 * Holder for a longitude and latitude pair, both as doubles.
 */
package com.jalrorex.merchant.db;

public class BDGeoResult {
    public double lng;
    public double lat;

}
