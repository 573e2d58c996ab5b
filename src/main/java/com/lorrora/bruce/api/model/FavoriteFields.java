/*
 * Holds the JSON key name that Favorite uses for its id.
 */
package com.lorrora.bruce.api.model;

public final class FavoriteFields {

    public static final String ID = "id";

}
