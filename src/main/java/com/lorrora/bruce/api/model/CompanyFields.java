/*
 * Field names of Company for use in Realm queries.
 */
package com.lorrora.bruce.api.model;

public final class CompanyFields {

    public static final String ID = "id";
    public static final String NAME = "name";
}
