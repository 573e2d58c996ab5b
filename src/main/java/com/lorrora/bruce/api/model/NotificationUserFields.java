/*
 * String names of NotificationUser's Java fields, such as firstName rather than the JSON key
 * first_name.
 */
package com.lorrora.bruce.api.model;

public final class NotificationUserFields {
    public static final String FIRST_NAME = "firstName";

    public static final String ID = "id";

    public static final String LAST_NAME = "lastName";

    public static final String PHOTO = "photo";
}
