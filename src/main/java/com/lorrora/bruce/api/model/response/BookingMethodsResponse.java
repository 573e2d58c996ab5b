/*
 * Holds per-city booking methods and looks them up by city code.
 */
package com.lorrora.bruce.api.model.response;

import com.lorrora.bruce.api.model.BookingMethod;
import com.lorrora.bruce.api.model.SimpleCity;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public class BookingMethodsResponse {
	@SerializedName("cities")
	private List<SimpleCity> cities;

	/**
	 * Returns the methods of the first city whose code equals cityCode, or a fresh empty list on
	 * no match; cities and cityCode must be non-null or a NullPointerException follows.
	 */
	public List<BookingMethod> getBookingMethods(String cityCode) {
		for (SimpleCity city : cities) {
			if (cityCode.equals(city.getCode())) {
				return city.getBookingMethods();
			}
		}

		return new ArrayList<>();
	}

	public List<SimpleCity> getCities() {
		return cities;
	}
}
