/*
 * Field-name strings for ArticleClass. STUDIO nests dotted paths through the studio link, so
 * STUDIO.ID is "studio.id".
 */
package com.lorrora.bruce.api.model;

public final class ArticleClassFields {

    public static final String ID = "id";
    public static final String PHOTO = "photo";

    public static final class STUDIO {
        public static final String $ = "studio";
        public static final String ID = STUDIO.$ + ".id";
        public static final String PHOTO = STUDIO.$ + ".photo";
    }
}
