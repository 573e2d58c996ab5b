/*
 * Holds one markdown string read from JSON; null when the key is absent.
 */
package com.lorrora.bruce.api.model;

import com.google.gson.annotations.SerializedName;

public class Document {

    @SerializedName("markdown")
    private String markdown;

    public String getMarkdown() {
        return markdown;
    }

}
