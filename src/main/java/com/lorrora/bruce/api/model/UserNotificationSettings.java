/*
 * Holds a user's notification choices as read by Gson: three marketing channel flags plus a list
 * of per-topic categories from the types key. The flags are boxed, read as false when absent, and
 * overwritten by the setters. Categories are changed in place through setTypeEnabled and looked up
 * by key. Those edits therefore alter the same objects that getCategories returns.
 */
package com.lorrora.bruce.api.model;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class UserNotificationSettings {
    @SerializedName("id") protected Long id;
    @SerializedName("marketing_email") protected Boolean marketingEmail;
    @SerializedName("marketing_push") protected Boolean marketingPush;
    @SerializedName("marketing_sms") protected Boolean marketingSms;
    @SerializedName("types") protected List<Category> categories;

    public List<Category> getCategories() {
        return categories;
    }

    public Long getId() {
        return id;
    }

    public boolean isMarketingEmailEnabled() {
        // Null, meaning the key was absent, counts as disabled.
        return marketingEmail != null && marketingEmail;
    }

    public boolean isMarketingPushEnabled() {
        return marketingPush != null && marketingPush;
    }

    public boolean isMarketingSmsEnabled() {
        return marketingSms != null && marketingSms;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setMarketingEmailEnabled(boolean marketingEmail) {
        this.marketingEmail = marketingEmail;
    }

    public void setMarketingPushEnabled(boolean marketingPush) {
        this.marketingPush = marketingPush;
    }

    public void setMarketingSmsEnabled(boolean marketingSms) {
        this.marketingSms = marketingSms;
    }

    public void setTypeEnabled(String key, boolean enabled) {
        // Does nothing when categories are missing or no key matches; only the first category with
        // an equal key is changed.
        if (categories == null) return;
        for (Category category : categories) {
            if (key.equals(category.key)) {
                category.enabled = enabled;
                break;
            }
        }
    }

    public String titleForKey(String key) {
        // Returns null both when categories are missing and when no key matches.
        if (categories == null) return null;
        for (Category category : categories) {
            if (key.equals(category.key)) return category.getTitle();
        }
        return null;
    }

    public static final class Category implements Comparable<Category> {
        @SerializedName("key") private String key;
        @SerializedName("name") private String title;
        @SerializedName("description") private String description;
        @SerializedName("enabled") private boolean enabled;

        public String getDescription() {
            return description;
        }

        public String getKey() {
            return key;
        }

        public String getTitle() {
            return title;
        }

        public boolean isEnabled() {
            return enabled;
        }

        @Override public int compareTo(Category another) {
            // Sorts by key in case-sensitive String order, not by the displayed title.
            return key.compareTo(another.key);
        }
    }
}
