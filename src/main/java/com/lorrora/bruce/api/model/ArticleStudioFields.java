/*
 * Holds the JSON key names id and photo that ArticleStudio's SerializedName annotations use.
 */
package com.lorrora.bruce.api.model;

public final class ArticleStudioFields {
	
	/**
     * {@link Number}
     */
    public static final String ID = "id";

    /**
     * {@link String}
     */
    public static final String PHOTO = "photo";
}
