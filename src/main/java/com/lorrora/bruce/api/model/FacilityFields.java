/*
 * Holds the JSON key names that Facility passes to its @SerializedName annotations.
 */
package com.lorrora.bruce.api.model;

public final class FacilityFields {

    public static final String CODE = "code";

    public static final String FIXED = "fixed";

    public static final String ID = "id";

    public static final String ORDER = "order";

    public static final String TITLE = "title";

}
