package com.lorrora.bruce.api.model.response;

import app.country.PurchaseItem;

import java.util.List;

import v6.c_2;

/**
 * Both fields stay null when their keys are missing; the getters return them unchanged.
 */
public class BookingCreditPackagesResponse {
	@c_2("credit_packages")
	private List<PurchaseItem> creditPackages;

	@c_2("description")
	private String description;

	public List<PurchaseItem> getCreditPackages() {
		return creditPackages;
	}

	public String getDescription() {
		return description;
	}
}
