/*
 * Names the four Tier fields: code, id, price and removed.
 */
package com.lorrora.bruce.api.model;

public final class TierFields {
	
	public static final String CODE = "code";
	public static final String ID = "id";
	public static final String PRICE = "price";
	public static final String REMOVED = "removed";

}
