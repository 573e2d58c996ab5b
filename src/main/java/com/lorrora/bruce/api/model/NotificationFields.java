/*
 * Names Notification's Java fields (createdAt, not the JSON key created_at) as string constants,
 * for code that refers to those fields by name.
 */
package com.lorrora.bruce.api.model;

public final class NotificationFields {
    public static final String CREATED_AT = "createdAt";

    public static final String ID = "id";

    public static final String INFO = "info";

    public static final String MESSAGE = "message";

    public static final String META = "meta";

    public static final String TITLE = "title";

    public static final String TYPE = "type";
}
