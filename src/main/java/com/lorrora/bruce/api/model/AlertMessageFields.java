/*
 * String constants that spell each persisted AlertMessage field name, for use wherever a field is
 * named as text.
 */
package com.lorrora.bruce.api.model;

public final class AlertMessageFields {

    public static final String END_DAY = "endDay";
    public static final String ID = "id";
    public static final String MESSAGE = "message";
    public static final String ORDER = "order";
    public static final String START_DAY = "startDay";
    public static final String TYPE = "type";
}
