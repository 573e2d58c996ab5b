/*
 * Names the SubscriptionInfo fields by their camelCase Java names, not their snake_case JSON keys
 * such as tier_id.
 */
package com.lorrora.bruce.api.model;

public final class SubscriptionInfoFields {
    public static final String TIER_ID = "tierId";
    public static final String FLEX_PRICE = "flexPrice";
    public static final String COMMIT_PRICE = "commitPrice";
    public static final String COMMIT_LENGTH = "commitLength";
    public static final String CURRENCY = "currency";
}
