package com.jalrorex.merchant;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** The platform geocoder of the tests: every point lies at the address a test sets, if any. */
@Implements(Geocoder.class)
public class KnownPlaces {
	public static final List<Address> PLACES = new ArrayList<Address>();

	/** Sets the one place the geocoder knows. */
	public static void set(String city, String line) {
		PLACES.clear();
		Address address = new Address(Locale.CHINA);
		address.setLocality(city);
		address.setAddressLine(0, line);
		PLACES.add(address);
	}

	@Implementation
	protected static boolean isPresent() {
		return true;
	}

	@Implementation
	protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
		return new ArrayList<Address>(PLACES);
	}
}
