/*
 * Stores in Realm the class that an article links to, holding its id, a photo and a linked
 * ArticleStudio. getPhoto supplies the studio's photo when the class has none, and
 * Article.getPhoto builds on that.
 */
package com.lorrora.bruce.api.model;

import io.realm.P0_2;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

import com.google.gson.annotations.SerializedName;

public class ArticleClass extends RealmObject implements P0_2 {

    @SerializedName("id")
    private long id;
    @SerializedName("photo")
    private String photo;
    @SerializedName("studio")
    private ArticleStudio studio;

    public ArticleClass() {
        // Managed proxies set up their Realm context here
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Returns the class photo if it is non-null. Otherwise it returns the studio's photo, or null
     * when there is no studio either.
     */
    public String getPhoto() {
        return realmGet$photo() == null && realmGet$studio() != null
                ? realmGet$studio().getPhoto()
                : realmGet$photo();
    }

    @Override
    public long realmGet$id() {
        return id;
    }

    @Override
    public String realmGet$photo() {
        return photo;
    }

    @Override
    public ArticleStudio realmGet$studio() {
        return studio;
    }

    @Override
    public void realmSet$id(long value) {
        this.id = value;
    }

    @Override
    public void realmSet$photo(String value) {
        this.photo = value;
    }

    @Override
    public void realmSet$studio(ArticleStudio value) {
        this.studio = value;
    }
}
