// Stand-in for the AMap search SDK, which can't be had: the answer to a geocoding query (the app asks none).
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
