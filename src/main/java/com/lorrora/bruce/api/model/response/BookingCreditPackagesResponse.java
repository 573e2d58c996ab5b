/*
 * Holds the purchasable credit packages and a description text from a credit-package listing; both
 * getters return the deserialized values as they are, null when absent.
 */
package com.lorrora.bruce.api.model.response;

import app.country.PurchaseItem;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class BookingCreditPackagesResponse {
	@SerializedName("credit_packages")
	private List<PurchaseItem> creditPackages;

	@SerializedName("description")
	private String description;

	public List<PurchaseItem> getCreditPackages() {
		return creditPackages;
	}

	public String getDescription() {
		return description;
	}
}
