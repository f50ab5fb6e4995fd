// Stand-in for the AMap search SDK, which can't be had: a reverse-geocoded address.
package com.amap.api.services.geocoder;

public class RegeocodeAddress {
	private final String city;
	private final String formatAddress;

	RegeocodeAddress(String city, String formatAddress) {
		this.city = city;
		this.formatAddress = formatAddress;
	}

	public String getCity() {
		return city;
	}

	public String getFormatAddress() {
		return formatAddress;
	}
}
