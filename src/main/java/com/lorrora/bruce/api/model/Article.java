/*
 * Stores a feed article in Realm, filled by Gson from JSON, with an isRead flag kept only locally.
 * Getters read through the realmGet$ accessors so a managed proxy can serve the values from the
 * database. When the article has no photo of its own, getPhoto falls back along the linked
 * ArticleClass and ArticleStudio objects. Articles sort by publication date and then by creation
 * date, and isOld flags those published more than 30 days ago.
 */
package com.lorrora.bruce.api.model;

import app.util.DateUtils;

import io.realm.R0_2;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

import java.util.Date;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Article extends RealmObject implements Comparable<Article>, R0_2 {

    /**
     * Compare these against getCategory. CATEGORY_TIP holds "TIPS", so its name and its value
     * differ.
     */
    public static final String CATEGORY_EVENT = "EVENT";
    public static final String CATEGORY_GENERAL = "GENERAL";
    public static final String CATEGORY_INFO = "INFO";
    public static final String CATEGORY_NEWS = "NEWS";
    public static final String CATEGORY_OFFER = "OFFER";
    public static final String CATEGORY_TIP = "TIPS";

    @SerializedName("category")
    private String category;
    /**
     * Boxed so that null means no linked class; isClickable depends on that.
     */
    @SerializedName("class_id")
    private Long classId;
    @SerializedName("class")
    private ArticleClass cls;
    @SerializedName("content")
    private String content;
    @SerializedName("created_at")
    private Date createdAt;
    @SerializedName("deleted")
    private boolean deleted;
    @SerializedName("end_date")
    private Date endDate;
    @SerializedName("id")
    private long id;
    @Expose(serialize = false, deserialize = false)
    private boolean isRead;
    @SerializedName("photo")
    private String photo;
    @SerializedName("published_at")
    private Date publishedAt;
    @SerializedName("studio")
    private ArticleStudio studio;
    @SerializedName("studio_id")
    private String studioId;
    @SerializedName("title")
    private String title;
    @SerializedName("website")
    private String website;

    public Article() {
        // Managed proxies set up their Realm context here
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getCategory() {
        return realmGet$category();
    }

    public Long getClassId() {
        return realmGet$classId();
    }

    public String getContent() {
        return realmGet$content();
    }

    public long getId() {
        return realmGet$id();
    }

    /**
     * Tries the article's own photo first, then the linked class's getPhoto, which itself falls
     * back to that class's studio photo, and finally the article's own studio photo. The first
     * non-null value wins, so an empty-string photo is returned rather than skipped.
     */
    public String getPhoto() {
        String result = realmGet$photo();
        if (result == null && realmGet$cls() != null) result = realmGet$cls().getPhoto();
        return result == null && realmGet$studio() != null ? realmGet$studio().getPhoto() : result;
    }

    public Date getPublishedAt() {
        return realmGet$publishedAt();
    }

    public String getStudioId() {
        return realmGet$studioId();
    }

    public String getTitle() {
        return realmGet$title();
    }

    public String getWebsite() {
        return realmGet$website();
    }

    /**
     * True when any of the three link targets is present; an article with only content and a photo
     * is not clickable.
     */
    public boolean isClickable() {
        return realmGet$studioId() != null || realmGet$classId() != null || realmGet$website() != null;
    }

    /**
     * Takes now minus 30 days and asks DateUtils.isBeforeDay whether the publication date falls
     * before it. An article with no publication date is never old.
     */
    public boolean isOld() {
        if (realmGet$publishedAt() == null) return false;
        Date comparisonDate = DateUtils.addDays(DateUtils.now(), -30);
        return DateUtils.isBeforeDay(realmGet$publishedAt(), comparisonDate, true);
    }

    public boolean isRead() {
        return realmGet$isRead();
    }

    public void setRead(boolean read) {
        realmSet$isRead(read);
    }

    /**
     * Sorts ascending by publication date, and an article with a date sorts before one without.
     * Only when both lack a publication date does the creation date decide, so both createdAt
     * values must be non-null in that case.
     */
    @Override
    public int compareTo(Article another) {
        if (realmGet$publishedAt() != null && another.realmGet$publishedAt() != null) {
            return realmGet$publishedAt().compareTo(another.realmGet$publishedAt());
        } else if (realmGet$publishedAt() != null) {
            return -1;
        } else if (another.realmGet$publishedAt() != null) {
            return 1;
        } else {
            return realmGet$createdAt().compareTo(another.realmGet$createdAt());
        }
    }

    /**
     * Each realmGet$/realmSet$ pair below only reads or writes its field here. The getters above
     * never touch the fields directly, which is what lets a proxy override them.
     */
    @Override
    public String realmGet$category() {
        return category;
    }

    @Override
    public Long realmGet$classId() {
        return classId;
    }

    @Override
    public ArticleClass realmGet$cls() {
        return cls;
    }

    @Override
    public String realmGet$content() {
        return content;
    }

    @Override
    public Date realmGet$createdAt() {
        return createdAt;
    }

    @Override
    public boolean realmGet$deleted() {
        return deleted;
    }

    @Override
    public Date realmGet$endDate() {
        return endDate;
    }

    @Override
    public long realmGet$id() {
        return id;
    }

    @Override
    public boolean realmGet$isRead() {
        return isRead;
    }

    @Override
    public String realmGet$photo() {
        return photo;
    }

    @Override
    public Date realmGet$publishedAt() {
        return publishedAt;
    }

    @Override
    public ArticleStudio realmGet$studio() {
        return studio;
    }

    @Override
    public String realmGet$studioId() {
        return studioId;
    }

    @Override
    public String realmGet$title() {
        return title;
    }

    @Override
    public String realmGet$website() {
        return website;
    }

    @Override
    public void realmSet$category(String value) {
        this.category = value;
    }

    @Override
    public void realmSet$classId(Long value) {
        this.classId = value;
    }

    @Override
    public void realmSet$cls(ArticleClass value) {
        this.cls = value;
    }

    @Override
    public void realmSet$content(String value) {
        this.content = value;
    }

    @Override
    public void realmSet$createdAt(Date value) {
        this.createdAt = value;
    }

    @Override
    public void realmSet$deleted(boolean value) {
        this.deleted = value;
    }

    @Override
    public void realmSet$endDate(Date value) {
        this.endDate = value;
    }

    @Override
    public void realmSet$id(long value) {
        this.id = value;
    }

    @Override
    public void realmSet$isRead(boolean value) {
        this.isRead = value;
    }

    @Override
    public void realmSet$photo(String value) {
        this.photo = value;
    }

    @Override
    public void realmSet$publishedAt(Date value) {
        this.publishedAt = value;
    }

    @Override
    public void realmSet$studio(ArticleStudio value) {
        this.studio = value;
    }

    @Override
    public void realmSet$studioId(String value) {
        this.studioId = value;
    }

    @Override
    public void realmSet$title(String value) {
        this.title = value;
    }

    @Override
    public void realmSet$website(String value) {
        this.website = value;
    }
}
