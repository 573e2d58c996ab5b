/*
 * Names the three StudioRating fields, using count rather than the JSON key total.
 */
package com.lorrora.bruce.api.model;

public final class StudioRatingFields {
    public static final String AVERAGE = "average";
    public static final String COUNT = "count";
    public static final String DISTRIBUTION = "distribution";
}
