/*
 * Holds string constants that name article properties. The top-level constants are plain property
 * names such as createdAt. The nested CLS and STUDIO classes hold dotted paths into linked
 * objects, and each has a $ constant that names the link itself; for example, STUDIO.PHOTO is
 * "studio.photo".
 */
package com.lorrora.bruce.api.model;

public final class ArticleFields {

    public static final String ID = "id";

    public static final String CATEGORY = "category";

    public static final String TITLE = "title";

    public static final String CONTENT = "content";

    public static final String PHOTO = "photo";

    public static final String WEBSITE = "website";

    public static final String STUDIO_ID = "studioId";

    public static final String CLASS_ID = "classId";

    public static final String IS_READ = "isRead";

    public static final String PUBLISHED_AT = "publishedAt";

    public static final String END_DATE = "endDate";

    public static final String CREATED_AT = "createdAt";

    public static final String DELETED = "deleted";


    /**
     * Here $ is the link name "cls", and every other constant puts "cls." in front of a property.
     * So CLS.ID addresses the linked object's id, not the top-level ID.
     */
    public static final class CLS{

        public static final String $ = "cls";

        public static final String ID = "cls.id";

        public static final String PHOTO = "cls.photo";

        public static final String STUDIO = "cls.studio";


    }


    public static final class STUDIO{

        public static final String $ = "studio";

        public static final String ID = "studio.id";

        public static final String PHOTO = "studio.photo";


    }

}
